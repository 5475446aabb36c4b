/*
 * Holds process-wide Paint objects, set up in static blocks, and three drawing helpers that use
 * them. drawMarker draws two concentric filled circles with outlines, sized from a drawable's
 * bounds. drawRoundBorder fills an inset rounded rectangle, and drawCross outlines and crosses the
 * clip area. The paints are shared and mutable, so a colour set on one stays for every later user.
 */
package app.device.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class MarkerPaints {
	
	/**
	 * 0x9F alpha is 159 of 255, about 62% opacity. This applies to every 0x9F colour below.
	 */
	public static final Paint innerDotPaint = new Paint();
	static {
		innerDotPaint.setColor(0x9F246F24);
		innerDotPaint.setStyle(android.graphics.Paint.Style.FILL);
		// setFlags replaces all flags, so anti-aliasing is the only flag set.
		innerDotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	/**
	 * This translucent paint and innerDotPaintGreen fill the highlighted marker. outerDotPaint and
	 * innerDotPaint fill the normal one.
	 */
	public static final Paint outerDotPaintLight = new Paint();
	static {
		outerDotPaintLight.setColor(0x9F449F44);
		outerDotPaintLight.setStyle(android.graphics.Paint.Style.FILL);
		outerDotPaintLight.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	/**
	 * This fill is opaque, unlike the other dot fills.
	 */
	public static final Paint innerDotPaintGreen = new Paint();
	static {
		innerDotPaintGreen.setColor(0xFF44FF44);
		innerDotPaintGreen.setStyle(android.graphics.Paint.Style.FILL);
		innerDotPaintGreen.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	/**
	 * The same paint also fills the inset rectangle in drawRoundBorder.
	 */
	public static final Paint outerDotPaint = new Paint();
	static {
		outerDotPaint.setColor(0x9F444444);
		outerDotPaint.setStyle(android.graphics.Paint.Style.FILL);
		outerDotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	
	/**
	 * These 2 px outlines are drawn over both marker circles in every state.
	 */
	public static final Paint strokePaint = new Paint();
	static {
		strokePaint.setColor(0xFF111111);
		strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStrokeWidth(2);
	}
	/**
	 * These are stroke-only paints in green or red, 2 px wide, or 8 px for the Thick variants.
	 */
	public static final Paint greenStrokePaint = new Paint();
	static {
		greenStrokePaint.setColor(Color.GREEN);
		greenStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
		greenStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		greenStrokePaint.setStrokeWidth(2);
	}
	public static final Paint greenThickStrokePaint = new Paint();
	static {
		greenThickStrokePaint.setColor(Color.GREEN);
		greenThickStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
		greenThickStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		greenThickStrokePaint.setStrokeWidth(8);
	}
	public static final Paint redStrokePaint = new Paint();
	static {
		redStrokePaint.setColor(Color.RED);
		redStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
		redStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		redStrokePaint.setStrokeWidth(2);
	}
	public static final Paint redThickStrokePaint = new Paint();
	static {
		redThickStrokePaint.setColor(Color.RED);
		redThickStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
		redThickStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		redThickStrokePaint.setStrokeWidth(8);
	}
	/**
	 * No colour is set here, so this paint draws in Paint's default opaque black until a caller
	 * sets one.
	 */
	public static final Paint fillStrokePaint = new Paint();
	static {
		fillStrokePaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		fillStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fillStrokePaint.setStrokeWidth(1);
	}
	
	/**
	 * drawCross sets this paint's colour on every call.
	 */
	public static final Paint crossPaint = new Paint();
	static {
		crossPaint.setStyle(android.graphics.Paint.Style.STROKE);
		crossPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		crossPaint.setStrokeWidth(2);
	}
	/**
	 * Outlines the current clip bounds and draws both diagonals across them. crossPaint is shared,
	 * so its colour stays at the last value passed in.
	 */
	public static void drawCross(Canvas c, int color) {
		// An unclipped canvas yields its whole drawing area, so the cross then spans it corner to
		// corner.
		Rect rect = c.getClipBounds();
		crossPaint.setColor(color);
		c.drawRect(rect, crossPaint);
		// The first diagonal runs top-left to bottom-right, and the second bottom-left to
		// top-right.
		c.drawLine(
				(float)(rect.left), 
				(float)(rect.top), 
				(float)(rect.right), 
				(float)(rect.bottom), 
				crossPaint);
		c.drawLine(
				(float)(rect.left), 
				(float)(rect.bottom), 
				(float)(rect.right), 
				(float)(rect.top), 
				crossPaint);
	}
	
	/**
	 * Like fillStrokePaint, this paint has no colour of its own and draws in the default black.
	 */
	public static final Paint borderFillStrokePaint = new Paint();
	static {
		borderFillStrokePaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		borderFillStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		borderFillStrokePaint.setStrokeWidth(1);
	}
	/**
	 * Unlike the other paints, this one has no anti-alias flag. The 2 px stroke in FILL_AND_STROKE
	 * thickens the 50 px glyphs beyond a plain fill.
	 */
	public static final Paint textPaint = new Paint();
	static {
		textPaint.setColor(Color.BLACK);
		textPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		textPaint.setStrokeWidth(2);
		textPaint.setTextSize(50f);
	}
	public static final Paint outlinePaint = new Paint();
	static {
		
		outlinePaint.setStyle(android.graphics.Paint.Style.STROKE);
		outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Width 0 draws a hairline one pixel wide, whatever the canvas scale.
		outlinePaint.setStrokeWidth(0);
		outlinePaint.setColor(Color.BLACK);
	}
	
	/**
	 * Draws the marker centred on the drawable bounds at full size.
	 */
	public static void drawMarkerAtCenter(BitmapDrawable drawable,
			Canvas canvas, boolean highlight) {
		// Offsets of 0 keep the exact centre, and hint 1 keeps the radii at 75% and 37.5% of half
		// the shorter side.
		drawMarker(drawable, canvas, 0.f, 0.f, 1.f, highlight);
	}
	
	/**
	 * relx and rely shift the centre in fractions of the bounds size, and hint scales both radii.
	 * Bounds of 100x60 at hint 1 give outer radius 22.5 and inner radius 11.25. Null drawables
	 * draw nothing.
	 */
	public static void drawMarker(BitmapDrawable drawable,
			Canvas canvas, float relx, float rely, float hint, boolean highlight) {
		if(drawable!=null) {
			
			Rect bounds = drawable.getBounds();
			// exactCenterX is a float, so odd sizes give half-pixel centres. relx 0.5 on width 100
			// moves the centre 50 px right.
			float offsetX = bounds.exactCenterX() + bounds.width() * relx;
			float offsetY = bounds.exactCenterY() + bounds.height() * rely;
			float minside = bounds.height();
			if (bounds.width()<=bounds.height()) {
				minside = bounds.width();
			} 
			// Halving the shorter side gives the base radius; 100x60 gives 30.
			minside /= 2.0f;
	
			float outerRadius = minside * 0.75f * hint;
			float innerRadius = minside * 0.375f * hint;
	
			// Normal markers use outerDotPaint and innerDotPaint; highlighted markers use the
			// lighter pair.
			if (!highlight) {
				
				// The outer circle is drawn first so the smaller inner circle sits on top of it.
				canvas.drawCircle(offsetX, offsetY, 
						outerRadius, outerDotPaint);
				canvas.drawCircle(offsetX, offsetY, 
						innerRadius, innerDotPaint);
	
			} else {
	
				canvas.drawCircle(offsetX, offsetY, 
						outerRadius, outerDotPaintLight);
				canvas.drawCircle(offsetX, offsetY, 
						innerRadius, innerDotPaintGreen);
	
			}
			// The outlines are drawn after the fills so they stay visible on top.
			canvas.drawCircle(offsetX, offsetY, 
					outerRadius, strokePaint);
			canvas.drawCircle(offsetX, offsetY, 
					innerRadius, strokePaint);
		}
	}

	/**
	 * hint is the fraction of each dimension removed as margin, split between the two sides. Width
	 * 200 at hint 0.1 leaves 10 px on each side. The corner radii stay at 20 px whatever the size.
	 * A null drawable throws.
	 */
	public static void drawRoundBorder(BitmapDrawable drawable,
			Canvas canvas, float hint) {
		
        Rect keyBounds = drawable.getBounds();
        RectF r = new RectF(keyBounds.left, keyBounds.top, keyBounds.right, keyBounds.bottom);
		
		// Hint 0 draws over the whole bounds, and hint 1 shrinks the rectangle to zero size at its
		// centre.
		float marginHor = (r.right - r.left) * hint / 2f;
		float marginVer = (r.bottom - r.top) * hint / 2f;
		
		RectF r2 = new RectF(r.left + marginHor, r.top + marginVer, r.right - marginHor, r.bottom - marginVer);
		
		float radiusX = 20f;
		float radiusY = 20f;

		// The fill is the same translucent paint as the normal marker's outer circle.
		canvas.drawRoundRect(r2, radiusX, radiusY, outerDotPaint);
	}
	
}

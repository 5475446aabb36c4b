/*
 * A button that gathers colors and paints for a ripple-style look and tints its background to a
 * brightened form of the theme background color. The colors come from the view's background
 * drawable and tint list, or from ColorMath. The constructor fills every field, and draw and
 * onLayout keep a cached width equal to the larger of the button's width and height. A static flag
 * makes only the first button created play the start animation.
 */
package app.ui.ripple;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;

import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.textutil.StringHelper;

import com.symevex.walking.elephant.R;

public class RippleButton extends AppCompatButton {

	/**
	 * Shared by all instances for the life of the process. Once it is cleared, no later button
	 * animates.
	 */
	public static boolean firstRun = true;

	public Paint backgroundPaint = null;
	public Paint fillPaint = null;
	public Paint borderPaint = null;
	public Paint ringPaint = null;
	public Paint shadowPaint = null;

	// colors
	public int backgroundColor;

	public int fillColor;


	/**
	 * Stroke width in pixels, converted from dp by setStrokeWidth.
	 */
	public float strokeWidth;
	public int strokeColor;

	public View.OnClickListener clickListener = null;

	public boolean sizeMeasured = false;

	public Context context = null;

	/**
	 * Larger of width and height, recomputed on the first draw after each layout change. For
	 * example, 200x80 gives 200 and 40x60 gives 60.
	 */
	public int cachedWidth = 0;
	
	public RippleButton(Context context, String text, View.OnClickListener listener) {
		super(context, null, R.attr.buttonStyle);

		// The context must be stored before setStrokeWidth runs, because that method reads
		// this.context.
		this.context = context;
		
		setClickable(true);

		Drawable d = getBackground();
		
		if (d instanceof ColorDrawable) {
			backgroundColor = ((ColorDrawable) d).getColor();			
		} else {
			backgroundColor = ColorMath.getBackgroundColor(context);
		}
		
		// This runs before the paints are built, so strokeWidth already holds its pixel value when
		// they are made.
		setStrokeWidth(1);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ColorStateList colorStateList =  getBackgroundTintList();
			if (colorStateList != null) {
				strokeColor = colorStateList.getDefaultColor();
			} else {
				strokeColor =  Color.BLACK;
			}
		} else {
			strokeColor = ColorMath.getTintColor(context);
		}

		fillColor = Integer.MAX_VALUE;

		// the start animation only runs for the first button created
		if (firstRun) {
			firstRun = false;
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.j42animation_001);
			startAnimation(animation);
		}

		borderPaint = new Paint();
		borderPaint.setColor(strokeColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Each later paint is built from the one before it through StringHelper.withStrokeWidth,
		// then given its own color, style and anti-alias flag.
		fillPaint = StringHelper.withStrokeWidth(borderPaint, strokeWidth); // static method
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		ringPaint = StringHelper.withStrokeWidth(fillPaint, strokeWidth); // static method
		// Masking with 0x1fffffff keeps only the low five bits of alpha. An opaque stroke (alpha
		// 255) becomes alpha 31, a faint ring.
		ringPaint.setColor(strokeColor&0x1fffffff);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
				
		shadowPaint = StringHelper.withStrokeWidth(ringPaint, strokeWidth); // static method
		// Clearing the top bit of alpha halves an opaque background to alpha 127 for the shadow.
		int shadowColor = backgroundColor & 0x7fffffff;
		shadowPaint.setColor(shadowColor);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		backgroundPaint = StringHelper.withStrokeWidth(shadowPaint, strokeWidth); // static method
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		int color = ColorMath.getBackgroundColor(context);
		float factor = 150;
		ColorMath.refresh();

		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		float hue = hsv[0];
		float saturation = hsv[1];
		float value = hsv[2];

		// The factor 150 scales brightness by 1.5 and clamps it to 0–1, leaving hue and saturation
		// alone. For example, V 0.5 becomes 0.75 and V 0.8 becomes 1.0.
		float highlightFactor = factor / 100f;
		float brightness = value * highlightFactor;
		hsv[0] = hue;
		hsv[1] = saturation;
		hsv[2] = brightness < 0.0f ? 0.0f : brightness > 1.0f ? 1.0f : brightness;
		  
		
		ColorStateList c = ColorStateList.valueOf(Color.HSVToColor(hsv));
		
		setSupportBackgroundTintList(c);

		setAllCaps(false);
		
		clickListener = listener;
		setOnClickListener(listener);
		
		if (text != null) {
			super.setText(text); 
		}
		
	}

	@Override
	public void draw(Canvas canvas) {

		if (!sizeMeasured) {
			sizeMeasured = true;
			int w = getWidth();
			int h = getHeight();
			if (h > w) {
				w = h;
			}
			cachedWidth = w;
		}
		
		super.draw(canvas);
	}

	/**
	 * Returns the listener given to the constructor, which is the only place it is stored.
	 */
	public View.OnClickListener getOnClickListener() {
		return clickListener;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom); 
		if (changed) {
			// A changed layout forces the next draw to measure cachedWidth again.
			this.sizeMeasured = false;
		}
	}
	
	/**
	 * Converts dp to pixels with the screen density. At density 2.0, 1 dp gives 2.0 px.
	 * DeviceInfo.metrics is static and filled once from the first context that reaches here, and
	 * every later call reuses it.
	 */
	public void setStrokeWidth(int dp_width) {
		Context context = this.context;
		// display metrics are read once and shared
		if (DeviceInfo.metrics == null) {
			DeviceInfo.metrics = new DisplayMetrics();
			if (context instanceof Activity) {
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(DeviceInfo.metrics);
			} else {
				DeviceInfo.metrics.setTo(context.getResources().getDisplayMetrics());
			}
		}
		strokeWidth = dp_width * DeviceInfo.metrics.density;
	}

}

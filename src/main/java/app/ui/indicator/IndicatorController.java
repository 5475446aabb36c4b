/*
 * Drives an on-screen indicator light: the controller writes colours and flags into IndicatorState
 * and asks the view to redraw, and IndicatorState paints the glow, dots, progress bar and nested
 * borders from those same fields. readAttributes fills the state from XML style attributes and
 * ends with setActive, while blink and pulse hand timed colour sequences to
 * AnalyticsHelper.scheduleTask, sleeping between steps. The constructor must run first, since it
 * stores the view that every invalidate call uses.
 */
package app.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.device.ui.MarkerPaints;
import app.device.ui.ViewUtils;

import app.analytics.AnalyticsHelper;

import com.symevex.walking.elephant.R;

import java.util.Objects;

public class IndicatorController {

    public final IndicatorState state;

    public IndicatorController(View view, IndicatorState state) {
        this.state = state;
        // Must be set before any setActive, blink or pulse call, since each of them invalidates
        // state.view.
        this.state.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            public long pressTime = 0L;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressTime = System.currentTimeMillis();
                        Objects.requireNonNull(state);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Only a press held longer than the long-press timeout reaches this check;
                        // e.g. with a 500 ms timeout a 600 ms hold passes and a 300 ms tap does
                        // not.
                        if (System.currentTimeMillis() - pressTime > ViewConfiguration.getLongPressTimeout()) {
                            Objects.requireNonNull(state);
                        }
                        pressTime = 0L;
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-click handling still runs.
                return false;
            }
        });
    }

    /**
     * For each entry in delays, lights the active colour and sets animating; a positive delay
     * keeps it lit that many ms, then shows the inactive colour for off ms. E.g. delays {200, 0}:
     * on 200 ms, off for off ms, settle, then a brief on and immediate settle. An empty delays
     * array changes nothing.
     */
    public void blink(final Context context, final long off, final long... delays) {
        AnalyticsHelper.scheduleTask(100L, new Runnable() {
            @Override
            public void run() {
                for(long delay : delays) {
                    state.currentColor = state.activeColor;
                    state.animating = true;
                    ViewUtils.invalidateView(context, state.view);
                    if (delay > 0L) {
                        // An interrupt ends the wait early and the sequence simply continues with
                        // the next step.
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            // Ignore...
                        }
                        state.currentColor = state.inactiveColor;
                        state.animating = false;
                        ViewUtils.invalidateView(context, state.view);
                        try {
                            Thread.sleep(off);
                        } catch (InterruptedException e) {
                            // Ignore...
                        }
                    }
                    // Both currentColor and animating follow pendingOn here, so pendingOn decides
                    // whether the light stays on after each blink entry.
                    state.currentColor = (state.animating = state.pendingOn) ? state.activeColor : state.inactiveColor;
                    ViewUtils.invalidateView(context, state.view);
                }
            }
        });
    }

    /**
     * Runs countOf cycles of on ms active and off ms inactive after delay ms, then restores the
     * colour. A countOf of 0 restores at once.
     */
    public void pulse(final Context context, final long delay, final long on, final long off, final int countOf) {
        AnalyticsHelper.scheduleTask(delay, new Runnable() {
            @Override
            public void run() {
                // Saved when the task runs, not when pulse is called, so a colour change between
                // the two is what gets restored.
                final int savedColor = state.currentColor;
                for (int i = 0; i != countOf; i++) {
                    state.currentColor = state.activeColor;
                    ViewUtils.invalidateView(context, state.view);
                    try {
                        Thread.sleep(on);
                    } catch (InterruptedException e) {
                        // Ignore...
                    }
                    state.currentColor = state.inactiveColor;
                    ViewUtils.invalidateView(context, state.view);
                    try {
                        Thread.sleep(off);
                    } catch (InterruptedException e) {
                        // Ignore...
                    }
                }
                state.currentColor = savedColor;
                ViewUtils.invalidateView(context, state.view);
            }
        });
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the default given here; these differ from the
        // IndicatorState field defaults, which apply only if readAttributes is never called.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.J42Button_LED);
        state.activeColor = a.getColor(R.styleable.J42Button_LED_led_active_color, Color.YELLOW);
        state.inactiveColor = a.getColor(R.styleable.J42Button_LED_led_inactive_color, 0xFF555555);
        // Overwritten by setActive below, which with the default led_active of true switches it to
        // the active colour.
        state.currentColor = a.getColor(R.styleable.J42Button_LED_led_inactive_color, 0xFF555555);
        state.animating = a.getBoolean(R.styleable.J42Button_LED_led_animating, true);
        state.circleVisible = a.getBoolean(R.styleable.J42Button_LED_led_circle_visible, true);
        state.circleScale = a.getFloat(R.styleable.J42Button_LED_led_circle_scale, 0.25F);
        state.circleX = a.getFloat(R.styleable.J42Button_LED_led_circle_x, 0.5F);
        state.circleY = a.getFloat(R.styleable.J42Button_LED_led_circle_y, 0.5F);
        state.vertical = a.getBoolean(R.styleable.J42Button_LED_led_vertical, false);
        state.gradientScale = a.getFloat(R.styleable.J42Button_LED_led_gradient_scale, 0.5F);
        state.gradientX = a.getFloat(R.styleable.J42Button_LED_led_gradient_x, 0.5F);
        state.gradientY = a.getFloat(R.styleable.J42Button_LED_led_gradient_y, 0.5F);
        state.gradientColor = a.getColor(R.styleable.J42Button_LED_led_gradient_color, 0x7F00FF00);
        setActive(context, a.getBoolean(R.styleable.J42Button_LED_led_active, true));
        // Recycled only after every value has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    /**
     * Mutable holder for colours, geometry and flags; positions and scales are fractions of the
     * canvas, and the public fields are written directly by the controller.
     */
    public static class IndicatorState {
        public boolean enabled = true;
        public View view = null;
        public int activeColor = Color.GREEN;
        public int inactiveColor = Color.GRAY;
        public int currentColor = Color.GRAY;
        public int gradientColor = 0x4FFFFFFF;
        public boolean animating = false;
        /**
         * Not read from attributes; either this or circleVisible turns on the dot pair.
         */
        public boolean circlesEnabled = false;
        public boolean pendingOn = false;
        public boolean circleVisible = false;
        public float circleScale = 0.75F;
        public float circleX = 0.4F, circleY = 0.35F;
        public float gradientScale = 1f - 0.025F;
        public float gradientX = 0.25F, gradientY = 0.25F;
        public boolean vertical = true;
        public boolean bordered = false;

        /**
         * Null skips drawBackground entirely; any colour fills the clip area.
         */
        public Integer fillColor = null;

        /**
         * Negative hides the progress bar; 0 to 1 sets the filled fraction, and larger values are
         * not clamped.
         */
        public float progress = -1f;

        /**
         * Widths in dp passed through DeviceInfo.dpToPxSystem before drawing; strokeColors is
         * indexed in step with it, so it needs at least as many entries.
         */
        public int[] strokeWidths = new int[] { 2, 1, 2 };

        public int[] strokeColors = new int[] { Color.BLACK, Color.WHITE, 0x444444 + 0xff000000 };

        /**
         * Paints the glow, then the dot pair, then the progress bar and borders, each later layer
         * over the earlier. The enabled flag gates only the glow and dots; progress and borders
         * draw whenever their own fields ask for them.
         */
        public void drawIndicator(Canvas canvas) {
            if (enabled) {
                if (circlesEnabled || circleVisible || animating) {
                    if (animating) {
                        int color = gradientColor;
                        float scale = gradientScale;
                        float cx = gradientX;
                        float cy = gradientY;
                        boolean vertical = this.vertical;
                        Paint paint = MarkerPaints.innerDotPaint;
                        try {
                            Rect clipBounds = canvas.getClipBounds();
                            int tw = clipBounds.height();
                            int pointX, pointY;
                            // In vertical mode the horizontal extent comes from the height, making
                            // the glow square. E.g. clip 200x100, scale 0.5, centre 0.5:
                            // horizontal gives rect (50,25)-(150,75), vertical gives
                            // (25,25)-(75,75).
                            if (vertical) {
                                pointX = (int) (tw * scale) / 2;
                                pointY = (int) (clipBounds.height() * scale) / 2;
                            } else {
                                pointX = (int) (clipBounds.width() * scale) / 2;
                                pointY = (int) (clipBounds.height() * scale) / 2;
                            }
                            Point topLeft = new Point((int) (cx * (vertical ? clipBounds.height() : clipBounds.width()) - pointX),
                                    (int) (cy * clipBounds.height() - pointY));
                            Point bottomRight = new Point(topLeft.x + ((int) ((vertical ? clipBounds.height() : clipBounds.width()) * scale)),
                                    topLeft.y + ((int) (clipBounds.height() * scale)));
                            RectF resizedRect = new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
                            // The gradient radius is half the rect height and fades from
                            // gradientColor to transparent, clamped beyond it, so the ends of a
                            // wide horizontal rect stay transparent.
                            RadialGradient rg = new RadialGradient(resizedRect.centerX(), resizedRect.centerY(), resizedRect.height() / 2F, color, 0x00000000, Shader.TileMode.CLAMP);
                            paint = MarkerPaints.borderFillStrokePaint;
                            paint.setShader(rg);

                            canvas.drawRoundRect(resizedRect, 20F, 20F, paint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (circlesEnabled || circleVisible) {
                        int color = currentColor;
                        float scale = circleScale;
                        float cx = circleX;
                        float cy = circleY;
                        boolean vertical = this.vertical;
                        Paint paint = MarkerPaints.innerDotPaint;
                        if (canvas != null) {
                            float x, y;
                            int w = canvas.getWidth();
                            int h = canvas.getHeight();

                            // Both radii come from the height alone; e.g. h 100 and scale 0.25
                            // give 9.375 outer and 4.6875 inner.
                            float outerRadius = (h / 2f) * scale * 0.75f;
                            float innerRadius = (h / 2f) * scale * 0.375f;
                            // The centre is a fraction of the canvas, with x measured against the
                            // height in vertical mode, truncated to whole pixels.
                            x = (int) (cx * (vertical ? h : w));
                            y = (int) (cy * (h));
                            int offset = 0;
                            x += offset;
                            y += offset;
                            int innerColor = color;
                            int outerColor = ColorMath.fade(ColorMath.shade(innerColor, 25), 50);
                            paint = MarkerPaints.fillStrokePaint;
                            paint.setColor(outerColor);
                            // Fills go outer then inner so the smaller circle sits on top; both
                            // outlines are drawn last over the fills.
                            canvas.drawCircle(x, y, outerRadius, paint);
                            paint.setColor(innerColor);
                            canvas.drawCircle(x, y, innerRadius, paint);
                            paint = MarkerPaints.strokePaint;
                            canvas.drawCircle(x, y, outerRadius, paint);
                            canvas.drawCircle(x, y, innerRadius, paint);
                        }
                    }
                }
            }
            // Bar geometry in fractions of the canvas: 10% in, 80% wide, at 80% of the height and
            // 10% tall. E.g. 200x100 at progress 0.5 fills (20,80)-(100,90) inside an outline
            // (20,80)-(180,90).
            if (progress >= 0F) {
                Paint paint = MarkerPaints.innerDotPaint;

                final float WIDTH_PERC_OF_VIEW = 80F;
                final float HEIGHT_PERC_OF_VIEW = 10F;

                final float PAD_PERC_OF_VIEW = 10F;


                float HEIGHT_OFFSET = (canvas.getHeight() * (HEIGHT_PERC_OF_VIEW / 100F));
                float PAD = (canvas.getWidth() * (PAD_PERC_OF_VIEW / 100F));
                float WIDTH = (canvas.getWidth() * (WIDTH_PERC_OF_VIEW / 100F));
                float Y = canvas.getHeight() * (80F / 100F);

                paint = MarkerPaints.fillStrokePaint;

                paint.setColor(Color.GREEN);

                canvas.drawRect(PAD, Y, PAD + (WIDTH * progress), Y + HEIGHT_OFFSET, paint);

                canvas.drawRect(PAD, Y, PAD + WIDTH, Y + HEIGHT_OFFSET, MarkerPaints.strokePaint);
            }
            if (bordered) {
                int borderOffset = 0;

                int[] strokeWidths = this.strokeWidths;
                int[] strokeColors = this.strokeColors;

                Paint paint = MarkerPaints.innerDotPaint;

                Rect drawRect = canvas.getClipBounds();
                // Each stroke is drawn inside the previous ones
                for (int si = 0; si != strokeWidths.length; si++) {
                    int strokeWidthPx = DeviceInfo.dpToPxSystem(strokeWidths[si]);
                    // Each rect is inset by half its stroke width, since a stroke is centred on
                    // its path, plus borderOffset, the sum of earlier widths. E.g. widths of 4, 2
                    // and 4 px give insets of 2, 5 and 8.
                    RectF srcRect = new RectF(drawRect.left + (strokeWidthPx / 2F), drawRect.top + (strokeWidthPx / 2F), drawRect.right - (strokeWidthPx / 2F), drawRect.bottom - (strokeWidthPx / 2F));
                    RectF destRect = new RectF(srcRect.left + borderOffset, srcRect.top + borderOffset, srcRect.right - borderOffset, srcRect.bottom - borderOffset);
                    borderOffset += strokeWidthPx;
                    paint = MarkerPaints.outlinePaint;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidthPx);
                    paint.setColor(strokeColors[si]);
                    canvas.drawRoundRect(destRect, 90F, 90F, paint);
                }

            }
        }

        public void drawBackground(Canvas canvas) {
            final Integer fillColor = this.fillColor;
            if (fillColor != null) {
                Paint paint = MarkerPaints.innerDotPaint;

                Rect drawRect = canvas.getClipBounds();

                RectF rect = new RectF(drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
                RectF resultRect = new RectF(rect.left + 0F, rect.top + 0F, rect.right - 0F, rect.bottom - 0F);

                Paint fill = MarkerPaints.outlinePaint;
                fill.setStyle(Paint.Style.FILL);
                fill.setColor(fillColor);
                canvas.drawRoundRect(resultRect, 90F, 90F, fill);

            }
        }

    }

    /**
     * Only switches currentColor between the two colours and requests a redraw; animating and
     * pendingOn are left unchanged.
     */
    public void setActive(Context context, boolean active) {
        if (active) {
            state.currentColor = state.activeColor;
        } else {
            state.currentColor = state.inactiveColor;
        }
        ViewUtils.invalidateView(context, state.view);
    }
}

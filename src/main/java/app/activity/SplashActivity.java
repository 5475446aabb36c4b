/*
 * Abstract splash screen that animates a logo and then hands off to the next activity. onCreate
 * shows the layout, can hide the label and progress bar, sets the subclass logo, and builds a
 * zoom, fade and spin animation from three switches. When the animation ends, or after delayMillis
 * if every effect is off, scheduleLaunch starts LaunchNextActivityTask. The finished flag, set by
 * cancelAnimations, makes any later scheduleLaunch call a no-op, including after the user backs
 * out.
 */
package app.activity;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsHelper;
import app.device.ui.DeviceInfo;
import app.ui.ResourceProvider;
import app.ui.ViewAnimator;

import com.symevex.walking.elephant.R;

import java.util.Random;

public abstract class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;

    public class SplashConfig {
    }

    public final void cancelAnimations() {
        // Set before cancelling, so a launch requested from an end callback during cancellation is
        // ignored.
        finished = true;
        if (animators != null) {
            for (ViewPropertyAnimator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }
        }
        if (logoView != null) {
            // Removes the listener from the logo's ViewPropertyAnimator so no further animation
            // events reach it.
            logoView.animate().setListener(null);
        }
    }

    /**
     * Does nothing once finished is true; otherwise it posts LaunchNextActivityTask through
     * runAfterHiding with a 10 ms delay and prints any exception from scheduling.
     */
    public static void scheduleLaunch(final SplashActivity splash) {
        if (!splash.finished) {
            try {
                AnalyticsHelper.runAfterHiding(splash, 10L, new LaunchNextActivityTask(splash));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancelAnimations();
        // Both branches clear ActivityStack first; API 21 and later finish with the exit
        // transition, older versions finish directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityStack.clearStack();
            super.finishAfterTransition();
        }
        else {
            ActivityStack.clearStack();
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ResourceProvider.getInstance().attach(this);

        super.onCreate(savedInstanceState);
        // Turns the screen on when the window is shown and allows the device to lock while it
        // stays on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // A layoutResId of 0 skips setContentView, so the lookups below find no views.
        if( layoutResId != 0 ) {
            setContentView(layoutResId);
        }
        if( !showLabels ) {
            final View textView = findViewById(R.id.launcherTextView);
            if( textView != null) {
                textView.setVisibility(View.GONE);
            }
            final View progressBar = findViewById(R.id.app_launcher_progress_bar);
            if( progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        View logo = findViewById(R.id.launcherImageView);
        // Only an ImageView gets the subclass drawable and becomes logoView; for any other view,
        // logoView stays null and no offsets or rotation are computed.
        if( logo instanceof ImageView) {
            logoView = (ImageView) logo;
            logoView.setImageDrawable(getLogoDrawable());
        }

        final Random random = new Random();

        float ox = 0;
        float oy = 0;
        float tr = 0;

        ImageView logoView = this.logoView;
        if (logoView != null) {
            // An intrinsic width of -1 (no fixed size) falls back to 150dp.
            int bounds = logoView.getDrawable().getIntrinsicWidth();
            if(bounds == -1 ) {
                bounds = DeviceInfo.dpToPxSystem(150);
            }
            // nextInt(bounds) returns 0 to bounds-1, so each offset lies between 1 and bounds,
            // e.g. 1 to 150 px for a 150 px logo.
            ox = (float)(bounds - random.nextInt(bounds));
            oy = (float)(bounds - random.nextInt(bounds));
            // Two full turns.
            tr = 2 * 360;
        }
        // Fade starts the logo at quarter scale; fade off keeps full scale, zoom off drops the
        // offsets and rotation, and alpha off starts fully opaque. Example: with only alpha on,
        // activeEffects is 1 and the logo starts at alpha 0, unscaled and unmoved.
        float fromScaleX = 1f / 4f;
        float fromScaleY = 1f / 4f;
        int activeEffects = 0;

        if (fadeEnabled) {
            ++activeEffects;
        }
        else {
            fromScaleX = 1.0f;
            fromScaleY = 1.0f;
        }
        if (zoomEnabled) {
            ++activeEffects;
        }
        else {
            ox = 0.0f;
            oy = 0.0f;
            tr = 0.0f;
        }
        float alpha = 0f;
        if (alphaEnabled) {
            ++activeEffects;
        }
        else {
            alpha = 1.0f;
        }

        if (activeEffects > 0) {
            ViewAnimator.AnimationCallback callback = new ViewAnimator.AnimationCallback() {
                @Override
                public void onAnimationStart(Animator a, boolean isPoppedUp) {
                }

                @Override
                public void onAnimationEnd(Animator a, boolean isPoppedUp) {
                    scheduleLaunch(SplashActivity.this);
                }
            };

            ViewAnimator animator = new ViewAnimator(this, 0, alpha, fromScaleX, fromScaleY, ox, oy, callback);
            // The returned animators are kept so cancelAnimations can stop them; the launch then
            // waits for onAnimationEnd.
            animators
                    = animator.animateViews((int) tr, ViewAnimator.RotationDirection.CW, delayMillis, logo);
        }
        else {
            // nothing to animate: launch the next activity after the delay
            AnalyticsHelper.scheduleTask
                (delayMillis, new Runnable() {
                    @Override
                    public void run() {
                        scheduleLaunch(SplashActivity.this);
                    }
                }
            );
        }
    }

    public abstract Drawable getLogoDrawable();
    public abstract Class<?> getNextActivityClass();


    public abstract void beforeExit(final Runnable r);
    public abstract void runExitAnimation(final Runnable r);

    /**
     * Public switches that subclasses can change before onCreate reads them.
     */
    public int layoutResId = R.layout.j42_activity_launcher_splash_02;

    public boolean finished = false;
    public boolean zoomEnabled = true;
    public boolean fadeEnabled = true;
    public boolean alphaEnabled = true;
    public boolean showLabels = true;
    /**
     * Used either as the animation's timing argument or as the plain wait when no effect is on.
     */
    public long delayMillis = 3000L;

    public ViewPropertyAnimator[] animators = null;
    public ImageView logoView = null;

    public SplashConfig config = new SplashConfig();
}

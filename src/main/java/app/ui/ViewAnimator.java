/*
 * animateViews first snaps each view to the stored start values. It then builds one
 * ViewPropertyAnimator per view that runs to alpha 1, scale 1 and no offset after the stored
 * delay, starts each one at once, and returns the animators in the order of the views. The
 * optional callback is attached to every animator, so it fires once per view, always with
 * isPoppedUp false.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Moves views from the start state given here (alpha, scale, offset) to their plain state while
 * turning them to the given angle.
 */
public class ViewAnimator {
    public enum RotationDirection { CW }

    public interface AnimationCallback {
        void onAnimationStart(Animator animator, boolean isPoppedUp);

        void onAnimationEnd(Animator animator, boolean isPoppedUp);
    }

    public final int delay;
    /**
     * Start values: for example, alpha 0 with scale 0.5 makes a view fade in while it grows to
     * full size. The offsets are translations in pixels that shrink back to 0.
     */
    public final float alpha, scaleX, scaleY, offsetX, offsetY;
    public final AnimationCallback callback;

    public ViewAnimator(final Activity activity, final int delay, final float alpha, final float scaleX, final float scaleY,
            final float offsetX, final float offsetY, final AnimationCallback callback) {
        this.delay = delay;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.callback = callback;
    }

    /**
     * The rotation ends at degrees (CW is positive); it is not reset, so repeated calls go on from
     * the angle reached.
     */
    public ViewPropertyAnimator[] animateViews(final int degrees, final RotationDirection direction, final long durationMillis,
            final View... views) {
        final ViewPropertyAnimator[] animators = new ViewPropertyAnimator[views.length];
        // An empty views array returns an empty array and starts nothing.
        for (int i = 0; i != views.length; i++) {
            final View view = views[i];
            view.setAlpha(alpha);
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
            view.setTranslationX(offsetX);
            view.setTranslationY(offsetY);
            // Example: a view that an earlier call left at rotation 90 does not turn when animated
            // again with 90; with 180 it turns a further 90.
            animators[i] = view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                    .rotation(degrees).setStartDelay(delay).setDuration(durationMillis);
            if (null != callback) {
                animators[i].setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(final Animator animator) {
                        callback.onAnimationStart(animator, false);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        callback.onAnimationEnd(animator, false);
                    }
                });
            }
            animators[i].start();
        }
        return animators;
    }
}

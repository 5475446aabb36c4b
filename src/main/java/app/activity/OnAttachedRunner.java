/*
 * Attach-state listener that runs the given action every time the view is attached to a window and
 * does nothing on detach.
 */
package app.activity;

import android.view.View;

public class OnAttachedRunner implements View.OnAttachStateChangeListener {
    public final BaseActivity activity;
    public final Runnable action;

    public OnAttachedRunner(final BaseActivity activity, final Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        action.run();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}

/*
 * Runnable for the color menu item: it logs a click event through the owning activity's event
 * logger, then asks the activity to advance its color using the configured color handler.
 */
package app.activity;

import app.widget.MenuActionHandler;

public class ColorRunnable implements Runnable {
    public final BaseActivity.ActivityState state;

    public ColorRunnable(BaseActivity.ActivityState state) {
        this.state = state;
    }

    @Override
    public void run() {
        final MenuActionHandler h = state.config.colorItem;
        final BaseJ42Activity.ActivityHelper helper = state.activity.helper;
        final BaseJ42Activity owner = helper.activity;
        owner.eventLogger.logEvent(owner, helper.appData, "CLK_COLOR");
        state.activity.advanceColor(h, true);
    }
}

/*
 * Runnable that fades out the owner's view within the owner's activity, passing 10 ms and 1000 ms
 * to ViewUtils.fadeOut.
 */
package app.activity;

import android.app.Activity;

import app.device.ui.ViewUtils;

public class DelayedDisplayTask implements Runnable {
    public final BaseJ42Activity.ActivityHelper.DisplayOwner owner;

    public DelayedDisplayTask(final BaseJ42Activity.ActivityHelper.DisplayOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.fadeOut((Activity) (owner.activity)
                , 10L, 1000L, owner.view
                , null);
    }
}

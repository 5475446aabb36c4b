/*
 * Ends every live activity at once, working from the list that ActivityTrackingController keeps
 * under its own lock.
 */
package app.activity;

import android.app.Activity;

import app.controller.ActivityTrackingController;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    /** Finishes every activity the tracking controller has recorded as live. */
    public static void clearStack() {
        final List<Activity> live;
        synchronized (ActivityTrackingController.activities) {
            // The copy is taken under the lock, so onDestroy removals during finish cannot disturb
            // the loop.
            live = new ArrayList<>(ActivityTrackingController.activities);
        }
        for (Activity activity : live) {
            activity.finish();
        }
    }
}

/*
 * Tracks activities across all instances. Each controller adds its activity to a shared list on
 * its first start and removes it on destroy. Resume and pause move a shared counter, which
 * checkActiveActivity reads.
 */
package app.controller;

import android.app.Activity;
import android.content.Context;

import core.ext.base.error.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/** Records the live (started, not destroyed) activities and how many are resumed. */
public class ActivityTrackingController implements ActivityController {
    /**
     * Every access shown synchronizes on the list itself, and ActivityStack copies from it under
     * the same lock.
     */
    public static final List<Activity> activities = new ArrayList<>();
    /**
     * This counts resumes minus pauses over all instances. It is updated without a lock.
     */
    public static int resumedCount = 0;

    public Activity activity = null;

    @Override
    public void onStart(Context context) {
        // Only the first start with an Activity context records the activity, so restarts after
        // onStop never add a duplicate entry.
        if (null == activity && context instanceof Activity) {
            activity = (Activity) context;
            synchronized (activities) {
                activities.add(activity);
            }
        }
    }

    @Override
    public void onResume() {
        resumedCount++;
    }

    @Override
    public void onPause() {
        resumedCount--;
    }

    @Override
    public void onDestroy() {
        synchronized (activities) {
            // If no activity was ever recorded, remove(null) finds nothing and the list stays
            // unchanged.
            activities.remove(activity);
        }
    }

    public static void checkActiveActivity() {
        // A count of zero or below is only logged at debug level; nothing is thrown.
        if (resumedCount < 1) {
            ErrorReporter.debug("J42AT0041D: No resumed activity.");
        }
    }
}

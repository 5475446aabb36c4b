/*
 * Groups static helpers used across activities. They cover a flag recording whether a task overlay
 * is shown and a network check that answers through a callback. They also cover a StrictMode
 * relaxation for the calling thread and intent resolution that can skip given packages before
 * starting an activity for a result.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import app.controller.ActivityController;
import common.async.AppException;
import common.async.ResultCallback;
import core.ext.base.error.ErrorReporter;

import java.util.List;

/** Process-wide helpers: the task overlay state, connectivity, disk access and intents. */
public class ProcessTasks implements ActivityController {
    /** A kind of task overlay. */
    public interface Entry {
    }

    /** True while a task overlay is shown. */
    public static boolean active = false;

    public static void prepare() {
        // nothing to set up; kept so callers read active at a defined point
    }

    public static void show(Activity activity, boolean enabled, Entry entry, Object arg1, Object arg2, View... views) {
        // Only enabled and entry affect the flag. Enabled with a null entry still gives false.
        active = enabled && null != entry;
    }

    /** Calls back with Boolean.TRUE when the device has a connected network, Boolean.FALSE otherwise. */
    public static void whenOnline(Context context, String tag, boolean report, ResultCallback callback) {
        // online starts false, so a failed check reports offline as well as an error.
        boolean online = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing manager or no active network counts as offline.
            final NetworkInfo info = null != cm ? cm.getActiveNetworkInfo() : null;
            online = null != info && info.isConnected();
        } catch (Exception ex) {
            ErrorReporter.report(new AppException(tag + ": connectivity check failed.", ex));
        }
        if (!online && report) {
            ErrorReporter.debug(tag + ": offline");
        }
        // The callback always runs once, on the calling thread, after any report.
        callback.onResult(online);
    }

    /** Lets the current thread read and write the disk under StrictMode. */
    public static void allowDiskAccess() {
        // The new policy builds on the current one, so its other settings stay and only disk reads
        // and writes are added. The change holds for this thread until its policy is set again.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy())
                .permitDiskReads().permitDiskWrites().build());
    }

    /** True when an activity outside the packages of denyList (may be null) handles the intent. */
    public static boolean canHandleIntent(Context context, Intent intent, List<String> denyList) {
        // Flags 0 means matches are not limited to activities with the default category.
        final List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : found) {
            // The first match outside denyList is enough. No matches, or matches that are all
            // denied, give false.
            if (null == denyList || !denyList.contains(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the intent for a result when something handles it; false when nothing can. */
    public static boolean startActivitySafely(Activity activity, Intent intent, String title, int requestCode, Object options) {
        try {
            // No deny list is passed, so any handler counts; title only labels the error report.
            if (canHandleIntent(activity, intent, null)) {
                // options must be a Bundle or null. Otherwise the cast throws, the exception is
                // reported and false is returned.
                activity.startActivityForResult(intent, requestCode, (Bundle) options);
                return true;
            }
        } catch (Exception ex) {
            ErrorReporter.report(new AppException("J42PT0077E: " + title, ex));
        }
        return false;
    }
}

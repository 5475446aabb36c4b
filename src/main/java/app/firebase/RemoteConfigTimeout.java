/*
 * Polls RemoteConfigReader.fetched every 100 ms through AnalyticsHelper.scheduleTask, until a
 * result appears or the deadline passes; the deadline is absolute, in System.currentTimeMillis
 * milliseconds.
 */
package app.firebase;

import app.analytics.AnalyticsHelper;
import common.async.ResultCallback;

/** Calls back once: the fetch result as soon as there is one, or false at the deadline. */
public class RemoteConfigTimeout implements Runnable {
    public final long deadline;
    public final ResultCallback callback;

    public RemoteConfigTimeout(long deadline, ResultCallback callback) {
        this.deadline = deadline;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Boolean result = RemoteConfigReader.fetched;
        if (null != result) {
            callback.onResult(result);
        } else if (System.currentTimeMillis() >= deadline) {
            callback.onResult(false);
        } else {
            // This reschedules the same instance. A deadline that has already passed gives false
            // on the first run when no result is there yet.
            AnalyticsHelper.scheduleTask(100L, this);
        }
    }
}

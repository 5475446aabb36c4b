/*
 * Runs as the callback of an online check. When online is true it starts two independent
 * asynchronous calls on AnalyticsHelper and returns null at once, without waiting for either. The
 * unsent reports result is only logged. The Firestore id result is logged and also counted as an
 * event in appData through DataCounter, which takes appData's lock itself. AnalyticsSyncTask
 * reuses these fields and replaces onResult.
 */
package app.ui;

import android.content.Context;

import app.analytics.AnalyticsHelper;
import app.firebase.FirebaseCoreCheck;
import com.symevex.android42.activity.J42Data_Application;
import common.async.ResultCallback;
import core.ext.base.error.ErrorReporter;
import framework.core.TaskResult;

/** Given online, checks for unsent crash reports and reads the Firestore id; each result is counted. */
public class AnalyticsInitTask implements ResultCallback<Object, Boolean> {
    public final DataCounter counter;
    public final J42Data_Application appData;
    public final Context context;
    public final String activityId;
    public final int version;

    public AnalyticsInitTask(DataCounter counter, J42Data_Application appData, Context context, String activityId, int version) {
        this.counter = counter;
        this.appData = appData;
        this.context = context;
        this.activityId = activityId;
        this.version = version;
    }

    @Override
    public Object onResult(Boolean online) {
        // Boolean.TRUE.equals treats null like false, so a missing answer starts nothing.
        if (Boolean.TRUE.equals(online)) {
            AnalyticsHelper.checkForUnsentReports(new ResultCallback<Void, TaskResult<String>>() {
                @Override
                public Void onResult(TaskResult<String> result) {
                    ErrorReporter.debug("J42AI0033D: " + activityId + " Unsent reports:" + result.success + " " + result.result);
                    return null;
                }
            });
            AnalyticsHelper.fetchFirestoreId(context, FirebaseCoreCheck.Options.DEFAULT, new FirebaseCoreCheck.Callback() {
                @Override
                public Void onResult(TaskResult<String> result) {
                    ErrorReporter.debug("J42AI0041D: " + activityId + " v" + version + " Firestore:" + result.success + " " + result.result);
                    // This adds one to appData's eventCounters under one of the two names; a later
                    // AnalyticsSyncTask uploads it.
                    counter.logEvent(context, appData, result.success ? "EVENT_FIRESTORE_OK" : "EVENT_FIRESTORE_ERROR");
                    return null;
                }
            });
        }
        return null;
    }
}

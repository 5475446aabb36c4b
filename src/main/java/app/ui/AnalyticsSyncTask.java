/*
 * Uploads the accumulated event and value counters and takes off what was sent only after the
 * upload is confirmed. The counters are added into fresh local maps under appData's lock and sent
 * through AnalyticsHelper.sendEventWithCounters. On success those snapshot counts are subtracted,
 * again under the lock, so events counted during the upload stay for the next sync. On failure
 * nothing is removed, and the same counts go out again next time.
 */
package app.ui;

import android.content.Context;

import app.analytics.AnalyticsHelper;
import app.firebase.FirebaseCoreCheck;
import com.symevex.android42.activity.J42Data_Application;
import common.async.ResultCallback;
import core.ext.base.error.ErrorReporter;
import framework.core.TaskResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Given online, uploads the counters of appData (the ones still stored in the preferences
 * included) and, once the upload succeeded, takes the sent counts off them.
 */
public class AnalyticsSyncTask extends AnalyticsInitTask {
    public AnalyticsSyncTask(DataCounter counter, J42Data_Application appData, Context context, String activityId, int version) {
        super(counter, appData, context, activityId, version);
    }

    @Override
    public Object onResult(Boolean online) {
        if (Boolean.TRUE.equals(online)) {
            final Map<String, Long> events = new HashMap<>();
            final Map<String, Map<String, Long>> values = new HashMap<>();
            synchronized (appData) {
                // The restore and the snapshot share one synchronized block on appData, the same
                // lock DataCounter takes, so no count lands between them.
                appData.restoreState(context, "sync", activityId);
                J42Data_Application.addCounters(events, values, appData.eventCounters, appData.valueCounters);
            }
            AnalyticsHelper.sendEventWithCounters(context, FirebaseCoreCheck.Options.DEFAULT, "J42", activityId, "_V" + version, events, values,
                    new ResultCallback<Void, TaskResult<String>>() {
                        @Override
                        public Void onResult(TaskResult<String> result) {
                            if (result.success) {
                                synchronized (appData) {
                                    // The subtraction uses the snapshot, not the current maps, so
                                    // counts added while the upload ran survive.
                                    subtract(appData.eventCounters, events);
                                    for (Map.Entry<String, Map<String, Long>> e : values.entrySet()) {
                                        final Map<String, Long> counts = appData.valueCounters.get(e.getKey());
                                        if (null != counts) {
                                            subtract(counts, e.getValue());
                                            // A value key whose counts have all reached zero is
                                            // dropped, so valueCounters keeps no empty maps.
                                            if (counts.isEmpty()) {
                                                appData.valueCounters.remove(e.getKey());
                                            }
                                        }
                                    }
                                }
                            } else {
                                ErrorReporter.debug("J42AS0060D: Counters not sent. " + result.result);
                            }
                            return null;
                        }
                    });
        }
        return null;
    }

    /** Takes the sent counts off counts; entries that reach 0 are removed. */
    public static void subtract(Map<String, Long> counts, Map<String, Long> sent) {
        for (Map.Entry<String, Long> e : sent.entrySet()) {
            final Long now = counts.get(e.getKey());
            if (null != now) {
                // Example: 5 stored and 3 sent leaves 2. 3 stored and 3 sent removes the entry,
                // and 2 stored and 3 sent removes it too, so a count never goes negative. A key
                // missing from counts is skipped.
                if (now - e.getValue() > 0) {
                    counts.put(e.getKey(), now - e.getValue());
                } else {
                    counts.remove(e.getKey());
                }
            }
        }
    }
}

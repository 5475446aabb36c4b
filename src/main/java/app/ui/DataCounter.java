/*
 * Singleton that increments the counters kept in a J42Data_Application. Events add to
 * eventCounters, and values add to a per-key map in valueCounters. Each update holds a lock on the
 * data object, the lock AnalyticsSyncTask also takes. A null data object is ignored.
 */
package app.ui;

import android.content.Context;

import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

/** Counts events and values into the given J42Data_Application (locked on it). */
public class DataCounter {
    public static final DataCounter instance = new DataCounter();

    public static DataCounter getInstance() {
        return instance;
    }

    public void logEvent(Context context, J42Data_Application data, String event) {
        logEventCount(context, data, event, 1L);
    }

    public void logEventCount(Context context, J42Data_Application data, String event, long count) {
        if (null != data) {
            synchronized (data) {
                final Long old = data.eventCounters.get(event);
                // A missing entry counts from 0, so the first logEvent stores 1. count can be any
                // long, including 0 or a negative value.
                data.eventCounters.put(event, (null == old ? 0L : old) + count);
            }
        }
    }

    /** Counts one occurrence of value under key. */
    public void recordValue(J42Data_Application data, String key, String value) {
        if (null != data) {
            synchronized (data) {
                Map<String, Long> values = data.valueCounters.get(key);
                if (null == values) {
                    values = new HashMap<>();
                    data.valueCounters.put(key, values);
                }
                final Long old = values.get(value);
                values.put(value, (null == old ? 0L : old) + 1L);
            }
        }
    }
}

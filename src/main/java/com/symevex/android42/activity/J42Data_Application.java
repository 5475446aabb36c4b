/*
 * Wraps a private SharedPreferences file that holds the colour settings and the persisted usage
 * counters. Counts gather in eventCounters and valueCounters. saveState merges them with the
 * stored copy into a Base64 string of a serialized two-map array, then empties memory.
 * restoreState pulls the stored copy back into memory and deletes it, so each count lives in only
 * one place. Both are synchronized, and they report failures with their reason and activity id
 * instead of throwing.
 */
package com.symevex.android42.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.device.ui.ColorMath;
import app.ui.EmptyPlaceholder;
import app.ui.toast.CountDownHolder;
import common.async.AppException;
import core.ext.base.error.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Application data kept in the preferences file prefsName: the colour settings and the usage
 * counters that DataCounter fills (event -> count, key -> value -> count).
 */
public class J42Data_Application {
    public enum ConfigKey {
        CURRENT_VERSION, EMAIL_TO_FEATURE
    }

    public enum Feature {
        FEATURE_TEST_NLS
    }

    public final String prefsName;
    /**
     * Event name to its running count.
     */
    public final HashMap<String, Long> eventCounters = new HashMap<>();
    /**
     * Key to value to count, for example "screen" to "main" to 3.
     */
    public final HashMap<String, Map<String, Long>> valueCounters = new HashMap<>();
    public final CountDownHolder developerMessagesThreadGate = new CountDownHolder(1);
    public EmptyPlaceholder developerMessagesInfo = null;

    public J42Data_Application(Context context, String prefsName) {
        this.prefsName = prefsName;
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public int getColorIndex(Context context) {
        // Returns 0 when no index has been stored.
        return getPreferences(context).getInt("colorIndex", 0);
    }

    public void putColorIndex(Context context, int index) {
        getPreferences(context).edit().putInt("colorIndex", index).apply();
    }

    public void putColorChangeState(Context context, boolean changed) {
        getPreferences(context).edit().putBoolean("colorChangeState", changed).apply();
    }

    public boolean getColorIsDarkGradient(Context context) {
        return getPreferences(context).getBoolean("colorIsDarkGradient", ColorMath.DEFAULT_USE_DARK_GRADIENTS);
    }

    public void putColorIsDarkGradient(Context context, boolean dark) {
        getPreferences(context).edit().putBoolean("colorIsDarkGradient", dark).apply();
    }

    public Map<String, Object> getRemoteConfigDefaults() {
        // A new empty map on every call, so no remote-config defaults are supplied.
        return new HashMap<>();
    }

    /** Moves the counters to the preferences, adding them to the counts stored there. */
    public synchronized void saveState(Context context, String reason, String activityId) {
        try {
            // Fresh maps are built so that a failure midway leaves both the in-memory counters and
            // the stored string as they were.
            final HashMap<String, Long> events = new HashMap<>();
            final HashMap<String, Map<String, Long>> values = new HashMap<>();
            addStored(context, events, values);
            // Stored counts first, then the in-memory ones: stored {open: 3} plus memory {open: 2}
            // is saved as {open: 5}.
            addCounters(events, values, eventCounters, valueCounters);
            final String data = Base64.encodeToString(J42Data_Activity.serialize(new Object[]{events, values}), Base64.NO_WRAP);
            // commit writes synchronously, so the stored string is in place before memory is
            // emptied.
            getPreferences(context).edit().putString("counters", data).commit();
            // Memory is cleared only after the write, so an exception thrown earlier keeps the
            // counts for the next save.
            eventCounters.clear();
            valueCounters.clear();
        } catch (Exception ex) {
            ErrorReporter.report(new AppException("J42DA0081E: " + reason + " " + activityId, ex));
        }
    }

    /** Moves the counts stored in the preferences back into the counters. */
    public synchronized void restoreState(Context context, String reason, String activityId) {
        try {
            // Adds into the live maps, and the stored string is then removed so that the next
            // saveState does not add it a second time.
            addStored(context, eventCounters, valueCounters);
            getPreferences(context).edit().remove("counters").commit();
        } catch (Exception ex) {
            ErrorReporter.report(new AppException("J42DA0092E: " + reason + " " + activityId, ex));
        }
    }

    @SuppressWarnings("unchecked")
    public void addStored(Context context, Map<String, Long> events, Map<String, Map<String, Long>> values) throws Exception {
        final String data = getPreferences(context).getString("counters", null);
        // No stored string leaves the target maps unchanged.
        if (null != data) {
            // Expects the two-map array that saveState writes; any other content throws, and the
            // callers' catch blocks report it.
            final Object[] stored = (Object[]) J42Data_Activity.deserialize(Base64.decode(data, Base64.NO_WRAP));
            addCounters(events, values, (Map<String, Long>) stored[0], (Map<String, Map<String, Long>>) stored[1]);
        }
    }

    /** Adds the counts of fromEvents/fromValues to events/values. */
    public static void addCounters(Map<String, Long> events, Map<String, Map<String, Long>> values,
                                   Map<String, Long> fromEvents, Map<String, Map<String, Long>> fromValues) {
        for (Map.Entry<String, Long> e : fromEvents.entrySet()) {
            final Long old = events.get(e.getKey());
            // A key not yet present starts from 0.
            events.put(e.getKey(), (null == old ? 0L : old) + e.getValue());
        }
        for (Map.Entry<String, Map<String, Long>> e : fromValues.entrySet()) {
            Map<String, Long> counts = values.get(e.getKey());
            if (null == counts) {
                counts = new HashMap<>();
                values.put(e.getKey(), counts);
            }
            // Inner maps reuse the event-adding loop, with empty nested maps so that the second
            // loop does nothing. {screen: {main: 1}} plus {screen: {main: 2, settings: 1}} gives
            // {screen: {main: 3, settings: 1}}.
            addCounters(counts, new HashMap<String, Map<String, Long>>(), e.getValue(), new HashMap<String, Map<String, Long>>());
        }
    }
}

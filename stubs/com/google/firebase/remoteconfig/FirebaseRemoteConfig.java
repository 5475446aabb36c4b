// Stand-in for Firebase Remote Config (not served here): defaults, fetch and activate, values.
// Its server side is an in-memory map that starts empty; only a test fills it, through
// setServerValue.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Map<String, Object> server = new HashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private Map<String, Object> fetched = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Test hook: sets (or, with null, clears) a value on the stand-in's server side. */
    public static void setServerValue(String key, Object value) {
        synchronized (instance) {
            server.put(key, value);
        }
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        fetched = new HashMap<>(server);
        // The task is already complete; the SDK's finishes later.
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        active.putAll(fetched);
        // Always true here; the SDK gives false when fetched values were already active.
        return Tasks.forResult(true);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public long getLong(String key) {
        final Object value = getValue(key);
        return null == value ? 0L : Long.parseLong(String.valueOf(value));
    }

    public String getString(String key) {
        final Object value = getValue(key);
        return null == value ? "" : String.valueOf(value);
    }

    private synchronized Object getValue(String key) {
        final Object value = active.get(key);
        return null != value ? value : defaults.get(key);
    }
}

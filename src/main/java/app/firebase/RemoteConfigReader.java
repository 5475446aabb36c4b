/*
 * Gives static access to the Firebase Remote Config singleton. fetch installs defaults and starts
 * a fetch-and-activate whose outcome lands in the volatile fetched flag through a
 * RemoteConfigFetchListener; the getters read the active values.
 */
package app.firebase;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.android42.activity.J42Data_Application;

import java.util.Map;

/** Reads the active remote config; fetch and apply bring in the server's values. */
public class RemoteConfigReader {
    public enum ProtectionLevel { PROTECT_NOTHING }

    // Outcome of the last fetch: null while it runs. RemoteConfigTimeout waits for it.
    public static volatile Boolean fetched = null;

    public static void fetch(Context context, Map<String, Object> defaults, RemoteConfigFetchListener listener) {
        // This is reset before the new fetch starts, so a waiting RemoteConfigTimeout cannot take
        // the previous outcome as this one's.
        fetched = null;
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // The defaults call is not awaited; the fetch starts right after it.
        config.setDefaultsAsync(defaults);
        config.fetchAndActivate().addOnCompleteListener(listener);
    }

    public static long getLong(J42Data_Application.ConfigKey key) {
        // The parameter name is the constant's name(), so renaming a ConfigKey constant changes
        // which parameter is read.
        return FirebaseRemoteConfig.getInstance().getLong(key.name());
    }

    public static String getValue(J42Data_Application.ConfigKey key) {
        return FirebaseRemoteConfig.getInstance().getString(key.name());
    }

    /** Activates the last fetched values. */
    public static void apply(Activity activity, boolean silent, ProtectionLevel level, Object onSuccess, Object onFailure) {
        FirebaseRemoteConfig.getInstance().activate();
    }
}

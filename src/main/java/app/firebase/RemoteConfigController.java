/*
 * Loads Firebase Remote Config for a caller. load first asks FirebaseCoreCheck for a Firebase app,
 * then starts a fetch or a fetch-and-activate, and hands the task's success to the ResultCallback.
 * The static authMissing flag is the only shared state; it is set here and never cleared.
 */
package app.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.controller.ActivityController;
import common.async.ResultCallback;

/** Remote config of an activity; registered only while Firebase is configured. */
public class RemoteConfigController implements ActivityController {
    // Set once a load finds no configured Firebase app.
    public static boolean authMissing = false;

    public RemoteConfigController(String activityId) {
    }

    /**
     * Fetches the remote config (activating it when asked) and hands the success flag to the
     * callback; false at once when no Firebase app is configured.
     */
    public static void load(Context context, FirebaseCoreCheck.Options options, boolean activate, final ResultCallback<Void, Boolean> callback) {
        if (null == FirebaseCoreCheck.getApp(context, options)) {
            authMissing = true;
            // In this branch the callback runs at once on the calling thread; in the other branch
            // it runs later, from the task's completion listener.
            callback.onResult(false);
        } else {
            final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            // With activate false the fetched values stay inactive until something activates them,
            // for example RemoteConfigReader.apply.
            final Task<?> task = activate ? config.fetchAndActivate() : config.fetch();
            task.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task done) {
                    callback.onResult(done.isSuccessful());
                }
            });
        }
    }
}

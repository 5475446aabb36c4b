/*
 * Resolves the default Firebase app from the app's resources and tells whether one is configured.
 * The instance and options arguments never change the result.
 */
package app.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import common.async.ResultCallback;

import framework.core.TaskResult;

/** Finds the Firebase app configured by the resources; null when there is none. */
public class FirebaseCoreCheck {
    public enum Instance { DEFAULT }

    /** Options of a Firebase request; the default app serves every one. */
    public enum Options { DEFAULT }

    /** Receives the outcome of a Firebase request: success flag and text. */
    public interface Callback extends ResultCallback<Void, TaskResult<String>> {
    }

    public static FirebaseApp getApp(Context context, Options options) {
        // Returns the default app, initializing it from the resources on first use.
        return FirebaseApp.initializeApp(context);
    }

    public static boolean isConfigured(Context context, Instance instance) {
        // FirebaseApp.initializeApp returns null when the resources hold no Firebase options, and
        // this check turns that into false.
        return null != getApp(context, null);
    }
}

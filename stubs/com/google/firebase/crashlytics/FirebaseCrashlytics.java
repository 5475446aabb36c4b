// Stand-in for Firebase Crashlytics (not served here): messages and exceptions go to the Android
// log, and there are never unsent reports.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        // Logs under tag Crashlytics; the SDK queues a non-fatal report.
        Log.e("Crashlytics", "Recorded exception", throwable);
    }

    public Task<Boolean> checkForUnsentReports() {
        return Tasks.forResult(false);
    }
}

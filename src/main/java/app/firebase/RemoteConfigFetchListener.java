/*
 * Receives the completion of the fetch that RemoteConfigReader.fetch starts, logs a success or
 * reports a failure, and then publishes the outcome to RemoteConfigReader.fetched, which
 * RemoteConfigTimeout polls.
 */
package app.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import common.async.AppException;
import core.ext.base.error.ErrorReporter;

/** Records the outcome of a remote config fetch for RemoteConfigTimeout. */
public class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final String projectId;
    public final Context context;

    public RemoteConfigFetchListener(String projectId, Context context) {
        this.projectId = projectId;
        this.context = context;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            ErrorReporter.debug("J42RC0031D: RemoteConfig fetched. Project:" + projectId);
        } else {
            ErrorReporter.report(new AppException("J42RC0034E: RemoteConfig fetch failed. Project:" + projectId, task.getException()));
        }
        // This is set after the logging. A failed task stores false, never null, so
        // RemoteConfigTimeout stops waiting on either outcome.
        RemoteConfigReader.fetched = task.isSuccessful();
    }
}

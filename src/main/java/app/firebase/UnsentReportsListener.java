/*
 * Turns the Boolean task of the unsent crash reports check into a TaskResult of strings for a
 * ResultCallback.
 */
package app.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import common.async.ResultCallback;

import framework.core.TaskResult;

/** Hands the outcome of the unsent crash reports check on: success and "true"/"false" or the error. */
public class UnsentReportsListener implements OnCompleteListener<Boolean> {
    public final ResultCallback<Void, TaskResult<String>> resultCallback;

    public UnsentReportsListener(ResultCallback<Void, TaskResult<String>> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Both outcomes share the one String field, so a reader can tell a "false" result from an
        // error only by checking success.
        resultCallback.onResult(task.isSuccessful()
                ? new TaskResult<>(true, String.valueOf(task.getResult()))
                : new TaskResult<>(false, String.valueOf(task.getException())));
    }
}

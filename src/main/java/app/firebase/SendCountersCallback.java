/*
 * Writes analytics counters into Firestore once remote config loading has finished. onResult reads
 * the document category/action from the given app's Firestore, lets AnalyticsHelper log the hit
 * and merge the counters into the map it read, and writes the whole map back with set. Every path
 * ends in exactly one TaskResult to resultCallback: false with null when there is no app, false
 * with the error text when the read or the write fails, and true with the document path otherwise.
 */
package app.firebase;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsHelper;
import common.async.ResultCallback;

import framework.core.TaskResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs once remote config is loaded: adds the counters to the Firestore document
 * category/action and writes it back, then reports success and the document path.
 */
public class SendCountersCallback implements ResultCallback<Void, Boolean> {
    public final FirebaseApp app;
    public final String category;
    public final String action;
    public final String name;
    public final Context context;
    public final Map<String, Long> counters;
    public final Map<String, Map<String, Long>> valueCounters;
    public final ResultCallback<Void, TaskResult<String>> resultCallback;

    public SendCountersCallback(FirebaseApp app, FirebaseCoreCheck.Options options, String category, String action, String name, Context context,
                                Map<String, Long> counters, Map<String, Map<String, Long>> valueCounters, ResultCallback<Void, TaskResult<String>> resultCallback) {
        this.app = app;
        this.category = category;
        this.action = action;
        this.name = name;
        this.context = context;
        this.counters = counters;
        this.valueCounters = valueCounters;
        this.resultCallback = resultCallback;
    }

    @Override
    public Void onResult(Boolean loaded) {
        // A null app ends the call here without touching Firestore; its TaskResult carries null
        // instead of an error text.
        if (null == app) {
            resultCallback.onResult(new TaskResult<>(false, null));
            return null;
        }
        final DocumentReference document = FirebaseFirestore.getInstance(app).collection(category).document(action);
        document.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> read) {
                if (!read.isSuccessful()) {
                    // String.valueOf turns the exception into its toString text, or into "null" if
                    // the task holds no exception.
                    resultCallback.onResult(new TaskResult<>(false, String.valueOf(read.getException())));
                    return;
                }
                Map<String, Object> data = read.getResult().getData();
                // getData() gives null for a document that does not exist yet, so the first send
                // starts from an empty map.
                if (null == data) {
                    data = new HashMap<>();
                }
                AnalyticsHelper.logHits(context, category, action, name, data);
                AnalyticsHelper.mergeCounters(context, category, action, data, counters, valueCounters);
                // set replaces the stored document with the map as merged here, so the write holds
                // exactly what logHits and mergeCounters left in data.
                document.set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> write) {
                        resultCallback.onResult(write.isSuccessful()
                                ? new TaskResult<>(true, document.getPath())
                                : new TaskResult<>(false, String.valueOf(write.getException())));
                    }
                });
            }
        });
        return null;
    }
}

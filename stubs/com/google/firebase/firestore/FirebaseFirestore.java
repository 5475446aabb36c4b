// Stand-in for Cloud Firestore (not served here): documents live in memory, keyed by path, so a
// read after a write sees it.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings();

    /**
     * Ignores app; Firestore itself keeps one instance per app.
     */
    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return instance;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}

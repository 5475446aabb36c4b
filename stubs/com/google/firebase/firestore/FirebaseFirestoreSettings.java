// Stand-in for Cloud Firestore (not served here).
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public String getHost() {
        return "firestore.googleapis.com";
    }
}

// Stand-in for Firebase Analytics' FirebaseAnalytics (library not served here): only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/** Sends nothing anywhere: events are only written to the debug log. */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Made once per process, standing in for the installation's analytics id. */
    private final String instanceId = UUID.randomUUID().toString();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.d(TAG, "setUserId");
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name);
    }

    public String getFirebaseInstanceId() {
        return instanceId;
    }
}

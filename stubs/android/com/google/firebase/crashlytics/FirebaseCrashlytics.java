// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (library not served here): only the members this app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Reports nothing: the calls are only written to the debug log. */
public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "setUserId");
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.d(TAG, "recordException", throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "setCrashlyticsCollectionEnabled " + enabled);
    }
}

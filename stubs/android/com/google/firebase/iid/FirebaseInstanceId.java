// Stand-in for Firebase's instance id (firebase-iid): the push token comes from Google Play services, which are not
// here, so the served library never answers. Only the members this app calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.security.SecureRandom;

/**
 * The push token of this install: made once from random bytes, the first time it is asked for, and kept in the
 * app's preferences, so every later call and start answers the same token until the app's data is cleared.
 * A new token goes to the app's FirebaseMessagingService (onNewToken) through firebase-messaging's own processor,
 * as firebase-messaging hands on a refreshed token.
 */
public class FirebaseInstanceId {

    private static final String PREFERENCES = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    /** Completes at once with this install's token, made and announced on the first call. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token;
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String kept = preferences.getString(KEY_TOKEN, null);
            if (kept == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                kept = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                preferences.edit().putString(KEY_TOKEN, kept).commit();
                new FcmBroadcastProcessor(context).process(new Intent(ACTION_NEW_TOKEN).putExtra(KEY_TOKEN, kept));
            }
            token = kept;
        }
        return Tasks.forResult(() -> token);
    }
}

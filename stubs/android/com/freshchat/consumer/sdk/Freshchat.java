// Stand-in for Freshchat's Freshchat (library not served here): only the members this app calls.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * There is no chat service here: user details are kept in memory, no message is recognised as a
 * chat message, and the conversations open a plain screen with no messages.
 */
public class Freshchat {

    /** The local broadcast sent once an identified user has been given a restore id. */
    public static final String FRESHCHAT_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private FreshchatUser user = new FreshchatUser();
    private FreshchatNotificationConfig notificationConfig;
    private String externalId;
    private final Map<String, String> userProperties = new HashMap<>();
    private String pushToken;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        notificationConfig = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        this.externalId = externalId;
        user.setRestoreId(restoreId);
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        userProperties.putAll(properties);
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    /** Forgets the user, its properties and its identity. */
    public static void resetUser(Context context) {
        Freshchat chat = getInstance(context);
        chat.user = new FreshchatUser();
        chat.externalId = null;
        chat.userProperties.clear();
    }

    /** No push message comes from a chat service here. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return false;
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
        Log.d(TAG, "handleFcmMessage: no chat service");
    }

    /**
     * Opens the conversations screen. The first opening gives an identified user with no restore
     * id one, and announces it with the local broadcast, so the app can keep it for the next sign-in.
     */
    public static void showConversations(Context context) {
        Freshchat chat = getInstance(context);
        String restoreId = chat.user.getRestoreId();
        if (chat.externalId != null && (restoreId == null || restoreId.isEmpty())) {
            chat.user.setRestoreId(UUID.randomUUID().toString());
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FRESHCHAT_USER_RESTORE_ID_GENERATED));
        }
        context.startActivity(new Intent(context, ConversationsActivity.class));
    }
}

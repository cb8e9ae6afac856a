// Stand-in for Freshchat's FreshchatNotificationConfig (library not served here): only the members this app calls.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {

    private boolean notificationSoundEnabled;
    private int smallIcon;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        notificationSoundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int drawableId) {
        smallIcon = drawableId;
        return this;
    }
}

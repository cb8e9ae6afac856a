// Stand-in for Freshchat's conversations screen (library not served here).
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** The support conversations: there is no chat service here, so the screen says so. */
public class ConversationsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Support chat: no conversations yet");
        setContentView(text);
    }
}

/*
 * Registers itself for the screen-on, screen-off and user-present broadcasts on the application
 * context and maps each action to one listener method. The listener field doubles as the
 * registered flag. `unregister` acts only when a listener is set, and `register` unregisters first
 * if one is already set, so calling `register` twice does not register the receiver twice.
 */
package com.talrira.youxuan.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock to one listener while registered.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;

    public ScreenStateReceiver(Context context) {
        // Keeping only the application context avoids holding on to an activity and means register
        // and unregister always use the same context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives after `unregister` has cleared the listener is ignored.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        }
    }

    public void register(ScreenStateListener listener) {
        if (this.listener != null) {
            unregister();
        }
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        if (listener != null) {
            listener = null;
            // The listener is cleared before unregistering; a second `unregister` call therefore
            // does nothing.
            context.unregisterReceiver(this);
        }
    }
}

/*
 * Watches system connectivity broadcasts and remembers the last known network type. It
 * re-broadcasts in-app only when the type actually changes. The constructor records the starting
 * type, so the first broadcast is compared against the state at construction.
 */
package com.talrira.youxuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.NetworkUtils;

public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = NetStateChangeReceiver.class.getSimpleName();
    /**
     * Last seen network type; 0 means no network.
     */
    private int networkType;

    public NetStateChangeReceiver(Context context) {
        NetworkUtils.refreshNetworkState(context);
        networkType = NetworkUtils.getNetworkType(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Captured before the refresh so both old and new types can go into the extras.
        int oldNetworkType = networkType;

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkUtils.refreshNetworkState(context);
            networkType = NetworkUtils.getNetworkType(context);

            // Repeated connectivity events with an unchanged type send nothing.
            if (networkType == oldNetworkType) {
                return;
            }

            Intent newIntent = new Intent("com.talrira.youxuan.NETSTATECHANGE");
            newIntent.putExtra("old_network_type", oldNetworkType);
            newIntent.putExtra("new_network_type", networkType);

            // 0 表示当前无网络
            if (networkType != 0) {
                LogUtils.d(TAG, "当前用的是:" + NetworkUtils.getNetworkTypeName(networkType) + "网络");
            } else {
                LogUtils.d(TAG, "当前无网络");
            }

            // Sent through LocalBroadcastManager, so only receivers registered within this app see
            // the change.
            LocalBroadcastManager.getInstance(context).sendBroadcast(newIntent);
        }
    }
}

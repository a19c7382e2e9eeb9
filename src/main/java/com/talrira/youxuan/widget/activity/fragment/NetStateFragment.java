package com.talrira.youxuan.widget.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.sdk.common.toolbox.NetworkUtils;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Listens, while it exists, to the local "com.talrira.youxuan.NETSTATECHANGE" broadcast of
 * NetStateChangeReceiver and reports each change of network type. A swipe-back fragment, so pages
 * can attachToSwipeBack.
 */
public class NetStateFragment extends SwipeBackFragment {
    public static final String ACTION_NET_STATE_CHANGE = "com.talrira.youxuan.NETSTATECHANGE";

    private final BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 means no network.
            int type = intent.getIntExtra("new_network_type", 0);
            boolean connected = type != 0;
            onReceiveNetState(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED,
                    NetworkUtils.getNetworkTypeName(type));
            onReceiveInternetState(connected);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(netStateReceiver, new IntentFilter(ACTION_NET_STATE_CHANGE));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(netStateReceiver);
        super.onDestroy();
    }

    /** The network changed: its state and the name of the new type. */
    public void onReceiveNetState(NetworkInfo.State state, String typeName) {
    }

    /** The network changed: whether there is one now. */
    public void onReceiveInternetState(boolean connected) {
    }
}

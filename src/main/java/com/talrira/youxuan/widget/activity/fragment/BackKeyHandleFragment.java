/*
 * Fragment layer that routes back presses: a subclass hook gets the first chance to handle them,
 * then BackKeyHelper. The network-state callbacks only log.
 */
package com.talrira.youxuan.widget.activity.fragment;

import android.net.NetworkInfo;

import com.android.sdk.common.toolbox.LogUtils;

public class BackKeyHandleFragment extends NetStateFragment implements BackKeyListener {
    private static String TAG = "BackKeyHandleFragment";

    /**
     * 已消费，不再传递拦截，否则继续交给BackKeyHelper处理
     */
    @Override
    public final boolean onBackKeyPressed() {
        LogUtils.d(TAG, "onBackPressed");
        // Short-circuits: when interceptBackPressed returns true, BackKeyHelper is never called.
        // The result is true if either of them consumed the key.
        return interceptBackPressed() || BackKeyHelper.handleBackPressed(this);
    }

    /**
     * The default consumes nothing, so BackKeyHelper decides.
     */
    public boolean interceptBackPressed(){
        return false;
    }

    @Override
    public void onReceiveNetState(NetworkInfo.State state, String typeName) {
        LogUtils.d(TAG, "onReceiveNetState =====  " + String.format("state: %s, typeName: %s", state, typeName));
    }

    @Override
    public void onReceiveInternetState(boolean uploadToServer) {
        LogUtils.d(TAG, "onReceiveInternetState =====  " + uploadToServer);
    }
}

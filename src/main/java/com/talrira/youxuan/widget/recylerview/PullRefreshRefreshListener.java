/*
 * Single-method callback; implementers handle the refresh event in onRefresh.
 */
package com.talrira.youxuan.widget.recylerview;

public interface PullRefreshRefreshListener {
    void onRefresh();
}

/*
 * Single-method callback; implementers handle the load-more event in onLoadMore.
 */
package com.talrira.youxuan.widget.recylerview;

public interface PullRefreshLoadMoreListener {
    void onLoadMore();
}

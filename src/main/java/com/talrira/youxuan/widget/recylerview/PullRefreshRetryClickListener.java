/*
 * Single-method callback; implementers handle a retry click in onRetryClick.
 */
package com.talrira.youxuan.widget.recylerview;

public interface PullRefreshRetryClickListener {


    void onRetryClick();
}

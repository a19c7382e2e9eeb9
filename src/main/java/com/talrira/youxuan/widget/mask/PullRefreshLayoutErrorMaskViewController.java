/*
 * Drives a list page through one state method that steers two separate things. The first four
 * states go to the mask; the last three go to the pull-refresh layout. Each state makes exactly
 * one kind of change, so, for example, ending a refresh and hiding the mask take two calls. The
 * refresh and load-more listeners are adapted from the layout library's callbacks, with the
 * RefreshLayout argument dropped. Retry taps go through the mask listener set in the constructor
 * to whichever retry listener is current.
 */
package com.talrira.youxuan.widget.mask;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;

/**
 * Drives a list page: the mask states (loading, empty, retry, hidden) over the list, and the
 * pull-refresh layout's states (refresh done, more to load, no more); passes the layout's refresh
 * and load-more and the mask's retry tap on to the page.
 */
public class PullRefreshLayoutErrorMaskViewController {

    public enum ListViewState {
        STATE_EMPTY_LOADING,
        STATE_EMPTY_BLANK,
        STATE_EMPTY_RETRY,
        STATE_HIDE_MASK,
        STATE_LIST_REFRESH_COMPLETE,
        STATE_LIST_HAS_MORE,
        STATE_LIST_NO_MORE
    }

    private final PullRefreshLayout refreshLayout;
    private final CustomErrorMaskView maskView;
    private PullRefreshRetryClickListener retryListener;

    public PullRefreshLayoutErrorMaskViewController(PullRefreshLayout refreshLayout, CustomErrorMaskView maskView) {
        this.refreshLayout = refreshLayout;
        this.maskView = maskView;
        maskView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetryClick();
                }
            }
        });
    }

    /**
     * Each call replaces the layout's refresh listener with a new adapter around the given one.
     */
    public void setOnRefreshListener(final PullRefreshRefreshListener listener) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                listener.onRefresh();
            }
        });
    }

    /**
     * Each call replaces the layout's load-more listener in the same way.
     */
    public void setOnLoadMoreListener(final PullRefreshLoadMoreListener listener) {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                listener.onLoadMore();
            }
        });
    }

    /**
     * May be null, in which case retry taps do nothing.
     */
    public void setOnRetryClickListener(PullRefreshRetryClickListener listener) {
        this.retryListener = listener;
    }

    public void setViewState(ListViewState state) {
        // Mask states leave the refresh layout untouched, and list states leave the mask
        // untouched.
        switch (state) {
            case STATE_EMPTY_LOADING:
                maskView.showLoading();
                break;
            case STATE_EMPTY_BLANK:
                maskView.showEmpty();
                break;
            case STATE_EMPTY_RETRY:
                maskView.showRetry();
                break;
            case STATE_HIDE_MASK:
                maskView.hide();
                break;
            case STATE_LIST_REFRESH_COMPLETE:
                // Ends the pull-down refresh animation; the load-more state is left as it was.
                refreshLayout.finishRefresh();
                break;
            case STATE_LIST_HAS_MORE:
                // Ends the current load-more and then clears the no-more flag, so load-more works
                // again after an earlier STATE_LIST_NO_MORE.
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(false);
                break;
            case STATE_LIST_NO_MORE:
                // Ends the load and marks the list as having no more data, so load-more stays off
                // until STATE_LIST_HAS_MORE clears the flag.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
        }
    }
}

// Stand-in for SmartRefreshLayout's (com.scwang.smartrefresh.layout) api.RefreshLayout: what a
// refresh layout offers its users and listeners.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** true: load-more stops and the footer says there is nothing more. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Starts a refresh as a pull would; false when refresh is off or already running. */
    boolean autoRefresh();

    /** Starts a load-more as scrolling to the end would; false when off, running or nothing more. */
    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}

/*
 * Base activity for a pull-to-refresh list built on a MultiTypeAdapter, with an error mask that
 * covers the list while it is loading, empty or failed. onCreate picks the layout. If parseIntent
 * accepts the intent, it then runs initParam, initView, initListener and registerMultiType in that
 * order; otherwise it shows a toast and finishes. The refresh, retry and load-more callbacks each
 * post a debounced task that calls the subclass's startRequest with the matching
 * HTTP_REQUEST_OPTION. updatePageView restores the offset saved by updateViewStateAndOffset, so
 * the two are called in that order around one request, and updatePageView passes successful data
 * to assembleDefaultData.
 */
package com.talrira.youxuan.widget.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * It is convenient for extend to use recyclerview as base List
 * 拉刷新, 加载更多, 异常情况下占位毛图
 * 主要使用me.drakeet.multitype模块
 */

public abstract class BaseMultiTypeActivity extends BaseActivity implements PullRefreshLoadMoreListener,PullRefreshRefreshListener,PullRefreshRetryClickListener {
    private static final String TAG = "BaseMultiTypeActivity";

    protected static final int PAGE_SIZE = 20;
    /**
     * Debounce window in milliseconds: a repeated trigger within 200 ms replaces the pending one.
     */
    private static final long DELAY_TIME = 200;
    /**
     * Paging position for requests. DEFAULT and REFRESH reset it to 0, while LOADMORE leaves it
     * unchanged in updateViewStateAndOffset.
     */
    protected int offset;
    /**
     * Copy of offset taken when a request starts, written back into offset if that request fails.
     */
    protected int tempOffset;
    /**
     * Set through setLayout during initLayout. A value of 0 (unset) or a negative value falls back
     * to the default layout.
     */
    protected int layoutId;

    /**
     * The adapter is built over this list instance and reads its items from it.
     */
    protected List<Object> mCardList;
    protected MultiTypeAdapter mMultiTypeAdapter;

    protected TitleBar mTitleBar;
    protected PullRefreshLayout pullRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected PullRefreshLayoutErrorMaskViewController mViewController;

    private com.badoo.mobile.util.WeakHandler weakHandler = new com.badoo.mobile.util.WeakHandler();

    /**
     * One runnable per request kind, kept as fields so that removeCallbacks can find and cancel
     * the exact pending instance.
     */
    private Runnable defaultTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }
    };
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.REFRESH);
        }
    };
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLayout runs before setContentView, so an override can call setLayout in time.
        initLayout();
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.activity_base_multi_ype);
        }

        initWindowBackground();

        // If parseIntent returns false, none of the init steps run. The views, the adapter and
        // mViewController stay null, and the activity only shows a toast and finishes.
        if (parseIntent()){
            initParam();
            initView();
            initListener();

            registerMultiType();
        } else {
            ToastUtils2.show(this, R.string.param_exception);
            finish();
        }
    }

    /** 在activity中调用setContentView方法前使用
     *  可在initLayout()中调用 setLayout(layoutId)，否则使用默认布局
     *  */
    protected void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    /*
     * onCreate->parseIntent(if failed, finish) -> initParam -> initView -> initListener -> registerMultiType
     */
    protected void initLayout() {
    }

    protected abstract void initPresenter();

    protected abstract void registerMultiType();

    protected boolean parseIntent() {
        return true;
    }

    @Override
    public void initParam() {
        // initPresenter runs first, before mCardList and the adapter are created.
        initPresenter();
        mCardList =  new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.vw_titlebar);

        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        CustomErrorMaskView maskView = (CustomErrorMaskView) findViewById(R.id.vw_maskView);
        // Every later change of list or mask state goes through this controller, which wraps both
        // the refresh layout and the mask view.
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, maskView);

        initTitle();
    }

    protected abstract void initTitle();

    @Override
    public void initListener() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        // The casts select the listener interface for each setter; this activity serves as all
        // three listeners.
        mViewController.setOnRefreshListener((PullRefreshRefreshListener)this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener)this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener)this);
    }

    @Override
    public void onRefresh() {
        // Removing the pending task first means repeated pulls within DELAY_TIME collapse into a
        // single REFRESH request. Retry and load-more follow the same pattern, each with its own
        // task.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }

    @Override
    public void onLoadMore() {
        weakHandler.removeCallbacks(loadMoreTask);
        weakHandler.postDelayed(loadMoreTask, DELAY_TIME);
    }

    protected abstract void startRequest(HTTP_REQUEST_OPTION option);

    protected abstract void assembleDefaultData(Object data, boolean isLoadMore);

    /**
     * Example: with offset at 40, a REFRESH starts, so tempOffset becomes 40 and offset becomes 0;
     * if the request fails, updatePageView puts 40 back. DEFAULT also shows the empty-loading
     * mask. Any option other than the three named ones shows the HUD instead.
     */
    protected void updateViewStateAndOffset(HTTP_REQUEST_OPTION option) {
        tempOffset = offset;
        switch (option) {
            case DEFAULT:
                offset = 0;
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
                break;
            case REFRESH:
                offset = 0;
                break;
            case LOADMORE:
                break;
            default:
                offset = 0;
                showLoadingView();
                break;
        }
    }

    protected void updatePageView(HTTP_REQUEST_OPTION option, boolean success, Object data) {
        // First ends the loading indication for the option: the HUD for DEFAULT and for other
        // options, refresh-complete for REFRESH, and has-more for LOADMORE.
        switch (option) {
            case DEFAULT:
                dismissLoadingView();
                break;
            case REFRESH:
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                break;
            case LOADMORE:
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                break;
            default:
                dismissLoadingView();
                break;
        }
        // On success only DEFAULT changes the mask: blank for null data, hidden otherwise.
        // assembleDefaultData is still called when data is null, and isLoadMore is true only for
        // LOADMORE.
        if (success) {
            if (data == null) {
                if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                }
            } else {
                if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                }
            }

            assembleDefaultData(data, option == HTTP_REQUEST_OPTION.LOADMORE);
        } else {
            // Failure rolls offset back to the value saved when the request started. Only DEFAULT
            // switches to the retry mask, so a failed refresh or load-more leaves the list
            // showing.
            offset = tempOffset;
            if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. Clearing all pending tasks stops a debounced startRequest
        // from firing on a destroyed activity.
        weakHandler.removeCallbacksAndMessages(null);
        onBaseMultiTypeDestroy();
    }

    protected abstract void onBaseMultiTypeDestroy();
}

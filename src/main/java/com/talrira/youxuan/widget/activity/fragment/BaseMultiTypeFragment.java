/*
 * Subclasses supply the presenter, item binders, title, request and data assembly, while this base
 * wires a RecyclerView to a MultiTypeAdapter over mCardList and turns refresh, retry and load-more
 * gestures into startRequest calls. Each gesture goes through a WeakHandler that cancels any
 * pending copy of its task and posts it again after DELAY_TIME. updatePageView restores the offset
 * that updateViewStateAndOffset saved, so a request is bracketed by those two calls in that order.
 * Views are built only when parseArgs succeeded, because a failed fragment is already being
 * popped.
 */
package com.talrira.youxuan.widget.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.badoo.mobile.util.WeakHandler;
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
 * Fragment twin of BaseMultiTypeActivity: a MultiType list with pull-refresh, load-more and the
 * mask, requests debounced by 200 ms.
 * onCreate -> parseArgs (if failed: toast and pop) -> initParam; onViewCreated -> initView ->
 * initListener -> registerMultiType.
 */
public abstract class BaseMultiTypeFragment extends BaseFragment implements PullRefreshLoadMoreListener, PullRefreshRefreshListener, PullRefreshRetryClickListener {
    protected static final int PAGE_SIZE = 20;
    /**
     * Debounce window: a gesture repeated within 200 ms replaces the pending one, so pulls at 0 ms
     * and 150 ms give one request at 350 ms.
     */
    private static final long DELAY_TIME = 200;

    /**
     * Start of the next page. This base only resets it to 0 or restores it; moving it forward
     * after a page arrives is up to the subclass.
     */
    protected int offset;
    /**
     * Offset as it was before the current request, restored on failure: with offset 40, a refresh
     * sets 0, and a failed refresh puts 40 back.
     */
    protected int tempOffset;
    /**
     * 0, the default, selects the shared base layout in onCreateView.
     */
    protected int layoutId;
    /**
     * Read again in onViewCreated so a fragment popped for bad arguments builds no views against a
     * missing adapter.
     */
    private boolean argsValid;

    /**
     * Backing list handed to the adapter. It is null until initParam runs, so it cannot be touched
     * before onCreate.
     */
    protected List<Object> mCardList;
    protected MultiTypeAdapter mMultiTypeAdapter;

    protected TitleBar mTitleBar;
    protected PullRefreshLayout pullRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected PullRefreshLayoutErrorMaskViewController mViewController;

    /**
     * Cleared in onDestroy so no queued request fires after the fragment is gone.
     */
    private final WeakHandler weakHandler = new WeakHandler();

    /**
     * Each task is one fixed instance so removeCallbacks can find and cancel the pending copy
     * before it is posted again.
     */
    private final Runnable defaultTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }
    };
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.REFRESH);
        }
    };
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before initParam so a fragment with bad arguments never creates its presenter or
        // adapter.
        argsValid = parseArgs();
        if (argsValid) {
            initParam();
        } else {
            ToastUtils2.show(getContext(), R.string.param_exception);
            // Leaves right after the toast; onViewCreated still runs but skips all setup because
            // argsValid is false.
            pop();
        }
    }

    /** Call before the view is created (in onCreate) to use another layout. */
    protected void setLayoutView(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any positive id replaces the base layout, which must still hold the same view ids that
        // initView looks up.
        return inflater.inflate(layoutId > 0 ? layoutId : R.layout.activity_base_multi_ype, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (argsValid) {
            initView(view);
            initListener();
            // Last step, so binders are registered only after the adapter exists and is attached
            // to the RecyclerView.
            registerMultiType();
        }
    }

    protected boolean parseArgs() {
        return true;
    }

    @Override
    public void initParam() {
        // Presenter comes before the list and adapter; a presenter that needs either at creation
        // would see them as null.
        initPresenter();
        mCardList = new ArrayList<>();
        // The adapter is given mCardList itself, so subclasses change that list and then notify
        // the adapter.
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.vw_titlebar);
        pullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        CustomErrorMaskView maskView = (CustomErrorMaskView) view.findViewById(R.id.vw_maskView);
        // The controller switches between the refresh list and the mask view and forwards pull and
        // retry events to the listeners set in initListener.
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, maskView);
        // Called after the view lookups so the subclass can configure mTitleBar.
        initTitle();
    }

    @Override
    public void initListener() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The casts name which listener role this fragment plays in each call.
        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener) this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
    }

    protected abstract void initPresenter();

    protected abstract void registerMultiType();

    protected abstract void initTitle();

    protected abstract void startRequest(HTTP_REQUEST_OPTION option);

    protected abstract void assembleDefaultData(Object data, boolean isLoadMore);

    protected abstract void onBaseMultiTypeDestroy();

    @Override
    public void onRefresh() {
        // Remove-then-post restarts the 200 ms wait on every pull, so a burst of pulls yields one
        // refresh.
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

    /** DEFAULT and REFRESH restart from 0 (DEFAULT shows the loading mask), LOADMORE keeps the offset. */
    protected void updateViewStateAndOffset(HTTP_REQUEST_OPTION option) {
        // Saved before any reset so updatePageView can roll back a failed request.
        tempOffset = offset;
        switch (option) {
            case DEFAULT:
                offset = 0;
                // A first load shows the empty-page loading mask instead of the pull indicator.
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
                break;
            case REFRESH:
                offset = 0;
                break;
            case LOADMORE:
                break;
            // Any other option resets to the first page and shows the plain loading view;
            // updatePageView's default branch dismisses it.
            default:
                offset = 0;
                showLoadingView();
                break;
        }
    }

    /** Ends the option's indicator, sets the mask from the result, restores the offset on failure. */
    protected void updatePageView(HTTP_REQUEST_OPTION option, boolean success, Object data) {
        // Each option's indicator ends first, before the result decides which mask to show.
        switch (option) {
            case DEFAULT:
                dismissLoadingView();
                break;
            case REFRESH:
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                break;
            case LOADMORE:
                // After load-more the list returns to the can-load-more state whether the page
                // arrived or not.
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                break;
            default:
                dismissLoadingView();
                break;
        }
        if (success) {
            if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                // For a first load, a null result shows the blank mask and anything else hides the
                // mask; refresh and load-more leave the mask alone.
                mViewController.setViewState(data == null
                        ? PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK
                        : PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            }
            // The flag is true only for LOADMORE, so the subclass can tell an added page from a
            // fresh first page.
            assembleDefaultData(data, option == HTTP_REQUEST_OPTION.LOADMORE);
        } else {
            // Failure undoes the reset: a failed refresh from offset 40 leaves offset at 40, so
            // the next load-more continues from where the list stands.
            offset = tempOffset;
            if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                // Only a failed first load shows the retry mask, whose click comes back through
                // onRetryClick.
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
            }
        }
    }

    @Override
    public void onDestroy() {
        // A null token drops every pending task and message, so no debounced request runs during
        // or after teardown.
        weakHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        onBaseMultiTypeDestroy();
    }
}

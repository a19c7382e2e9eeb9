/*
 * Abstract base fragment for a paged coupon list. It inflates the layout, binds a RecyclerView
 * through a MultiTypeAdapter to mCardList, and routes pull-to-refresh, load-more and retry
 * gestures through a delayed handler into startRequest. Subclasses override startRequest to issue
 * the fetch and assembleDefaultData to fill mCardList, and initDagger2 to inject the presenter.
 * fetchCouponInfoResult then maps the request kind, its outcome and whether items are already
 * shown onto a view state of the mask controller. The first request waits for onLazyInitView, and
 * onDestroy drops any request still pending.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.CouponDataModel;
import com.talrira.youxuan.model.biz.CouponModel;
import com.talrira.youxuan.ui.mine.member.CouponFooterItem;
import com.talrira.youxuan.ui.mine.member.CouponFooterBinder;
import com.talrira.youxuan.ui.mine.member.CouponItem;
import com.talrira.youxuan.ui.mine.member.CouponItemBinder;
import com.talrira.youxuan.ui.mine.view.CouponListView;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.drakeet.multitype.MultiTypeAdapter;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.badoo.mobile.util.WeakHandler;
import com.talrira.youxuan.di.component.FragmentInjector;
import com.talrira.youxuan.ui.mine.member.CouponHeaderBinder;
import com.talrira.youxuan.ui.mine.member.CouponHeaderItem;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

public abstract class AbsCouponListFragment extends BaseFragment implements CouponListView, PullRefreshLoadMoreListener, PullRefreshRefreshListener, PullRefreshRetryClickListener {
    /**
     * Milliseconds each gesture waits. Each handler removes its own pending task before posting,
     * so repeated triggers within 200 ms collapse into one request.
     */
    protected static final long   DELAY_TIME  = 200;
    /**
     * Static, so a value set through setTAG is the log tag seen by every instance of this class
     * and its subclasses.
     */
    protected static String TAG = AbsCouponListFragment.class.getSimpleName();

    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * Backing list handed to the adapter in initParam. resetCacheList clears it in place so the
     * adapter keeps the same reference.
     */
    protected List<Object>  mCardList;
    protected       MultiTypeAdapter           mMultiTypeAdapter;
    protected       RecyclerView  mRecyclerView;
    protected       PullRefreshLayout                   pullRefreshLayout;
    protected PullRefreshLayoutErrorMaskViewController mViewController;
    /**
     * Filled only when a subclass's initDagger2 injects this fragment; it stays null otherwise.
     */
    @Inject public MinePresenter               mMineProfileInfoPresenter;

    protected WeakHandler        weakHandler     = new WeakHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initParam creates mCardList and the adapter, initView finds the views and
        // builds mViewController, initListener attaches both, and registerMultiType needs the
        // adapter.
        initParam();
        initView(view);
        initListener();
        registerMultiType();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The "EXTRA_KEY" argument, when present, becomes the log tag before the first request.
        if (getArguments()!=null){
            String key= getArguments().getString("EXTRA_KEY");
            setTAG(key);
        }
        LogUtils.d(TAG, "onLazyInitView ==== "+TAG);
        // A DEFAULT request resets the offset and shows the loading mask before a subclass fetches
        // the first page.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    public void initParam() {
        // Paging starts at offset 0 with 20 items per page.
        setOffset(0);
        setPageSize(20);
        mCardList = new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
        // The host must be a MyCouponListActivity, or this cast throws ClassCastException.
        initDagger2(((MyCouponListActivity) getActivity()).getCouponInfoComponent());
    }

    protected void initDagger2(FragmentInjector couponInfoComponent) {
    }

    @Override
    public void initView(View contentView) {
        pullRefreshLayout = (PullRefreshLayout) contentView.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        final CustomErrorMaskView vPopErrorMaskView = (CustomErrorMaskView) contentView.findViewById(R.id.vw_maskView);
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, vPopErrorMaskView);
    }

    @Override
    public void initListener() {
        mLinearLayoutManager= new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The casts make clear which listener interface each registration uses, since this
        // fragment implements all three.
        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener) this);
    }

    private void registerMultiType() {
        if (mMultiTypeAdapter!=null){
            mMultiTypeAdapter.register(CouponItem.class, new CouponItemBinder(this));
            mMultiTypeAdapter.register(CouponHeaderItem.class, new CouponHeaderBinder());
            mMultiTypeAdapter.register(CouponFooterItem.class, new CouponFooterBinder());
        }
    }

    @Override
    public void onRefresh() {
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask,DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask,DELAY_TIME);
    }

    @Override
    public void onLoadMore() {
        weakHandler.removeCallbacks(loadMoreTask);
        weakHandler.postDelayed(loadMoreTask,DELAY_TIME);
    }

    private Runnable loadMoreTask = new Runnable() {
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };

    private Runnable defaultTask = new Runnable() {
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }
    };

    private Runnable refreshTask = new Runnable() {
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.REFRESH);
        }
    };

    /**
     * The base only prepares paging. DEFAULT and REFRESH restart from offset 0, and only DEFAULT
     * shows the full-screen loading mask. LOADMORE keeps the current offset. Overrides should call
     * super before fetching.
     */
    protected void startRequest(HTTP_REQUEST_OPTION httpOption) {
        if (httpOption == HTTP_REQUEST_OPTION.DEFAULT) {
            setOffset(0);
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        } else if (httpOption == HTTP_REQUEST_OPTION.REFRESH) {
            setOffset(0);
        }
    }

    protected void resetCacheList() {
        if (mCardList != null) {
            mCardList.clear();
        }
    }

    /**
     * True only when mCardList is non-null and holds at least one item. The result handler uses it
     * to keep showing old content instead of a blank or retry mask.
     */
    private boolean isUiHasRendered() {
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    /**
     * For example, a REFRESH that fails while coupons are listed ends in
     * STATE_LIST_REFRESH_COMPLETE with the old items kept. The same failure on an empty list shows
     * STATE_EMPTY_RETRY, and a failed DEFAULT load with items shown just hides the mask.
     */
    public void fetchCouponInfoResult(HTTP_REQUEST_OPTION requestOption, boolean isSuccess, CouponDataModel result, StatusError statusError) {
        LogUtils.d(TAG, "mViewController fetchCouponInfoResult  ====  "+TAG+mViewController.hashCode());
        if (isSuccess) {
            if (result != null && CollectionUtils.isNotEmpty(result.getData())) {
                if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    // Clearing before assembleDefaultData makes the new first page replace the old
                    // items rather than add to them.
                    resetCacheList();
                    assembleDefaultData(result);
                } else if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCacheList();
                    assembleDefaultData(result);
                } else {
                    // Load-more appends the new page to the current items without clearing them.
                    if (CollectionUtils.isNotEmpty(result.getData())) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                        assembleDefaultData(result);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                    }
                }
            } else {
                // A success with a null result or no data: an empty list shows the blank mask,
                // while existing items stay visible.
                if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else {
                    // Load-more that returns nothing marks the end of the list.
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                }
            }
        } else {
            if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else {
                // A failed load-more also sets STATE_LIST_NO_MORE and shows no retry mask.
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
            }
        }
        LogUtils.d(TAG, "mViewController hashCode  ====  "+TAG+mViewController.hashCode());
    }

    /**
     * Hook where subclasses turn a page of results into adapter items in mCardList. The base adds
     * nothing.
     */
    protected void assembleDefaultData(CouponDataModel result) {
    }

    protected void setTAG(String TAG) {
        this.TAG = TAG;
    }

    /**
     * Called from CouponItemBinder, which receives this fragment; the base ignores item clicks.
     */
    public void onClickCouponInfoItemCallBack(CouponModel couponModel) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weakHandler!=null){
            // Removing every callback stops a delayed refresh, retry or load-more task from
            // calling startRequest after the fragment is destroyed.
            weakHandler.removeCallbacksAndMessages((Object) null);
        }
    }

    /**
     * Share hook from CouponListView; the base does nothing, and subclasses may override it.
     */
    @Override
    public void onClickWeChatShare(CouponModel couponModel) {

    }
}

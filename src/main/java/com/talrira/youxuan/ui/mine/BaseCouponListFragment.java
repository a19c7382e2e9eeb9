/*
 * Abstract base for a coupon list screen: a pull-refresh RecyclerView with an error mask, whose
 * state follows each request result. onViewCreated runs initParam, initView, initListener and
 * registerMultiType in that order, and onLazyInitView reads the tag from the arguments and issues
 * the first DEFAULT request. Pull-to-refresh, retry and load-more are each debounced through a
 * WeakHandler for 200 ms before calling startRequest. Subclasses extend startRequest to issue the
 * actual fetch. fetchCouponInfoResult maps the outcome to a view state and calls the
 * assembleDefaultData hook to rebuild mCardList.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.badoo.mobile.util.WeakHandler;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.di.component.FragmentInjector;
import com.talrira.youxuan.model.biz.CouponDataModel;
import com.talrira.youxuan.model.biz.CouponModel;
import com.talrira.youxuan.ui.mine.view.CouponListView;
import com.talrira.youxuan.ui.mine.member.CouponFooterBinder;
import com.talrira.youxuan.ui.mine.member.CouponFooterItem;
import com.talrira.youxuan.ui.mine.member.CouponHeaderBinder;
import com.talrira.youxuan.ui.mine.member.CouponHeaderItem;
import com.talrira.youxuan.ui.mine.member.CouponItem;
import com.talrira.youxuan.ui.mine.member.CouponItemBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseCouponListFragment extends BaseFragment
    implements
        CouponListView,
        PullRefreshLoadMoreListener,
        PullRefreshRefreshListener,
        PullRefreshRetryClickListener {
    /**
     * Static and not final, so setTAG changes the one value read by every instance of this class.
     * Subclasses' own private TAG constants hide it but do not replace it.
     */
    protected static String TAG = BaseCouponListFragment.class.getSimpleName();

    protected PullRefreshLayout pullRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected PullRefreshLayoutErrorMaskViewController mViewController;
    /**
     * Created in initParam; subclasses register themselves on it in initListener and fetch through
     * it in startRequest.
     */
    public MinePresenter mMineProfileInfoPresenter;
    /**
     * Backing list of the adapter. Subclasses clear and refill it, then call notifyDataSetChanged
     * on the adapter built from it.
     */
    protected List<Object> mCardList;
    protected MultiTypeAdapter mMultiTypeAdapter;

    /**
     * Debounce window in milliseconds. A trigger repeated within 200 ms cancels the pending task
     * and reposts it, so only the last one runs.
     */
    protected static final long DELAY_TIME = 200L;
    /**
     * Holds the pending debounced tasks; onDestroy clears everything posted to it.
     */
    protected WeakHandler weakHandler = new WeakHandler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order is required. initListener uses the adapter built in initParam and the
        // controller built in initView, and registerMultiType needs the adapter.
        initParam();
        initView(view);
        initListener();
        registerMultiType();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Arguments are null when the fragment is created without newInstance; TAG then keeps its
        // current value.
        if (getArguments() != null) {
            setTAG(getArguments().getString("EXTRA_KEY"));
        }
        LogUtils.d(TAG, "onLazyInitView ==== " + TAG);
        // The first load happens here, not in onViewCreated, and uses DEFAULT so startRequest
        // shows the empty-loading mask.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    public void initParam() {
        // Paging starts at offset 0 with 20 items per page.
        setOffset(0);
        setPageSize(20);
        mCardList = new ArrayList<Object>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
        mMineProfileInfoPresenter = new MinePresenter();
    }

    @Override
    public void initView(View rootView) {
        pullRefreshLayout = rootView.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        CustomErrorMaskView maskView = rootView.findViewById(R.id.vw_maskView);
        // The controller wraps both the refresh layout and the mask view, so every later
        // setViewState call drives both.
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, maskView);
    }

    @Override
    public void initListener() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // This fragment acts as all three listeners; their callbacks post the debounced tasks
        // below.
        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener) this);
    }

    /**
     * Binds CouponItem, CouponHeaderItem and CouponFooterItem. These are the only types subclasses
     * put into mCardList, so any new card type needs a binder registered here. CouponItemBinder
     * receives this fragment; the other two binders take no arguments.
     */
    private void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(CouponItem.class, new CouponItemBinder(this));
            mMultiTypeAdapter.register(CouponHeaderItem.class, new CouponHeaderBinder());
            mMultiTypeAdapter.register(CouponFooterItem.class, new CouponFooterBinder());
        }
    }

    @Override
    public void onRefresh() {
        // Removing before posting keeps at most one refresh pending.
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

    /**
     * Base bookkeeping only; subclasses call super first and then issue the fetch. DEFAULT and
     * REFRESH both reset the offset to 0, but only DEFAULT switches to the empty-loading mask.
     * LOADMORE and other options leave both untouched.
     */
    protected void startRequest(HTTP_REQUEST_OPTION requestOption) {
        if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
            setOffset(0);
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        } else if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
            setOffset(0);
        }
    }

    /**
     * 清空原有缓存
     */
    protected void resetCacheList() {
        if (mCardList != null) {
            mCardList.clear();
        }
    }

    private boolean isUiHasRendered() {
        // True only when the list exists and holds at least one card, meaning something is already
        // on screen.
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    /**
     * Maps an option and an outcome to a view state. With empty data, REFRESH keeps the current
     * cards and completes the refresh if any are shown, otherwise shows a blank state. DEFAULT
     * hides the mask or shows blank the same way. Other options show no-more. With data, REFRESH
     * and DEFAULT clear the list and rebuild it through assembleDefaultData. On failure, retry is
     * shown only when nothing is rendered. For example, a failed REFRESH while 5 cards are shown
     * keeps them and just completes the refresh. The error argument only passes through.
     */
    public void fetchCouponInfoResult(HTTP_REQUEST_OPTION requestOption, boolean success,
                                       CouponDataModel info, final StatusError error) {

        LogUtils.d(TAG, "mViewController fetchCouponInfoResult  ====  " + TAG + mViewController.hashCode());
        if (success) { // 请求成功
            // Empty means a null model or a null or empty data list.
            if (info == null || !CollectionUtils.isNotEmpty(info.getData())) {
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
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                }
            } else { // 请求到结果
                if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    // Clearing before assembling makes a refresh replace the list rather than
                    // append to it.
                    resetCacheList();
                    assembleDefaultData(info);
                } else if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCacheList();
                    assembleDefaultData(info);
                } else {
                    if (CollectionUtils.isNotEmpty(info.getData())) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                        // Any option other than REFRESH or DEFAULT lands here, and the hook
                        // decides how the new page joins mCardList.
                        assembleDefaultData(info);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                    }
                }
            }
        } else { // 请求失败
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
                // A failed load-more is shown as no-more rather than as an error mask.
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
            }
        }
        LogUtils.d(TAG, "mViewController hashCode  ====  " + TAG + mViewController.hashCode());
    }

    protected void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending debounced task, so no startRequest runs after destroy.
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each option has its own Runnable, so removeCallbacks in one handler cancels only the same
     * kind of request.
     */
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };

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

    /**
     * 钩子方法, 若要补充请求的资料结果
     */
    protected void assembleDefaultData(CouponDataModel info) {
    }


    /**
     * Empty default; both coupon subclasses override it to inject themselves through the
     * component.
     */
    protected void initDagger2(FragmentInjector component) {
    }

    /**
     * Empty default click handler for subclasses to override.
     */
    public void onClickCouponInfoItemCallBack(CouponModel model) {
    }

    @Override
    public void onClickWeChatShare(CouponModel model) {
    }
}

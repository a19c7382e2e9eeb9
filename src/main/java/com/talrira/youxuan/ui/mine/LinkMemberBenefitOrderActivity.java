/*
 * Shows a paged list of benefit orders inside a time window and keeps it in step with
 * pull-to-refresh, load-more, retry and a time-range result from another screen. onCreate builds
 * the presenter, adapter and views, then issues a DEFAULT request, and the presenter answers
 * through fetchBenefitOrderResult. That method picks a mask state from the request kind and
 * outcome and, when data arrived, rebuilds or appends cards via assembleDefaultData. The fields
 * startTime, endTime, mType and offset are shared by every request. Gesture callbacks go through
 * weakHandler with a short debounce, while onActivityResult replaces the window and reloads with
 * OTHER.
 */
package com.talrira.youxuan.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.OrderItemModel;
import com.talrira.youxuan.model.biz.OrderListModel;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.mine.b.i;
import com.talrira.youxuan.ui.mine.b.j;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabel;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabelBinder;
import com.talrira.youxuan.ui.mine.member.OrderItemWrapper;
import com.talrira.youxuan.ui.mine.b.n;
import com.talrira.youxuan.ui.mine.d.b;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as the view the presenter reports to, as the listener for refresh, load-more and retry from
 * the controller, and as the receiver of the onClick...CallBack methods below.
 */
public class LinkMemberBenefitOrderActivity extends BaseActivity implements MineProfileView.BenefitOrderView, b.e, b.l, MineProfileView.MemberPresenter, PullRefreshLoadMoreListener, PullRefreshRefreshListener, PullRefreshRetryClickListener {

    private static final String TAG = LinkMemberBenefitOrderActivity.class.getSimpleName();

    private PullRefreshLayout pullRefreshLayout;
    private PullRefreshLayoutErrorMaskViewController mViewController;

    private TitleBar vwTitlebar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;

    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Backing list shared with mMultiTypeAdapter, so each change must be followed by a notify
     * call; index 0 holds the i entry, followed by spacers and OrderItemWrapper cards.
     */
    private List<Object> mCardList;

    /**
     * Last model either rendered from a result or returned by the time picker; assembleDefaultData
     * fills its missing times from the fields.
     */
    private OrderListModel mOrderListModel;

    /**
     * Request window in epoch milliseconds, sent with every fetchOrderList call.
     */
    private long startTime;
    private long endTime;
    /**
     * Time type stamped onto every assembled model; it starts at 0, and a value of 1 makes
     * onActivityResult end the window at the current time.
     */
    private int mType;

    /**
     * Debounce delay in milliseconds: because each callback removes its pending task before
     * posting, repeated gestures within this span collapse into one request.
     */
    private static final long DELAY_TIME = 200;

    private static final int SIZE = 20;
    /**
     * Number of order items loaded so far. LOADMORE sends it as the paging offset, for example 40
     * after two full pages of 20, while DEFAULT and OTHER zero it first and REFRESH sends 0.
     */
    private int offset = 0;

    /**
     * Posts the debounce tasks; onDestroy clears all of its callbacks and messages.
     */
    private com.badoo.mobile.util.WeakHandler weakHandler = new com.badoo.mobile.util.WeakHandler();

    /**
     * There is one Runnable per request kind. The callbacks below always pass the same instance to
     * weakHandler.removeCallbacks and then to weakHandler.postDelayed with DELAY_TIME.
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

    private MinePresenter mMineProfileInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link_member_benefit_order);

        initParam();

        initView();

        initListener();

        // Binders are registered here, after the adapter is attached but before any result can add
        // cards of these types.
        registPgmMultiTypeObj();

        // The first load skips the debounce, zeroes offset and shows the empty-loading mask.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    /**
     * Maps each card class that assembleDefaultData inserts to a binder; j and n receive this
     * activity.
     */
    private void registPgmMultiTypeObj() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(i.class, new j(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(OrderItemWrapper.class, new n(this, this));
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }

    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        // Results come back through fetchBenefitOrderResult on this activity.
        mMineProfileInfoPresenter.setBenefitOrderView(this);

        mCardList = new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);

        startTime = MxTimeUtils.getMonthStartDay();
        // the start time is never earlier than this fixed timestamp
        if (1527782400000L > startTime) {
            startTime = 1527782400000L;
        }
        endTime = Calendar.getInstance().getTimeInMillis();
        mType = 0;
        LogUtils.d(TAG, "startTime  ===  " + startTime);
        LogUtils.d(TAG, "endTime  ===  " + endTime);
    }

    @Override
    public void initView() {
        vwTitlebar = (TitleBar) findViewById(R.id.vw_titlebar);

        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        CustomErrorMaskView errorMaskView = (CustomErrorMaskView) findViewById(R.id.vw_maskView);
        // Every list and mask state in this class is set through this controller.
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, errorMaskView);
    }

    @Override
    public void initListener() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener) this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
    }

    @Override
    public void onRefresh() {
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onLoadMore() {
        weakHandler.removeCallbacks(loadMoreTask);
        weakHandler.postDelayed(loadMoreTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }

    /**
     * Prepares paging and the loading UI by request kind, then asks the presenter for one page of
     * SIZE items in the current window. LOADMORE changes neither offset nor the mask here, so its
     * offset reflects every item appended so far.
     */
    private void startRequest(HTTP_REQUEST_OPTION option) {

        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            offset = 0;
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
            // offset itself is reset only once the refreshed list replaces the current one.
        } else if (option == HTTP_REQUEST_OPTION.OTHER) {
            offset = 0;
            showLoadingView();
        }
        // REFRESH always asks from 0 so its page can replace the whole list; the other kinds pass
        // offset.
        mMineProfileInfoPresenter.fetchOrderList(option, startTime, endTime, option == HTTP_REQUEST_OPTION.REFRESH ? 0 : offset, SIZE);
    }

    @Override
    public void fetchBenefitOrderResult(HTTP_REQUEST_OPTION option, boolean isSuccess, OrderListModel orderListModel, StatusError error) {
        if (isSuccess) {
            if (orderListModel != null) {
                if (option == HTTP_REQUEST_OPTION.REFRESH) {

                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);

                    // resetCardList also zeroes offset, so assembleDefaultData counts from this
                    // page and re-adds the i entry at index 0.
                    resetCardList();

                    assembleDefaultData(orderListModel);
                } else if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);

                    resetCardList();

                    assembleDefaultData(orderListModel);
                } else if (option == HTTP_REQUEST_OPTION.OTHER) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCardList();

                    assembleDefaultData(orderListModel);

                    dismissLoadingView();
                } else {
                    // Only LOADMORE reaches this branch; an empty page ends paging without
                    // touching the cards.
                    if (CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);

                        assembleDefaultData(orderListModel);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                    }
                }

            } else {
                if (option == HTTP_REQUEST_OPTION.REFRESH) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {

                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);

                    }
                } else if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (option == HTTP_REQUEST_OPTION.OTHER) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);

                    dismissLoadingView();
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                }

            }
        } else {
            if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (option == HTTP_REQUEST_OPTION.OTHER) {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);

                dismissLoadingView();
            } else {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
            }
        }

    }

    private boolean isUiHasRendered() {
        // True only for a non-null list that passes CollectionUtils.isNotEmpty. It decides whether a result may leave the
        // current list in place instead of showing a mask.
        return ObjectUtils.checkNonNull(mCardList) && (CollectionUtils.isNotEmpty(mCardList));
    }

    /**
     * Clears without notifying; every caller follows it with assembleDefaultData, which notifies
     * the adapter.
     */
    private void resetCardList() {
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
        offset = 0;
    }

    /**
     * Stamps the model with the current type and window, advances offset, adds the i entry only
     * into an empty list, then appends one spacer before the items and one after each. Example: a
     * first page of 3 items yields 1 + 1 + 3×2 = 8 cards and leaves offset at 3; a second page of
     * 2 adds 1 + 2×2 = 5 cards and moves offset to 5.
     */
    private void assembleDefaultData(OrderListModel orderListModel) {

        this.mOrderListModel = orderListModel;

        mOrderListModel.setTimeType(mType);
        // A non-positive time in the model is treated as absent and replaced by the field value
        // when that is positive.
        if (mOrderListModel.getStartTime() <= 0 && startTime > 0) {
            mOrderListModel.setStartTime(startTime);
        }
        if (mOrderListModel.getEndTime() <= 0 && endTime > 0) {
            mOrderListModel.setEndTime(endTime);
        }
        if (CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {
            offset += orderListModel.getOrder_items().size();
        }


        // Only the first page after a reset creates the i entry, so load-more pages append below
        // it without adding a second one.
        if (mCardList.isEmpty()) {
            mCardList.add(new i(orderListModel));
        }

        if (CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {

            // A 10.0F spacer separates the previous card from the first item of this page.
            mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));

            List<OrderItemModel> orderItemModelList = orderListModel.getOrder_items();
            int listSize = orderItemModelList.size();
            for (int i = 0; i < listSize; i++) {
                OrderItemModel orderItemModel = orderItemModelList.get(i);

                mCardList.add(new OrderItemWrapper(orderItemModel));

                mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
            }
        }

        // A full notify is used because the list may have been cleared and rebuilt, not only
        // appended.
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickOrderTimeOptionItemCallBack(int position, OrderListModel orderListModel) {
        if (position == 2) {
            startActivityForResult(com.talrira.youxuan.system.b.a(this, orderListModel), 4);
        }
    }

    @Override
    public void onClickMemberInfoItemCallBack(OrderItemModel orderItemModel) {
        // Opens the activity built from the clicked order's order_sn.
        startActivity(com.talrira.youxuan.system.b.a(this, orderItemModel.getOrder_sn()));
    }

    @Override
    public void onClickOrderSpuItemCallBack(GoodModel goodModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 4:
                OrderListModel timeDataModel = data.getParcelableExtra("EXTRA_INFO");
                if (timeDataModel != null) {
                    mOrderListModel = timeDataModel;
                    if (mMultiTypeAdapter != null) {
                        mCardList.set(0, new i(mOrderListModel));
                        mMultiTypeAdapter.notifyItemChanged(0);
                    }

                    // Start and end are passed through the MxTimeUtils day helpers before they are
                    // used for the next request.
                    startTime = MxTimeUtils.getStartTimeOfDay(timeDataModel.getStartTime());
                    endTime = MxTimeUtils.getEndTimeOfDay(timeDataModel.getEndTime());
                    mType = timeDataModel.getTimeType();
                    // Type 1 overrides the picked end so that the window ends at the current
                    // moment.
                    if (mType == 1) {
                        endTime = Calendar.getInstance().getTimeInMillis();
                    }
                    startRequest(HTTP_REQUEST_OPTION.OTHER);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        weakHandler.removeCallbacksAndMessages(null);

        if (mMineProfileInfoPresenter != null) {
            // The presenter is told of destruction as well, after the pending tasks are dropped.
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}

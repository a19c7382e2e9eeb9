/*
 * Shows a paged order list, read as OrderListModel, under an income summary card for the time
 * range in mInfo. A MinePresenter created in initPresenter is asked through fetchExpiredOrderList
 * for 20 orders from the current offset. assembleDefaultData either rebuilds mCardList with the
 * summary card first or appends one OrderItemCard plus a spacer per order. The summary card is
 * built with 25, the value onCardItemClick handles to open the team income page.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.helper.MainFragmentFactory;
import com.talrira.youxuan.model.biz.OrderItemModel;
import com.talrira.youxuan.model.biz.OrderListModel;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabel;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabelBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryCard;
import com.talrira.youxuan.ui.mine.member.OrderItemCard;
import com.talrira.youxuan.ui.mine.member.OrderItemViewBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

public class OrderIncomeOfTeamFragment extends BaseOrderIncomeFragment{

    private static final String TAG = "OrderIncomeOfTeamFragment";
    /**
     * Created in initPresenter and released in onBaseMultiTypeDestroy; null outside that span.
     */
    private MinePresenter mMineProfileInfoPresenter;

    public static OrderIncomeOfTeamFragment newInstance() {
        Bundle args = new Bundle();
        OrderIncomeOfTeamFragment fragment = new OrderIncomeOfTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateTimeView() {
        // Relies on a refresh having placed the summary card at index 0; before that, set(0) on an
        // empty list throws IndexOutOfBoundsException.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 25, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.vip_team_benefit_order_title);
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setBenefitOrderView(this);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION requestOption) {
        // Returns before touching the offset when no presenter exists yet or it has been released.
        if (mMineProfileInfoPresenter == null){
            return;
        }
        updateViewStateAndOffset(requestOption);
        // Requests orders starting after the offset count already loaded, 20 at a time.
        mMineProfileInfoPresenter.fetchExpiredOrderList(requestOption,mInfo.getStartTime(),mInfo.getEndTime(), offset,20);

    }

    @Override
    protected void assembleDefaultData(Object object,boolean isLoadMore) {
        // A failed type check gives a null data, which every branch below tests for.
        OrderListModel data = ObjectUtils.checkFirstValidElement(OrderListModel.class,object) ? (OrderListModel) object : null;
        if (isLoadMore){
            // A null or empty load-more page changes nothing and sends no notification.
            if(data != null && CollectionUtils.isNotEmpty(data.getOrder_items())){
                // Example: 40 orders loaded and 12 more arriving move offset from 40 to 52.
                offset += data.getOrder_items().size();
                for (OrderItemModel newItem : data.getOrder_items()) {
                    mCardList.add(new OrderItemCard(newItem));
                    // Each order is paired with a 10-high spacer, so the list grows by two entries
                    // per order.
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }else{
            // A refresh clears everything; if data is null, the summary reuses the earlier mCount
            // and mIncome.
            mCardList.clear();
            if (null != data) {
                // Count and income are taken only on a refresh, so load-more pages never change
                // the summary.
                mCount =(int) data.getOrder_count();
                mIncome = data.getSuper_income();
            }
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 25, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));

            //初始化订单列表
            if(data != null && CollectionUtils.isNotEmpty(data.getOrder_items())){
                offset += data.getOrder_items().size();
                for (OrderItemModel newItem : data.getOrder_items()) {
                    mCardList.add(new OrderItemCard(newItem));
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
            mMineProfileInfoPresenter = null;
        }
    }

    @Override
    public void onCardItemClick(int position, int buttonId, Object data) {
        // Lets the base class handle the click first; only 25 gets extra handling here.
        super.onCardItemClick(position, buttonId, data);
        switch (buttonId) {
            case 25:
                start(MainFragmentFactory.createFragment(ApiUrls.getTeamIncomeUrl()));
                break;
        }
    }

    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            // Registers a binder for each card class used in mCardList; SpacerCard.Builder
            // instances stand in as spacer items.
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(OrderItemCard.class, new OrderItemViewBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }
}

/*
 * Shows a paged list of wholesale orders, read as OrderListModel, under an income summary card for
 * the time range in mInfo. A BenefitOrderPresenter built with this fragment handles loading.
 * startRequest asks it for 20 orders from the current offset. assembleDefaultData rebuilds or
 * extends mCardList with OrderItemCard2 entries, each followed by a spacer. The summary income
 * comes from the expected income field. onCardItemClick opens a wholesale detail screen for a
 * tapped order or the wholesale income page for 24.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.helper.MainFragmentFactory;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.OrderItemModel;
import com.talrira.youxuan.model.biz.OrderListModel;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabel;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabelBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryCard;
import com.talrira.youxuan.ui.mine.member.OrderItemBinder;
import com.talrira.youxuan.ui.mine.member.OrderItemCard2;
import com.talrira.youxuan.ui.mine.presenter.BenefitOrderPresenter;

public class OrderIncomeOfWholesaleFragment extends BaseOrderIncomeFragment implements MineProfileView.MemberPresenter {

    /**
     * Created in initPresenter and set to null in onBaseMultiTypeDestroy, after which startRequest
     * does nothing.
     */
    private BenefitOrderPresenter mPresenter;

    public static OrderIncomeOfWholesaleFragment newInstance() {
        Bundle args = new Bundle();
        OrderIncomeOfWholesaleFragment fragment = new OrderIncomeOfWholesaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateTimeView() {
        // Index 0 holds the summary card only once a refresh has run; on an empty list, set(0)
        // throws IndexOutOfBoundsException.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.wholesale_order_income_title);
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this fragment through its constructor rather than through a
        // setter.
        mPresenter = new BenefitOrderPresenter(this);
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION requestOption) {
        // Skips the request while no presenter exists, before initPresenter or after destruction.
        if (mPresenter == null){
            return;
        }
        updateViewStateAndOffset(requestOption);
        // Loads 20 orders starting after the offset count already shown.
        mPresenter.loadBenefitOrders(requestOption, mInfo.getStartTime(), mInfo.getEndTime(), offset, 20);

    }

    @Override
    protected void assembleDefaultData(Object object,boolean isLoadMore) {
        // data is null when the type check fails, and both branches check it before use.
        OrderListModel data = ObjectUtils.checkFirstValidElement(OrderListModel.class,object) ? (OrderListModel) object : null;
        if (isLoadMore){
            // A null or empty page leaves the list as it is and skips the notification.
            if(data != null && CollectionUtils.isNotEmpty(data.getOrder_items())){
                // Example: 20 orders shown plus a page of 20 raises offset to 40.
                offset += data.getOrder_items().size();
                for (OrderItemModel newItem : data.getOrder_items()) {
                    mCardList.add(new OrderItemCard2(newItem));
                    // Each order card is followed by a spacer, so n orders add 2n entries.
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }else{
            // A refresh rebuilds the whole list; if data is null, the summary keeps the previous
            // totals.
            mCardList.clear();
            if (null != data) {
                mCount =(int) data.getOrder_count();
                // Unlike the member and team screens, income here is the expected income, not the
                // super income.
                mIncome = data.getExpect_income();
            }
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));

            //初始化订单列表
            if(data != null && CollectionUtils.isNotEmpty(data.getOrder_items())){
                offset += data.getOrder_items().size();
                for (OrderItemModel newItem : data.getOrder_items()) {
                    mCardList.add(new OrderItemCard2(newItem));
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickOrderSpuItemCallBack(GoodModel goodModel) {

    }

    @Override
    public void onCardItemClick(int position, int buttonId, Object data) {
        super.onCardItemClick(position, buttonId, data);
        switch (buttonId) {
            case 34:
                // Only an OrderItemModel with a non-empty order_sn opens the wholesale detail
                // screen; any other payload is ignored.
                if (ObjectUtils.checkFirstValidElement(OrderItemModel.class,data)){
                    OrderItemModel item = (OrderItemModel) data;
                    String order_sn = item.getOrder_sn();
                    if (StringUtils.isNotEmpty(order_sn)) {
                        startActivity(IntentFactory.wholesaleIncomeDetailIntent(_mActivity,order_sn));
                    }
                }
                break;
            case 24:
                // Opens a fragment built from the wholesale income URL.
                start(MainFragmentFactory.createFragment(ApiUrls.getWholesaleIncomeUrl()));
                break;
        }

    }

    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            // The adapter needs a binder for every class in mCardList; OrderItemBinder receives
            // this fragment twice, and SpacerCard.Builder instances act as the spacer items.
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(OrderItemCard2.class, new OrderItemBinder(this, this));
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }
}

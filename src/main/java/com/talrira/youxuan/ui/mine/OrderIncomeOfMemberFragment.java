/*
 * Shows a paged list of member benefit orders, read as OrderListModel, under an income summary
 * card for the start and end time held in mInfo. initPresenter creates a MinePresenter and makes
 * this fragment its view. startRequest asks that presenter for 20 orders from the current offset.
 * assembleDefaultData turns a response object into cards and refreshes mMultiTypeAdapter. After a
 * refresh the summary card sits at index 0, and updateTimeView depends on that when it replaces
 * the card in place. Taps reach onCardItemClick, which opens an order detail screen or the member
 * income page.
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
import com.talrira.youxuan.ui.mine.member.OrderItemWrapper;
import com.talrira.youxuan.ui.mine.member.SpuOrderBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

public class OrderIncomeOfMemberFragment extends BaseOrderIncomeFragment implements MineProfileView.MemberPresenter {

    private static final String TAG = "OrderIncomeOfMemberFrag";
    /**
     * Set in initPresenter and set back to null in onBaseMultiTypeDestroy; startRequest checks for
     * null before using it.
     */
    private MinePresenter mMineProfileInfoPresenter;

    public static OrderIncomeOfMemberFragment newInstance() {
        Bundle args = new Bundle();
        OrderIncomeOfMemberFragment fragment = new OrderIncomeOfMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateTimeView() {
        // Replaces only the first entry, which a refresh in assembleDefaultData fills with the
        // summary card. Calling this before any refresh has filled mCardList makes set(0) throw
        // IndexOutOfBoundsException. The 24 is the same value that onCardItemClick handles to open
        // the member income page.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.link_member_benefit_order_title);
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setBenefitOrderView(this);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION requestOption) {
        // Skips the request when initPresenter has not run yet or onBaseMultiTypeDestroy has
        // already released the presenter.
        if (mMineProfileInfoPresenter == null){
            return;
        }
        updateViewStateAndOffset(requestOption);
        // The page size is 20, and offset counts the orders already added, so the next page starts
        // after them.
        mMineProfileInfoPresenter.fetchOrderList(requestOption,mInfo.getStartTime(),mInfo.getEndTime(), offset,20);
    }

    @Override
    public void onClickOrderSpuItemCallBack(GoodModel goodModel) {
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
            mMineProfileInfoPresenter = null;
        }
    }

    @Override
    protected void assembleDefaultData(Object object, boolean isLoadMore) {
        // data is null whenever the type check fails, so both branches test it before use.
        OrderListModel data = ObjectUtils.checkFirstValidElement(OrderListModel.class,object) ? (OrderListModel) object : null;
        if (isLoadMore){
            // A null or empty load-more page leaves the list and the adapter untouched.
            if(data != null && CollectionUtils.isNotEmpty(data.getOrder_items())){
                // Example: with 20 orders shown and a page of 7 arriving, offset goes from 20 to
                // 27.
                offset += data.getOrder_items().size();
                for (OrderItemModel newItem : data.getOrder_items()) {
                    mCardList.add(new OrderItemWrapper(newItem));
                    // Every order card is followed by a 10-high spacer, so n orders add 2n entries
                    // to mCardList.
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }else{
            // A refresh rebuilds the list from scratch; if data is null, the summary card keeps
            // the previous mCount and mIncome.
            mCardList.clear();
            if (null != data) {
                mCount =(int) data.getOrder_count();
                mIncome = data.getSuper_income();
            }
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));

            //初始化订单列表
            if(data != null && CollectionUtils.isNotEmpty(data.getOrder_items())){
                offset += data.getOrder_items().size();
                for (OrderItemModel newItem : data.getOrder_items()) {
                    mCardList.add(new OrderItemWrapper(newItem));
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCardItemClick(int position, int buttonId, Object data) {
        super.onCardItemClick(position, buttonId, data);
        switch (buttonId) {
            case 34:
                // Only an OrderItemModel payload with a non-empty order_sn opens the detail
                // screen; any other payload does nothing.
                if (ObjectUtils.checkFirstValidElement(OrderItemModel.class,data)){
                    OrderItemModel item = (OrderItemModel) data;
                    String order_sn = item.getOrder_sn();
                    if (StringUtils.isNotEmpty(order_sn)) {
                        startActivity(IntentFactory.orderIncomeDetailIntent(_mActivity,order_sn));
                    }
                }
                break;
            case 24:
                // Opens a fragment built from the member income URL.
                start(MainFragmentFactory.createFragment(ApiUrls.getMemberIncomeUrl()));
                break;
        }

    }

    @Override
    protected void registerMultiType() {
        // The adapter needs a binder for every class placed in mCardList, including
        // SpacerCard.Builder, whose instances serve as the spacer items themselves.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(OrderItemWrapper.class, new SpuOrderBinder(this, this));
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }
}

/*
 * Lists the member's benefit orders under an income summary, filling the card list and adapter
 * inherited from BaseOrderIncomeActivity. startRequest asks MinePresenter for one page of orders
 * in the selected time range. The result arrives in assembleDefaultData, which rebuilds the list
 * or appends to it and advances offset. Card clicks open the income web page or an order's detail
 * screen.
 */
package com.talrira.youxuan.ui.mine;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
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

public class MemberOrderIncomeActivity extends BaseOrderIncomeActivity implements MineProfileView.MemberPresenter {
    private static final String TAG = "MemberOrderIncomeActivity";

    /**
     * Created in initPresenter with this activity as its order view; released and nulled in
     * onBaseMultiTypeDestroy, after which startRequest does nothing.
     */
    private MinePresenter mMineProfileInfoPresenter;

    @Override
    protected void registerMultiType() {
        // Ties each card class to the binder that draws it; if the adapter is null, nothing is
        // registered.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(OrderItemWrapper.class, new SpuOrderBinder(this, this));
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setBenefitOrderView(this);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.link_member_benefit_order_title);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION optionType) {
        if (null == mMineProfileInfoPresenter) {
            return;
        }
        updateViewStateAndOffset(optionType);
        // Requests a page of 20 orders starting at offset, within mInfo's start and end times.
        mMineProfileInfoPresenter.fetchOrderList(optionType, mInfo.getStartTime(), mInfo.getEndTime(), offset, 20);
    }

    /**
     * A refresh (isAppend false) always puts the summary card at index 0 followed by a spacer. If
     * o is not an OrderListModel, the refresh keeps the previous count and income. An append adds
     * only order cards. Each order becomes two cards, the order and a 10-unit spacer, so a page of
     * 20 orders adds 40 cards while offset grows by 20, because offset counts orders, not cards.
     */
    @Override
    protected void assembleDefaultData(Object o, boolean isAppend) {
        OrderListModel orderListModel = null;
        if (ObjectUtils.checkFirstValidElement(OrderListModel.class, o)) {
            orderListModel = (OrderListModel) o;
        }
        if (isAppend) {
            if (null != orderListModel) {
                if (CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {
                    this.offset = this.offset + orderListModel.getOrder_items().size();
                    for (OrderItemModel orderItemModel : orderListModel.getOrder_items()) {
                        mCardList.add(new OrderItemWrapper(orderItemModel));
                        mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
                    }
                    // On append, the adapter is notified only when items came back.
                    mMultiTypeAdapter.notifyDataSetChanged();
                }
            }
        } else {
            mCardList.clear();
            if (null != orderListModel) {
                mCount = (int) orderListModel.getOrder_count();
                mIncome = orderListModel.getSuper_income();
            }
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
            if (null != orderListModel) {
                if (CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {
                    this.offset = this.offset + orderListModel.getOrder_items().size();
                    for (OrderItemModel orderItemModel : orderListModel.getOrder_items()) {
                        mCardList.add(new OrderItemWrapper(orderItemModel));
                        mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
                    }
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateTimeView() {
        // Relies on the summary card sitting at index 0, where every refresh places it.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
            mMineProfileInfoPresenter = null;
        }
    }

    @Override
    public void onCardItemClick(int layoutPosition, int viewType, Object data) {
        super.onCardItemClick(layoutPosition, viewType, data);

        switch (viewType) {
            // 24 is the view type passed to IncomeSummaryCard, so tapping the summary opens the
            // member income web page.
            case 24:
                startActivity(IntentFactory.webViewIntentForUrl(MemberOrderIncomeActivity.this, ApiUrls.getMemberIncomeUrl()));
                break;
            // Order cards open the detail screen only when data is an OrderItemModel with a
            // non-empty order number.
            case 34:
                if (ObjectUtils.checkFirstValidElement(OrderItemModel.class, data)) {
                    OrderItemModel orderItemModel = (OrderItemModel) data;
                    String orderSn = orderItemModel.getOrder_sn();
                    if (StringUtils.isNotEmpty(orderSn)) {
                        startActivity(IntentFactory.orderIncomeDetailIntent(MemberOrderIncomeActivity.this, orderSn));
                    }
                }
                break;
        }
    }

    @Override
    public void onClickOrderSpuItemCallBack(GoodModel goodModel) {

    }
}

/*
 * Shows wholesale order income as a card list: a summary header, then one order card per order,
 * each followed by a grey spacer. startRequest asks BenefitOrderPresenter for 20 orders from
 * offset within the mInfo time range. assembleDefaultData rebuilds the list on a fresh load and
 * appends on a later page. Tapping the header opens the income web page, and tapping an order
 * opens its detail by order number.
 */
package com.talrira.youxuan.ui.mine;

import android.content.Intent;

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
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabel;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabelBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryCard;
import com.talrira.youxuan.ui.mine.member.OrderItemBinder;
import com.talrira.youxuan.ui.mine.member.OrderItemCard2;
import com.talrira.youxuan.ui.mine.presenter.BenefitOrderPresenter;
import com.talrira.youxuan.ui.mine.view.MineProfileView;

public class WholeSaleIncomeActivity extends BaseOrderIncomeActivity implements MineProfileView.MemberPresenter {

    /**
     * Created in initPresenter and cleared on destroy; while it is null, startRequest does
     * nothing.
     */
    private BenefitOrderPresenter mPresenter;

    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            // The order binder gets the activity twice, once more as the MemberPresenter this
            // class implements.
            mMultiTypeAdapter.register(OrderItemCard2.class, new OrderItemBinder(this, this));
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BenefitOrderPresenter(this);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.wholesale_order_income_title);
    }

    @Override
    protected void updateTimeView() {
        // Position 0 holds the header after a fresh load; before any load the list is empty and
        // List.set throws.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option) {
        if (mPresenter == null) {
            return;
        }
        // Runs before the presenter call, which reads offset.
        updateViewStateAndOffset(option);
        // 20 is the page size; offset counts orders received, not list rows.
        mPresenter.loadBenefitOrders(option, mInfo.getStartTime(), mInfo.getEndTime(), offset, 20);
    }


    @Override
    protected void assembleDefaultData(Object data, boolean append) {
        OrderListModel orderListModel = null;
        // A rejected result counts as empty: an append adds nothing, and a fresh load shows only
        // the header.
        if (ObjectUtils.checkFirstValidElement(OrderListModel.class, data)) {
            orderListModel = (OrderListModel) data;
        }

        if (append) {
            if (orderListModel != null && CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {
                // Offset grows by the order count, e.g. from 20 to 40 after a second full page,
                // while the list gains two rows per order.
                offset = offset + orderListModel.getOrder_items().size();
                for (OrderItemModel model : orderListModel.getOrder_items()) {
                    mCardList.add(new OrderItemCard2(model));
                    mCardList.add(new SpacerCard.Builder().setHeight(10.0f).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }

        } else {
            // Order i of this page lands at list index 2 + 2*i, after the header and its spacer.
            mCardList.clear();
            // Without a model, the header keeps the previous count and income.
            if (orderListModel != null) {
                mCount = (int) orderListModel.getOrder_count();
                mIncome = orderListModel.getExpect_income();
            }
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 24, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10.0f).setColor(R.color.c_f6f6f6));

            if (orderListModel != null && CollectionUtils.isNotEmpty(orderListModel.getOrder_items())) {
                offset = offset + orderListModel.getOrder_items().size();
                for (OrderItemModel model : orderListModel.getOrder_items()) {
                    mCardList.add(new OrderItemCard2(model));
                    mCardList.add(new SpacerCard.Builder().setHeight(10.0f).setColor(R.color.c_f6f6f6));
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCardItemClick(int pos, int cardType, Object cardInfo) {
        super.onCardItemClick(pos, cardType, cardInfo);
        // 24: income summary header, 34: order item
        switch (cardType) {
            case 24:
                startActivity(IntentFactory.webViewIntentForUrl(this, ApiUrls.getWholesaleIncomeUrl()));
                break;
            case 34:
                // A payload that is not an OrderItemModel, or an empty order number, is ignored
                // silently.
                if (!(ObjectUtils.checkFirstValidElement(OrderItemModel.class, cardInfo))) {
                    return;
                }
                OrderItemModel item = (OrderItemModel) cardInfo;
                String orderSN = item.getOrder_sn();
                if (!StringUtils.isNotEmpty(orderSN)) {
                    return;
                }

                Intent incomeDetailIntent = IntentFactory.wholesaleIncomeDetailIntent(this, orderSN);
                startActivity(incomeDetailIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickOrderSpuItemCallBack(GoodModel model) {

    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mPresenter != null) {
            // Nulling it makes later startRequest calls return early.
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}

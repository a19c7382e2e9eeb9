/*
 * Lists team orders inside the shared order-income screen. The base class calls these hooks.
 * startRequest asks the presenter for a 20-item order page within mInfo's time window.
 * assembleDefaultData either rebuilds the list, with a summary header followed by order cards, or
 * appends more order cards. Tapping a card of type 25, the value given to this screen's summary
 * card, opens the team benefit web page.
 */
package com.talrira.youxuan.ui.mine;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.OrderItemModel;
import com.talrira.youxuan.model.biz.OrderListModel;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabel;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabelBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryCard;
import com.talrira.youxuan.ui.mine.member.OrderItemCard;
import com.talrira.youxuan.ui.mine.member.OrderItemViewBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

/**
 * 团长订单列表
 */
public class VipTeamBenefitOrderActivity extends BaseOrderIncomeActivity {
    private static final String TAG = "VipTeamBenefitOrderActivity";
    private MinePresenter mMineProfileInfoPresenter;

    @Override
    protected void registerMultiType() {
        // Each card class used in mCardList must be registered, or the adapter cannot bind it.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(OrderItemCard.class, new OrderItemViewBinder());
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
        mTitleBar.setDefaultTitleInfo(R.string.vip_team_benefit_order_title);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION type) {
        // After destroy the presenter is null and requests become no-ops.
        if (mMineProfileInfoPresenter == null) {
            return;
        }
        // Runs before the fetch, so the request uses the offset this call leaves.
        updateViewStateAndOffset(type);
        mMineProfileInfoPresenter.fetchExpiredOrderList(type, mInfo.getStartTime(), mInfo.getEndTime(), offset, 20);
    }

    @Override
    protected void assembleDefaultData(Object data, boolean isRefresh) {
        OrderListModel listModel = null;
        if (ObjectUtils.checkFirstValidElement(OrderListModel.class, data)) {
            listModel = (OrderListModel) data;
        }

        // Appends orders without touching the header, so count and income stay as the last rebuild
        // set them.
        if (isRefresh) {
            if (listModel != null && CollectionUtils.isNotEmpty(listModel.getOrder_items())) {
                // The offset counts orders, not cards. Each order adds itself plus a spacer, so 4
                // orders add 8 cards and raise the offset by 4.
                offset += listModel.getOrder_items().size();

                for (OrderItemModel item : listModel.getOrder_items()) {
                    mCardList.add(new OrderItemCard(item));
                    mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        } else {
            mCardList.clear();
            // Totals are refreshed only on a rebuild. If the reply is rejected, the header shows
            // the previous count and income.
            if (listModel != null) {
                mCount = (int) listModel.getOrder_count();
                mIncome = listModel.getSuper_income();
            }
            // The header is always placed at index 0 with 25 as its type, the value
            // onCardItemClick checks.
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 25, mInfo));

            mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
            if (listModel != null && CollectionUtils.isNotEmpty(listModel.getOrder_items())) {
                offset += listModel.getOrder_items().size();
                for (OrderItemModel item : listModel.getOrder_items()) {
                    mCardList.add(new OrderItemCard(item));
                    mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateTimeView() {
        // Replaces only the header so it reflects the current mInfo, keeping the loaded orders.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 25, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mMineProfileInfoPresenter != null) {
            // Releases the presenter, and the null also stops further startRequest calls.
            mMineProfileInfoPresenter.onDestroy();
            mMineProfileInfoPresenter = null;
        }
    }

    @Override
    public void onCardItemClick(int position, int cardType, Object data) {
        // The base handling runs first; a type-25 card then additionally opens the team benefit
        // page in a web view.
        super.onCardItemClick(position, cardType, data);
        if (cardType == 25) {
            startActivity(IntentFactory.webViewIntentForUrl(this, ApiUrls.getTeamBenefitUrl()));
        }
    }
}

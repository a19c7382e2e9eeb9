/*
 * Shows members from the VIP recommendation list inside the shared order-income screen. The base
 * class calls these hooks. initPresenter wires a MinePresenter to this view, and startRequest asks
 * it for a 20-item page within mInfo's start and end times at the current offset.
 * assembleDefaultData turns each reply into cards, either rebuilding the list or appending to it.
 * The income summary always sits at index 0, so updateTimeView can replace it in place.
 */
package com.talrira.youxuan.ui.mine;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.MemberModel;
import com.talrira.youxuan.model.biz.VipListModel;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabel;
import com.talrira.youxuan.ui.mine.member.BenefitOrderLabelBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryBinder;
import com.talrira.youxuan.ui.mine.member.IncomeSummaryCard;
import com.talrira.youxuan.ui.mine.member.VipMemberCard;
import com.talrira.youxuan.ui.mine.member.VipMemberViewBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

/**
 * 推荐会员订单列表
 */
public class VipRecommendBenefitOrderActivity extends BaseOrderIncomeActivity {
    private static final String TAG = "VipRecommendBenefitOrderActivity";
    private MinePresenter mMineProfileInfoPresenter;

    @Override
    protected void registerMultiType() {
        // Every card class added to mCardList below must be registered here, or the adapter cannot
        // bind it.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(VipMemberCard.class, new VipMemberViewBinder());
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
        mTitleBar.setDefaultTitleInfo(R.string.recommend_vip_title);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION type) {
        // After onBaseMultiTypeDestroy nulls the presenter, later requests are ignored.
        if (mMineProfileInfoPresenter == null) {
            return;
        }
        // Runs before the fetch, so the request uses the offset this call leaves.
        updateViewStateAndOffset(type);
        mMineProfileInfoPresenter.fetchVipList(type, mInfo.getStartTime(), mInfo.getEndTime(), offset, 20);
    }

    @Override
    protected void assembleDefaultData(Object data, boolean isRefresh) {
        VipListModel vipListModel = null;
        // Count and income are taken from any accepted reply, whichever branch runs below.
        if (ObjectUtils.checkFirstValidElement(VipListModel.class, data)) {
            vipListModel = (VipListModel) data;
            mCount = vipListModel.getVip_count();
            mIncome = vipListModel.getVip_income();
        }

        // When true, new members are appended after the existing cards. When false, the list is
        // rebuilt from scratch with the summary header first.
        if (isRefresh) {
            if (vipListModel != null && CollectionUtils.isNotEmpty(vipListModel.getVip_items())) {
                // The offset advances by members received, not cards added. Each member adds two
                // cards with its spacer, so 3 members add 6 cards and raise the offset by 3.
                offset += vipListModel.getVip_items().size();
                for (MemberModel member : vipListModel.getVip_items()) {
                    mCardList.add(new VipMemberCard(member));
                    mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        } else {
            // The rebuild always puts the summary card at index 0, which updateTimeView relies on.
            // It does this even when the reply is empty or not a VipListModel.
            mCardList.clear();
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 32, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
            if (vipListModel != null && CollectionUtils.isNotEmpty(vipListModel.getVip_items())) {
                offset += vipListModel.getVip_items().size();
                for (MemberModel member : vipListModel.getVip_items()) {
                    mCardList.add(new VipMemberCard(member));
                    mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
                }
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateTimeView() {
        // Rebuilds only the header card with the current mInfo and totals, leaving the member
        // cards untouched.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 32, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        // Releases the presenter, and the null also stops further startRequest calls.
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
            mMineProfileInfoPresenter = null;
        }
    }
}

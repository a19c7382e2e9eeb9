/*
 * Lists VIP members for the time range in mInfo, under an income summary card, in pages of 20.
 * initPresenter creates a MinePresenter, and startRequest asks it for vip entries from the current
 * offset. assembleDefaultData turns a VipListModel into one VipMemberCard per member, each
 * followed by a spacer. Unlike the order screens, this one takes the count and income totals from
 * every response, load-more pages included.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;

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

public class OrderIncomeOfRecommendFragment extends BaseOrderIncomeFragment{

    /**
     * Non-null only between initPresenter and onBaseMultiTypeDestroy; startRequest returns early
     * when it is null.
     */
    private MinePresenter mMineProfileInfoPresenter;
    public static OrderIncomeOfRecommendFragment newInstance() {
        Bundle args = new Bundle();
        OrderIncomeOfRecommendFragment fragment = new OrderIncomeOfRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateTimeView() {
        // Assumes a refresh has already put the summary card at index 0; on an empty list, set(0)
        // throws. The summary card on this screen is built with 32 in both places.
        mCardList.set(0, new IncomeSummaryCard(mCount, mIncome, 32, mInfo));
        mMultiTypeAdapter.notifyItemChanged(0);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.recommend_vip_title);
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setBenefitOrderView(this);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION requestOption) {
        // Skips the request before initPresenter has run or after the presenter has been released.
        if (mMineProfileInfoPresenter == null){
            return;
        }
        updateViewStateAndOffset(requestOption);
        mMineProfileInfoPresenter.fetchVipList(requestOption,mInfo.getStartTime(),mInfo.getEndTime(), offset,20);
    }

    @Override
    protected void assembleDefaultData(Object object,boolean isLoadMore) {
        VipListModel data = ObjectUtils.checkFirstValidElement(VipListModel.class,object) ? (VipListModel) object : null;
        // Totals update on load-more pages too, but only a refresh or updateTimeView redraws the
        // summary card with them.
        if (null != data) {
            mCount = data.getVip_count();
            mIncome = data.getVip_income();
        }

        if (isLoadMore){
            // A null or empty page adds nothing and skips the adapter notification.
            if(data != null && CollectionUtils.isNotEmpty(data.getVip_items())){
                // Example: offset 20 plus a page of 5 members gives 25 for the next request.
                offset += data.getVip_items().size();
                for (MemberModel item : data.getVip_items()) {
                    mCardList.add(new VipMemberCard(item));
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                }
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }else{
            // A refresh starts over with the summary card and a spacer. With 3 members the list
            // ends up holding 2 + 2×3 = 8 entries.
            mCardList.clear();
            mCardList.add(new IncomeSummaryCard(mCount, mIncome, 32, mInfo));
            mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
            //初始化订单列表
            if(data != null && CollectionUtils.isNotEmpty(data.getVip_items())){
                offset += data.getVip_items().size();
                for (MemberModel item : data.getVip_items()) {
                    mCardList.add(new VipMemberCard(item));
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
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            // Each card class placed in mCardList needs a binder here; SpacerCard.Builder
            // instances are themselves the spacer items.
            mMultiTypeAdapter.register(IncomeSummaryCard.class, new IncomeSummaryBinder(this));
            mMultiTypeAdapter.register(BenefitOrderLabel.class, new BenefitOrderLabelBinder());
            mMultiTypeAdapter.register(VipMemberCard.class, new VipMemberViewBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }
}

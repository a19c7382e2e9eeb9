/*
 * Fragment version of the linked-member list. It extends BaseMultiTypeFragment, which provides
 * mTitleBar, pullRefreshLayout, mViewController, mCardList and mMultiTypeAdapter, and it overrides
 * that class's hooks to set the title, presenter, binders, request and card building. A DEFAULT
 * request starts once the view exists, and the presenter's answer is passed to the inherited
 * updatePageView. Tapping the promotion card pops this fragment and posts TabSelectedEvent(0) on
 * the event bus scoped to the host activity.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.LinkMemberListModel;
import com.talrira.youxuan.model.biz.MemberModel;
import com.talrira.youxuan.event.TabSelectedEvent;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.mine.member.PromotionCard;
import com.talrira.youxuan.ui.mine.member.PromotionBinder;
import com.talrira.youxuan.ui.mine.member.MemberCountItem;
import com.talrira.youxuan.ui.mine.member.MemberCountBinder;
import com.talrira.youxuan.ui.mine.member.MemberItem;
import com.talrira.youxuan.ui.mine.member.MemberUserBinder;
import com.talrira.youxuan.ui.mine.member.MemberLabelItem;
import com.talrira.youxuan.ui.mine.member.MemberLabelBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.activity.fragment.BaseMultiTypeFragment;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.net.daylily.http.error.StatusError;

import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class MyMemberListFragment extends BaseMultiTypeFragment implements MineProfileView.PromotionCallback, MineProfileView.LinkMemberCallback, CardItemClickListener {
    private MinePresenter mMineProfileInfoPresenter;


    /**
     * Creates the fragment with an empty argument Bundle; it takes no parameters.
     */
    public static MyMemberListFragment newInstance() {
        Bundle args = new Bundle();
        MyMemberListFragment fragment = new MyMemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is DEFAULT, so the loading mask covers the page until the presenter
        // answers.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setMiddleText(R.string.my_link_member_title);
        mTitleBar.setHasDivider(false);
    }

    @Override
    public void initView(View view ) {
        super.initView(view);

        // Turns off pull-up load-more on the inherited layout, so only default and refresh loads
        // happen.
        pullRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        // Sends results back to this fragment's fetchMyLinkMemberResult.
        mMineProfileInfoPresenter.setLinkMemberView(this);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option){
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }
        mMineProfileInfoPresenter.fetchMyLinkMember(option);
    }

    private void resetCardList(){
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
    }

    @Override
    protected void assembleDefaultData(Object data, boolean isCache) {
        LinkMemberListModel linkMemberListModel = null;
        if(data != null && ObjectUtils.checkFirstValidElement(LinkMemberListModel.class, data)) {
            resetCardList();
            linkMemberListModel = (LinkMemberListModel)data;
        }

        //会员用户数
        mCardList.add(new MemberCountItem(linkMemberListModel));
        //推广
        mCardList.add(new PromotionCard(R.drawable.bg_member_share_promotion));
        //空白
        mCardList.add(new SpacerCard.Builder().setHeight(20.0f).setColor(R.color.transparent));
        mCardList.add(new SpacerCard.Builder().setHeight(10.0f).setColor(R.color.c_f6f6f6));

        // With 3 members this adds a label, a 0.5 divider, 3 member cards and 2 dividers, for 11
        // cards counting the header.
        if(linkMemberListModel!=null && CollectionUtils.isNotEmpty(linkMemberListModel.getMember_list())){
            //会员列表
            mCardList.add(new MemberLabelItem(getString(R.string.my_link_member_all)));
            mCardList.add(new SpacerCard.Builder().setHeight(0.5f).setColor(R.color.c_e8e8e8));

            List<MemberModel> memberModelList = linkMemberListModel.getMember_list();
            for(int i = 0; i < memberModelList.size(); i++) {
                MemberModel memberModel = memberModelList.get(i);
                mCardList.add(new MemberItem(memberModel));
                // No divider after the last member, so n members get n − 1 dividers.
                if(i!=memberModelList.size() - 1) {
                    mCardList.add(new SpacerCard.Builder().setHeight(1.0f).setColor(R.color.c_e8e8e8));
                }
            }

        }

        // The list was rebuilt in place, so the adapter is told that every item may have changed.
        mMultiTypeAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if(null != mMineProfileInfoPresenter){
            mMineProfileInfoPresenter.onDestroy();
        }
    }

    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(MemberCountItem.class, new MemberCountBinder(this));
            mMultiTypeAdapter.register(PromotionCard.class, new PromotionBinder(this));;
            mMultiTypeAdapter.register(MemberLabelItem.class, new MemberLabelBinder());
            mMultiTypeAdapter.register(MemberItem.class, new MemberUserBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }

    @Override
    public void onCardItemClick(int cardType, int actionType, Object obj) {

    }

    @Override
    public void fetchMyLinkMemberResult(HTTP_REQUEST_OPTION request, boolean success, LinkMemberListModel result, StatusError err) {
        // Passes the request kind, success flag and model to the inherited updatePageView; err is
        // not passed on.
        updatePageView(request, success, result);
    }

    @Override
    public void onClickPromotionItemCallBack() {
        // Pops this fragment first, then posts TabSelectedEvent(0) to the bus of the host activity
        // _mActivity.
        pop();
        EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(0));
    }
}

/*
 * Shows the user's VIP team as a list of cards and lets the user open a QR code for a promotion.
 * When the view is created, the fragment asks the presenter for the team. The result is passed to
 * the base class's updatePageView. assembleDefaultData rebuilds the whole card list on every call:
 * fixed team, blank, header, promotion and spacer cards come first, then member rows when members
 * exist. Tapping the promotion card sends a serialized VipCodeModel through the same presenter.
 * The returned mini-program code is then shown as a QR code.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.helper.QrCodeHelper;
import com.talrira.youxuan.model.biz.MemberModel;
import com.talrira.youxuan.model.biz.MiniProgramCodeModel;
import com.talrira.youxuan.model.biz.VipCodeModel;
import com.talrira.youxuan.model.biz.VipTeamModel;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.member.BlankCard;
import com.talrira.youxuan.ui.mine.member.BlankCardHolder;
import com.talrira.youxuan.ui.mine.member.HeaderBinder;
import com.talrira.youxuan.ui.mine.member.HeaderCard;
import com.talrira.youxuan.ui.mine.member.MemberBinder;
import com.talrira.youxuan.ui.mine.member.MemberCard;
import com.talrira.youxuan.ui.mine.member.MemberLabelBinder;
import com.talrira.youxuan.ui.mine.member.MemberLabelItem;
import com.talrira.youxuan.ui.mine.member.PromotionBinder;
import com.talrira.youxuan.ui.mine.member.PromotionCard;
import com.talrira.youxuan.ui.mine.member.VipTeamBinder;
import com.talrira.youxuan.ui.mine.member.VipTeamCard;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.widget.activity.fragment.BaseMultiTypeFragment;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.List;

public class MyTeamListFragment
    extends BaseMultiTypeFragment
    implements MineProfileView.PromotionCallback, MineProfileView.MiniProgramCodeCallback,
    MineProfileView.TeamPromotionView, PullRefreshLoadMoreListener, PullRefreshRefreshListener,
    PullRefreshRetryClickListener {

    /**
     * Created in initPresenter and registered as both the team view and the mini-program view. The
     * team request and the code request both go through this presenter.
     */
    private MinePresenter mMineProfileInfoPresenter;

    /**
     * The arguments bundle is always empty, because this fragment takes no parameters.
     */
    public static MyTeamListFragment newInstance() {
        Bundle args = new Bundle();

        MyTeamListFragment fragment = new MyTeamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses DEFAULT, so startRequest shows the full-page loading mask.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    protected void initTitle() {
        mTitleBar.setHasDivider(false);
        mTitleBar.setMiddleText(R.string.my_vip_team_title);
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setVipTeamView(this);
        mMineProfileInfoPresenter.setMiniProgramView(this);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option) {
        // Only DEFAULT puts up the empty-loading mask. Any other option leaves the current view
        // state as it is, so cards already shown stay visible.
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }

        mMineProfileInfoPresenter.fetchMyVipTeam(option, 0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Load more is switched off on the pull layout, so this screen is only ever reloaded as a
        // whole.
        pullRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void assembleDefaultData(Object data, boolean isCacheData) {
        // The cast happens only when data is non-null and ObjectUtils confirms it as a
        // VipTeamModel. Otherwise the model is null, and the fixed cards are still built without
        // any member rows.
        VipTeamModel vipTeamModel =
            (data != null && ObjectUtils.checkFirstValidElement(VipTeamModel.class, data)) ?
                (VipTeamModel) data : null;

        // Clearing first means each result replaces the list instead of appending to it.
        mCardList.clear();
        // The team card may receive a null model when the data was missing or of the wrong type.
        mCardList.add(new VipTeamCard(vipTeamModel));

        // 留白
        mCardList.add(new BlankCard());

        mCardList.add(new HeaderCard());

        mCardList.add(new PromotionCard(R.drawable.bg_vip_recommend_promotion));

        // A 20-high transparent spacer is followed by a 10-high tinted band that separates the
        // fixed part from the members.
        mCardList.add(new SpacerCard.Builder().setHeight(20).setColor(R.color.transparent));
        mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
        if (vipTeamModel != null) {
            // The "all members" label and its thin divider are added only when the member list is
            // non-empty.
            if (CollectionUtils.isNotEmpty(vipTeamModel.getMember_list())) {
                mCardList.add(new MemberLabelItem(getString(R.string.my_vip_team_all)));
                mCardList.add(new SpacerCard.Builder().setHeight(0.5f).setColor(R.color.c_e8e8e8));
                List<MemberModel> memberModelList = vipTeamModel.getMember_list();
                int size = memberModelList.size();
                for (int i = 0; i < size; i++) {
                    MemberModel memberModel = memberModelList.get(i);
                    mCardList.add(new MemberCard(memberModel));
                    // Separators go only between members. For example, 3 members give Member,
                    // Spacer, Member, Spacer, Member, which is 2 separators and none after the
                    // last.
                    if (i != (size - 1)) {
                        mCardList.add(
                            new SpacerCard.Builder().setHeight(1).setColor(R.color.c_e8e8e8));
                    }
                }
            }
        }
        // A full data-set notification is needed because the list was rebuilt from scratch.
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
        }
    }

    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(VipTeamCard.class, new VipTeamBinder());
            mMultiTypeAdapter.register(HeaderCard.class, new HeaderBinder());
            // The binder receives this fragment, and a tap on the promotion card arrives at
            // onClickPromotionItemCallBack.
            mMultiTypeAdapter.register(PromotionCard.class, new PromotionBinder(this));
            mMultiTypeAdapter.register(MemberLabelItem.class, new MemberLabelBinder());
            mMultiTypeAdapter.register(MemberCard.class, new MemberBinder());
            // The SpacerCard.Builder objects are themselves the list items, so the binder is
            // registered on the Builder class.
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
            mMultiTypeAdapter.register(BlankCard.class, new BlankCardHolder());
        }
    }

    @Override
    public void fetchMyVipTeamResult(HTTP_REQUEST_OPTION option, boolean result,
        VipTeamModel vipTeamModel, StatusError error) {
        // The error is not used here. Only the option, the success flag and the model are
        // forwarded.
        updatePageView(option, result, vipTeamModel);
    }

    @Override
    public void fetchMiniProgramCodeResult(boolean result, MiniProgramCodeModel model,
        StatusError error) {
        // On failure nothing is shown. On success the model is read without a null check.
        if (result) {
            String codeUrl = model.getCode();
            QrCodeHelper.showQrCode(_mActivity, codeUrl);
        }
    }

    @Override
    public void onClickPromotionItemCallBack() {
        shareToMiniProgram();
    }

    /**
     * Page 5 and the account's VIP info are serialized with fastjson, and that JSON string is the
     * request parameter. The answer comes back in fetchMiniProgramCodeResult.
     */
    private void shareToMiniProgram() {
        VipCodeModel vipCodeModel = new VipCodeModel();
        vipCodeModel.setToPage(5);
        vipCodeModel.setVip(AccountManager2.getInstance().getVipInfo());
        String vipCodeStr = JSON.toJSONString(vipCodeModel);

        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.fetchMiniProgramCode(vipCodeStr);
        }
    }

}

/*
 * Shows the user's linked members as a vertical list of mixed cards: MinePresenter fetches a
 * LinkMemberListModel, and MultiTypeAdapter draws mCardList using the binders registered for each
 * card class. onCreate must run initParam first, because it creates the presenter, the list and
 * the adapter that initListener and registPgmMultiTypeObj use; it then sends a DEFAULT request.
 * Pull-to-refresh and retry taps are delayed through a WeakHandler and then call startRequest. The
 * presenter answers in fetchMyLinkMemberResult, which picks a mask state from the request kind,
 * the success flag and whether cards are already shown, then rebuilds mCardList in place.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.badoo.mobile.util.WeakHandler;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.LinkMemberListModel;
import com.talrira.youxuan.model.biz.MemberModel;
import com.talrira.youxuan.system.IntentFactory;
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
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的会员
 */

public class MyLinkMemberActivity extends BaseActivity implements MineProfileView.PromotionCallback,
        MineProfileView.LinkMemberCallback, CardItemClickListener, PullRefreshLoadMoreListener,
        PullRefreshRefreshListener, PullRefreshRetryClickListener {
    /**
     * Wait before a refresh or retry request runs; each trigger first removes the pending task, so
     * triggers less than 200 ms apart end in one request.
     */
    private static final long DELAY_TIME = 200L;

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView            mRecyclerView;
    private TitleBar                vwTitlebar;
    /**
     * Switches between the list and the error mask (loading, blank, retry) and reports refresh and
     * retry gestures; created in initView.
     */
    private PullRefreshLayoutErrorMaskViewController mViewController;

    /**
     * Sends its results back to this activity because of setLinkMemberView; released in onDestroy.
     */
    private MinePresenter mMineProfileInfoPresenter;

    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * The adapter is built on this same list object, so the code changes it in place with clear
     * and add; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<Object>            mCardList;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Delays the two request tasks below; onDestroy removes both so a delayed request cannot start
     * after the screen is gone.
     */
    private WeakHandler             weakHandler    = new WeakHandler();
    /**
     * Full load that shows the loading mask first; posted by onRetryClick.
     */
    private Runnable                defaultTask    = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }
    };
    /**
     * Reload that leaves the current cards and mask as they are; posted by onRefresh.
     */
    private Runnable                refreshTask    = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.REFRESH);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_linkmember);

        initWindowBackground();
        // Order matters: initParam creates the adapter that initListener attaches to the
        // RecyclerView, and initView creates mViewController before initListener registers
        // listeners on it.
        this.initParam();
        this.initView();
        this.initListener();

        // Runs after initParam because it does nothing while mMultiTypeAdapter is null.
        registPgmMultiTypeObj();
        // The first load is DEFAULT, so the whole screen shows the loading mask until the result
        // arrives.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    /**
     * Maps each card class to its binder; spacers are stored as SpacerCard.Builder objects, so the
     * Builder class itself is the registered type, and the count and promotion binders take this
     * activity as their callback.
     */
    private void registPgmMultiTypeObj() {
        if(mMultiTypeAdapter != null){
            mMultiTypeAdapter.register(MemberCountItem.class, new MemberCountBinder(this));
            mMultiTypeAdapter.register(PromotionCard.class, new PromotionBinder(this));;
            mMultiTypeAdapter.register(MemberLabelItem.class, new MemberLabelBinder());
            mMultiTypeAdapter.register(MemberItem.class, new MemberUserBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }

    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setLinkMemberView(this);
        mCardList = new ArrayList<>();
        // The adapter wraps mCardList directly, so later changes to the list only need a notify
        // call.
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView() {
        vwTitlebar = (TitleBar)findViewById(R.id.vw_titlebar);
        pullRefreshLayout = (PullRefreshLayout)findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        CustomErrorMaskView errorMaskView = (CustomErrorMaskView)findViewById(R.id.vw_maskView);
        // The controller drives both the pull layout and the error mask, so list states and mask
        // states all go through it.
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, errorMaskView);
    }

    @Override
    public void initListener() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // Only refresh and retry are wired; onLoadMore is never registered here.
        mViewController.setOnRefreshListener(this);
        mViewController.setOnRetryClickListener(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Example: two pulls 100 ms apart; the second removes the first task, so one REFRESH
        // request starts 200 ms after the second pull.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }

    /**
     * DEFAULT covers the screen with the loading mask; REFRESH and any other option leave the view
     * state unchanged before the presenter request.
     */
    private void startRequest(HTTP_REQUEST_OPTION option){
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }else if(option == HTTP_REQUEST_OPTION.REFRESH){
        }
        mMineProfileInfoPresenter.fetchMyLinkMember(option);
    }

    /**
     * Decision table: success with data rebuilds the cards; success without data or failure keeps
     * existing cards when some are shown, otherwise shows the blank (no data) or retry (failure)
     * mask. Any kind other than DEFAULT or REFRESH is treated as a load-more answer.
     */
    @Override
    public void fetchMyLinkMemberResult(HTTP_REQUEST_OPTION request, boolean success, LinkMemberListModel result, StatusError err) {

        if (success) {
            if (result != null) {

                // REFRESH stops the refresh state, DEFAULT hides the loading mask, and both
                // rebuild all cards from the new model.
                if (request == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    assembleDefaultData(result);
                } else if (request == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCardList();
                    assembleDefaultData(result);
                } else {
                    // Load-more answer: a non-empty member list means more may follow; an empty
                    // one marks the end without changing the cards.
                    if (CollectionUtils.isNotEmpty(result.getMember_list())) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                        assembleDefaultData(result);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                    }
                }

            } else {
                if (request == HTTP_REQUEST_OPTION.REFRESH) {
                    // An empty refresh keeps the cards already drawn and only ends the refresh;
                    // with nothing drawn the screen shows the blank state.
                    if (this.isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (request == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (this.isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                }
            }
        } else {
            // On failure, existing cards stay visible; with nothing drawn the retry mask appears,
            // and tapping it reaches onRetryClick.
            if (request == HTTP_REQUEST_OPTION.DEFAULT) {
                if (this.isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (request == HTTP_REQUEST_OPTION.REFRESH) {
                if (this.isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
            }
        }
    }

    @Override
    public void onCardItemClick(int cardType, int actionType, Object obj) {

    }

    /**
     * True when at least one card is in the list. assembleDefaultData always adds four header
     * cards, so one successful build keeps this true until the list is cleared.
     */
    private boolean isUiHasRendered(){
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    private void resetCardList(){
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
    }

    /**
     * Builds the card order: member count, promotion banner, a 20 transparent spacer, a 10 grey
     * spacer, then, if members exist, a label, a 0.5 divider and members with 1.0 dividers between
     * them. Example: 3 members give 4 + 2 + 3 + 2 = 11 cards.
     */
    private void assembleDefaultData(LinkMemberListModel result) {
        if(result != null) {
            resetCardList();
        }

        //会员用户数
        mCardList.add(new MemberCountItem(result));
        //推广
        mCardList.add(new PromotionCard(R.drawable.bg_member_share_promotion));
        //空白
        mCardList.add(new SpacerCard.Builder().setHeight(20.0f).setColor(R.color.transparent));
        mCardList.add(new SpacerCard.Builder().setHeight(10.0f).setColor(R.color.c_f6f6f6));

        if(result!=null && CollectionUtils.isNotEmpty(result.getMember_list())){
            //会员列表
            mCardList.add(new MemberLabelItem(getString(R.string.my_link_member_all)));
            mCardList.add(new SpacerCard.Builder().setHeight(0.5f).setColor(R.color.c_e8e8e8));

            List<MemberModel> memberModelList = result.getMember_list();
            for(int i = 0; i < memberModelList.size(); i++) {
                MemberModel memberModel = memberModelList.get(i);
                mCardList.add(new MemberItem(memberModel));
                // The divider is skipped after the last member, so n members get n − 1 dividers.
                if(i!=memberModelList.size() - 1) {
                    mCardList.add(new SpacerCard.Builder().setHeight(1.0f).setColor(R.color.c_e8e8e8));
                }
            }

        }

        // The whole list was rebuilt, so the adapter is told that every item may have changed.
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickPromotionItemCallBack() {
        // The promotion card opens the main screen through IntentFactory.
        IntentFactory.startMain(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both pending tasks stops a delayed request from reaching the presenter after
        // destroy; the presenter is then released.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.removeCallbacks(defaultTask);
        if(null != mMineProfileInfoPresenter){
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}

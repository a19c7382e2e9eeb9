/*
 * Shows a paged VIP team list: a summary card, a promotion banner and member rows, loaded through
 * MinePresenter and returned to fetchMyVipTeamResult. Pull-to-refresh, load-more and retry each
 * post a debounced runnable on weakHandler, which calls startRequest with the matching option.
 * startRequest asks the presenter for the page at offset. The callback picks a mask or list state,
 * then rebuilds or appends to mCardList and notifies the adapter. Tapping the promotion card
 * requests a mini-program code from the presenter and shows it as a QR code.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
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
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyVipTeamActivity extends BaseActivity implements MineProfileView.PromotionCallback, MineProfileView.MiniProgramCodeCallback, MineProfileView.TeamPromotionView,
        PullRefreshLoadMoreListener, PullRefreshRefreshListener, PullRefreshRetryClickListener {

    private static final String TAG = "MyVipTeamActivity";
    /**
     * Milliseconds, as postDelayed expects; repeated triggers inside this window collapse into a
     * single request.
     */
    private static final long DELAY_TIME = 200;
    private static final int SIZE = 20;

    private TitleBar vwTitlebar;

    private LinearLayoutManager mLinearLayoutManager;

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView mRecyclerView;
    private PullRefreshLayoutErrorMaskViewController mViewController;

    private MultiTypeAdapter mMultiTypeAdapter;

    /**
     * The same list instance is handed to the MultiTypeAdapter, so it must be mutated in place and
     * never reassigned, and every mutation must be followed by a notify call.
     */
    private List<Object> mCardList;

    private MinePresenter mMineProfileInfoPresenter;

    /**
     * Count of members already loaded, sent as the paging offset. DEFAULT and REFRESH reset it to
     * 0, a full rebuild sets it to the first page's size, and each load-more adds its page size.
     */
    private int offset;
    /**
     * Holds the pending request runnables; onDestroy clears them all.
     */
    private com.badoo.mobile.util.WeakHandler weakHandler = new com.badoo.mobile.util.WeakHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vipteam);

        // initParam must run first: it creates the presenter and the adapter that initListener
        // attaches and registPgmMultiTypeObj fills. startRequest also needs mViewController from
        // initView.
        initWindowBackground();
        initParam();
        initView();
        initListener();
        registPgmMultiTypeObj();
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);

    }

    /**
     * One binder for each item class that assembleDefaultData or assembleDefaultDataLoadMore can
     * add; a new card type added to mCardList also needs a binder registered here.
     */
    private void registPgmMultiTypeObj() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(VipTeamCard.class, new VipTeamBinder());
            mMultiTypeAdapter.register(HeaderCard.class, new HeaderBinder());
            // The activity implements PromotionCallback and is passed in, so promotion taps arrive
            // at onClickPromotionItemCallBack.
            mMultiTypeAdapter.register(PromotionCard.class, new PromotionBinder(this));
            mMultiTypeAdapter.register(MemberLabelItem.class, new MemberLabelBinder());
            mMultiTypeAdapter.register(MemberCard.class, new MemberBinder());
            // The builder object itself is what goes into mCardList, so the builder class is the
            // registered type.
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
            mMultiTypeAdapter.register(BlankCard.class, new BlankCardHolder());

        }
    }

    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        // Routes team results to fetchMyVipTeamResult. The mini-program callback is registered
        // separately in initListener.
        mMineProfileInfoPresenter.setVipTeamView(this);

        mCardList = new ArrayList<Object>();
        // recyclerView方式
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView() {
        vwTitlebar = (TitleBar) findViewById(R.id.vw_titlebar);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        CustomErrorMaskView customErrorMaskView = (CustomErrorMaskView) findViewById(R.id.vw_maskView);
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, customErrorMaskView);

    }

    @Override
    public void initListener() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        mViewController.setOnRefreshListener(this);
        mViewController.setOnLoadMoreListener(this);
        mViewController.setOnRetryClickListener(this);
        mMineProfileInfoPresenter.setMiniProgramView(this);
    }

    @Override
    public void onRefresh() {
        // Cancelling the pending task before re-posting makes each trigger restart the DELAY_TIME
        // wait rather than queue a second request.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onLoadMore() {
        weakHandler.removeCallbacks(loadMoreTask);
        weakHandler.postDelayed(loadMoreTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }


    /**
     * Retry uses DEFAULT, so it shows the full loading mask again and restarts from offset 0.
     */
    private Runnable defaultTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }
    };

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.REFRESH);
        }
    };
    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };


    /**
     * DEFAULT and REFRESH both restart paging at 0; only DEFAULT switches to the empty-loading
     * mask. LOADMORE keeps offset. For example, after a first page of 15 members it requests from
     * 15, and a following page of 10 moves offset to 25.
     */
    private void startRequest(HTTP_REQUEST_OPTION option) {
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            offset = 0;
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
            offset = 0;
        }
        mMineProfileInfoPresenter.fetchMyVipTeam(option, offset);
    }

    @Override
    public void fetchMyVipTeamResult(HTTP_REQUEST_OPTION option, boolean isSucc, VipTeamModel result, StatusError e) {
        if (isSucc) {
            if (result != null) {
                if (option == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    // The list must be cleared first because assembleDefaultData only appends.
                    resetCardList();
                    assembleDefaultData(result);
                } else if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCardList();
                    assembleDefaultData(result);
                } else {
                    // An empty page on load-more marks the end of the list and leaves offset
                    // unchanged.
                    if (CollectionUtils.isNotEmpty(result.getMember_list())) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                        assembleDefaultDataLoadMore(result);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                    }
                }
            } else {
                if (option == HTTP_REQUEST_OPTION.REFRESH) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                }
            }
        } else {
            if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
            }
        }
    }

    /**
     * True only when mCardList exists and holds at least one card; decides whether stale content
     * stays visible after an empty or failed reload.
     */
    private boolean isUiHasRendered() {
        return !(!ObjectUtils.checkNonNull(mCardList) || !CollectionUtils.isNotEmpty(mCardList));
    }

    private void resetCardList() {
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
    }

    /**
     * Adds the fixed header cards in display order, then, if there are members, a label and the
     * member rows. Rows are separated by 1-height spacers with none after the last. For example, 3
     * members give member, spacer, member, spacer, member.
     */
    private void assembleDefaultData(VipTeamModel result) {
        mCardList.add(new VipTeamCard(result));
        mCardList.add(new BlankCard());
        mCardList.add(new HeaderCard());
        mCardList.add(new PromotionCard(R.drawable.bg_vip_recommend_promotion));
        mCardList.add(new SpacerCard.Builder().setHeight(20).setColor(R.color.transparent));
        mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
        if (result != null) {
            if (CollectionUtils.isNotEmpty(result.getMember_list())) {
                mCardList.add(new MemberLabelItem(getString(R.string.my_vip_team_all)));
                mCardList.add(new SpacerCard.Builder().setHeight(0.5f).setColor(R.color.c_e8e8e8));
                List<MemberModel> memberList = result.getMember_list();
                int k = memberList.size();
                // offset becomes this page's member count, so the next load-more continues right
                // after it.
                offset = k;
                for (int i = 0; i < k; i++) {
                    MemberModel member = memberList.get(i);
                    mCardList.add(new MemberCard(member));
                    if (i != k - 1) {
                        mCardList.add(new SpacerCard.Builder().setHeight(1).setColor(R.color.c_e8e8e8));
                    }
                }
            }
        }
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Appends only member rows, with no header. The leading 0.5 spacer separates the previous last
     * member, which had no trailing spacer, from this page's first.
     */
    private void assembleDefaultDataLoadMore(VipTeamModel result) {
        if (CollectionUtils.isNotEmpty(result.getMember_list())) {
            offset = offset + result.getMember_list().size();
        }
        if (CollectionUtils.isNotEmpty(result.getMember_list())) {
            mCardList.add(new SpacerCard.Builder().setHeight(0.5f).setColor(R.color.c_e8e8e8));
            List<MemberModel> memberList = result.getMember_list();
            int k = memberList.size();
            for (int i = 0; i < k; i++) {
                MemberModel member = memberList.get(i);
                mCardList.add(new MemberCard(member));
                if (i != k - 1) {
                    mCardList.add(new SpacerCard.Builder().setHeight(1).setColor(R.color.c_e8e8e8));
                }
            }
        }
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickPromotionItemCallBack() {
        shareToMiniProgram();
    }

    /**
     * Nothing is shown on failure; on success the returned code is displayed as a QR code.
     */
    @Override
    public void fetchMiniProgramCodeResult(boolean isSucc, MiniProgramCodeModel result, StatusError e) {
        LogUtils.d(TAG, "fetchMiniProgramCodeResult isSucc ===  " + isSucc);
        if (isSucc) {
            LogUtils.d(TAG, "fetchMiniProgramCodeResult ===  " + result.getCode());
            QrCodeHelper.showQrCode(this, result.getCode());
        }
    }

    /**
     * Builds the request parameter as fastjson-serialised JSON holding a target page value and the
     * account's VIP info from AccountManager2.
     */
    private void shareToMiniProgram() {
        VipCodeModel vipCode = new VipCodeModel();
        vipCode.setToPage(5);
        vipCode.setVip(AccountManager2.getInstance().getVipInfo());
        String jsonString = JSON.toJSONString(vipCode);
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.fetchMiniProgramCode(jsonString);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so no debounced request fires
        // after the activity is gone.
        weakHandler.removeCallbacksAndMessages(null);
        if (mMineProfileInfoPresenter != null)
            mMineProfileInfoPresenter.onDestroy();
    }
}

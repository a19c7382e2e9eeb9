/*
 * Shows the user's VIP level as a card list in an activity: a header, optional bonus-point rows
 * with dividers, and a coupon footer. onCreate follows a strict order. initParam creates the list,
 * adapter and presenter. initView then attaches the adapter and builds the mask controller that
 * initListener wires up. The binders are registered before the placeholder list is drawn. Results
 * come back through onUserVipInfoReturn, which rebuilds the list and sets the mask state.
 * Pull-to-refresh re-fetches with REFRESH and the retry button with DEFAULT.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.BonusPointInfo;
import com.talrira.youxuan.model.user.VipLevelInfo;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.mine.view.VipLevelView;
import com.talrira.youxuan.ui.mine.dialog.IncomeMulripleDialog;
import com.talrira.youxuan.ui.mine.member.BonusPointCard;
import com.talrira.youxuan.ui.mine.member.BonusPointHolder;
import com.talrira.youxuan.ui.mine.member.CouponFooterBinder;
import com.talrira.youxuan.ui.mine.member.CouponFooterItem;
import com.talrira.youxuan.ui.mine.member.DividerCard;
import com.talrira.youxuan.ui.mine.member.DividerHolder;
import com.talrira.youxuan.ui.mine.member.VipLevelHeaderCard;
import com.talrira.youxuan.ui.mine.member.VipLevelHeaderHolder;
import com.talrira.youxuan.ui.mine.presenter.VipLevelPresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyVipLevelActivity extends BaseActivity implements VipLevelView, PullRefreshRefreshListener, PullRefreshRetryClickListener {

    private MultiTypeAdapter mMultiTypeAdapter;

    /**
     * This list is owned by the adapter created in initParam, and assembleCardList edits it in
     * place.
     */
    private ArrayList<Object> mCardList;

    private VipLevelPresenter mPresenter;

    private PullRefreshLayoutErrorMaskViewController mViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_level);
        initWindowBackground();
        initParam();
        initView();
        initListener();
        registerMultiType();
        // A placeholder list is shown before data arrives: a header with null data and the coupon
        // footer.
        assembleCardList(null);
        // This request does not set a loading mask, so the mask state changes only when the result
        // returns.
        fetchData(HTTP_REQUEST_OPTION.DEFAULT);
    }

    private void fetchData(HTTP_REQUEST_OPTION requestOption) {
        // After onDestroy the presenter is null, so a late refresh or retry is ignored.
        if(mPresenter != null) {
            mPresenter.fetchVipLevelInfo(requestOption);
        }
    }

    private void registerMultiType() {
        if (mMultiTypeAdapter == null) {
            return;
        }
        // The header binder is given this activity as its VipLevelView, which is how
        // onClickVipHelp is reached.
        mMultiTypeAdapter.register(VipLevelHeaderCard.class, new VipLevelHeaderHolder(this));
        mMultiTypeAdapter.register(BonusPointCard.class, new BonusPointHolder());
        mMultiTypeAdapter.register(DividerCard.class, new DividerHolder());
        mMultiTypeAdapter.register(CouponFooterItem.class, new CouponFooterBinder());
    }

    @Override
    public void initParam() {
        mCardList = new ArrayList<>();
        // The adapter wraps mCardList itself, so clearing and refilling the list followed by
        // notifyDataSetChanged is enough to redraw.
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
        mPresenter = new VipLevelPresenter(this);
    }

    @Override
    protected void initView() {
        PullRefreshLayout mPullTefreshLayout = (PullRefreshLayout) findViewById(R.id.srl_refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        CustomErrorMaskView viewMaskView = (CustomErrorMaskView) findViewById(R.id.vw_maskView);

        // The controller wraps both the refresh layout and the mask view. initListener relies on
        // it, so initView must run first.
        mViewController =
                new PullRefreshLayoutErrorMaskViewController(mPullTefreshLayout, viewMaskView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mMultiTypeAdapter);
    }

    @Override
    protected void initListener() {
        mViewController.setOnRefreshListener(this);
        mViewController.setOnRetryClickListener(this);
    }

    @Override
    public void onUserVipInfoReturn(boolean result, VipLevelInfo vipLevelInfo, HTTP_REQUEST_OPTION requestOption, StatusError error) {
        if (result) {
            // On success the list is rebuilt. The mask is hidden only for DEFAULT loads, because a
            // refresh never raised it.
            assembleCardList(vipLevelInfo);
            if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            }
        } else {
            // The retry mask appears when a first load or retry fails, or when there are no cards
            // at all. Otherwise the cards already shown stay visible.
            if (requestOption == HTTP_REQUEST_OPTION.DEFAULT || CollectionUtils.isEmpty(mCardList)) {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
            } else {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            }
        }

        // A REFRESH request always ends the refresh indicator, whether it succeeded or failed,
        // after the mask state has been set.
        if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
        }
    }

    @Override
    public void onClickVipHelp() {
        IncomeMulripleDialog incomeCoinDialogHelp = new IncomeMulripleDialog();
        incomeCoinDialogHelp.display(this, getSupportFragmentManager());
    }

    @Override
    public void onTitleBarLeft() {
        finish();
    }

    @Override
    public void onTitleBarRight() {
        // The right title-bar button opens the VIP level page in a web view.
        startActivity(IntentFactory.webViewIntentForUrl(this, ApiUrls.getVipLevelUrl()));
    }

    /**
     * Builds the card list. For example, 2 bonus items give Header, Divider, B1, Divider, B2,
     * Divider, Divider, Footer. A null or empty bonus list gives Header, Footer. Null data gives a
     * Header with null data, then Footer.
     */
    private void assembleCardList(VipLevelInfo data) {
        if (mCardList == null) {
            return;
        }
        mCardList.clear();
        if (data != null) {
            mCardList.add(new VipLevelHeaderCard(data));
            ArrayList<BonusPointInfo> bonusList = data.getBonus_points_items();
            if (CollectionUtils.isNotEmpty(bonusList)) {
                mCardList.add(new DividerCard());
                for (int i = 0; i < bonusList.size(); i++) {
                    mCardList.add(new BonusPointCard(bonusList.get(i)));
                    mCardList.add(new DividerCard());
                }
                mCardList.add(new DividerCard());
            }
        } else {
            mCardList.add(new VipLevelHeaderCard(null));
        }
        mCardList.add(new CouponFooterItem());
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        fetchData(HTTP_REQUEST_OPTION.REFRESH);
    }

    @Override
    public void onRetryClick() {
        // Retry uses DEFAULT, so on success the mask is hidden and on failure the retry mask is
        // shown again.
        fetchData(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Only the reference is dropped. No presenter cleanup call is made here.
            mPresenter = null;
        }
    }
}

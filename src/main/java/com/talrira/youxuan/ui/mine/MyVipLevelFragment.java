/*
 * Shows the same VIP level card list as the activity, but inside BaseMultiTypeFragment, using its
 * inherited card list, adapter and mask controller. A placeholder list is drawn when the view is
 * created, and then the presenter is asked for data. onUserVipInfoReturn rebuilds the cards and
 * uses mHasVipData to decide whether a failure shows the retry mask. The base's default-data path
 * is left empty, so cards come only from assembleCardList. The title bar pops this fragment or
 * starts a web fragment for the VIP level URL.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.helper.MainFragmentFactory;
import com.talrira.youxuan.model.user.BonusPointInfo;
import com.talrira.youxuan.model.user.VipLevelInfo;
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
import com.talrira.youxuan.widget.activity.fragment.BaseMultiTypeFragment;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

public class MyVipLevelFragment extends BaseMultiTypeFragment implements VipLevelView {

    private VipLevelPresenter mPresenter;

    /**
     * Reset on every assembleCardList call. It is true only after a result with non-null data, so
     * the placeholder counts as having no data.
     */
    private boolean mHasVipData;

    public static MyVipLevelFragment newInstance() {
        Bundle args = new Bundle();

        MyVipLevelFragment fragment = new MyVipLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen in onCreate so that it is set before the base class creates the
        // view.
        setLayoutView(R.layout.fragment_my_vip_level);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The placeholder sets mHasVipData to false, so a failing first request shows the retry
        // mask.
        assembleCardList(null);
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipLevelPresenter(this);
    }

    /**
     * Left empty because this screen builds its cards in assembleCardList from the presenter
     * result.
     */
    @Override
    protected void assembleDefaultData(Object data, boolean isCacheData) {

    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option) {
        // The presenter is null after onBaseMultiTypeDestroy, and then any request is skipped.
        if (mPresenter != null) {
            mPresenter.fetchVipLevelInfo(option);
        }
    }

    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter == null) {
            return;
        }
        // The header binder is given this fragment as its VipLevelView, which routes help taps to
        // onClickVipHelp.
        mMultiTypeAdapter.register(VipLevelHeaderCard.class, new VipLevelHeaderHolder(this));
        mMultiTypeAdapter.register(BonusPointCard.class, new BonusPointHolder());
        mMultiTypeAdapter.register(DividerCard.class, new DividerHolder());
        mMultiTypeAdapter.register(CouponFooterItem.class, new CouponFooterBinder());
    }

    @Override
    public void onUserVipInfoReturn(boolean result, VipLevelInfo vipLevelInfo, HTTP_REQUEST_OPTION requestOption, StatusError error) {
        if (result) {
            assembleCardList(vipLevelInfo);
            // Only a DEFAULT load raised a mask, so only a DEFAULT load hides it on success.
            if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            }
        } else {
            // The retry mask appears only when no VIP data has been shown yet. Otherwise the cards
            // already shown stay visible.
            if (CollectionUtils.isEmpty(mCardList) || !mHasVipData) {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
            } else {
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            }
        }

        // REFRESH always ends the refresh indicator, on success and on failure alike.
        if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
        }
    }

    private void assembleCardList(VipLevelInfo data) {
        // The flag is set before the null-list check, so it tracks the data even when there is no
        // list to fill.
        mHasVipData = data != null;
        if (mCardList == null) {
            return;
        }
        // Same layout as the activity. For example, 1 bonus item gives Header, Divider, B1,
        // Divider, Divider, Footer, and null data gives a Header with null data plus Footer.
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
    public void onClickVipHelp() {
        IncomeMulripleDialog incomeCoinDialogHelp = new IncomeMulripleDialog();
        // The dialog is shown on the host activity with this fragment's fragment manager.
        incomeCoinDialogHelp.display(_mActivity, getFragmentManager());
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onTitleBarLeft() {
        // Pops this fragment off the fragment stack instead of finishing an activity.
        pop();
    }

    @Override
    public void onTitleBarRight() {
        // Opens the VIP level URL as a fragment made by MainFragmentFactory.
        start(MainFragmentFactory.createFragment(ApiUrls.getVipLevelUrl()));
    }
}

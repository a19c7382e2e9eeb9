/*
 * Coupon list page that uses the presenter's coupon list calls. It registers itself as the
 * CouponListContentView, fetches with fetchCouponList after the base startRequest, and rebuilds
 * mCardList with every CouponItem built with type 2. newInstance stores the class TAG for the base
 * fragment to read.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.di.component.FragmentInjector;
import com.talrira.youxuan.model.biz.CouponDataModel;
import com.talrira.youxuan.model.biz.CouponModel;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.member.CouponFooterItem;
import com.talrira.youxuan.ui.mine.member.CouponHeaderItem;
import com.talrira.youxuan.ui.mine.member.CouponItem;

import java.util.List;

public class CouponHasReceivedFragment extends BaseCouponListFragment
        implements MineProfileView.CouponListContentView {
    private static final String TAG = CouponHasReceivedFragment.class.getSimpleName();

    @Override
    protected void initDagger2(FragmentInjector component) {
        // Injects this concrete type, replacing the base's empty hook.
        component.inject(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registered during onViewCreated, before the lazy first request can deliver a result.
        mMineProfileInfoPresenter.setCouponListView(this);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION requestOption) {
        super.startRequest(requestOption);
        // super first, so the offset reset and the loading mask come before the fetch.
        mMineProfileInfoPresenter.fetchCouponList(requestOption);
    }

    public static CouponHasReceivedFragment newInstance() {
        CouponHasReceivedFragment fragment = new CouponHasReceivedFragment();
        Bundle args = new Bundle();
        // onLazyInitView reads this value from the arguments and sets it as the shared base TAG.
        args.putString("EXTRA_KEY", TAG);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void assembleDefaultData(CouponDataModel info) {
        // Null input or empty data leaves the current cards as they are.
        if (info == null || mCardList == null) return ;
        List<CouponModel> items = info.getData();
        if(CollectionUtils.isEmpty(items)) return;
        // Full replacement: 2 coupons become header, item, header, item, footer, which is 5
        // entries. notifyDataSetChanged then redraws them.
        mCardList.clear();
        for (int i = 0; i < items.size(); i++) {
            mCardList.add(new CouponHeaderItem());
            mCardList.add(new CouponItem(items.get(i), 2));
        }
        mCardList.add(new CouponFooterItem());
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }

    }
}

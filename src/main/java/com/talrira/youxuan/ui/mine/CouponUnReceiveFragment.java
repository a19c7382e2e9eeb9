/*
 * Shows the user's unreceived coupons as a card list and lets each coupon code be shared to WeChat
 * as text. The parent list fragment drives loading through startRequest, which here also asks
 * mMineProfileInfoPresenter for coupon data. initListener registers this fragment as that
 * presenter's coupon view, so the presenter's results reach assembleDefaultData, which rebuilds
 * mCardList and refreshes the adapter. A share click reads the coupon's code and hands it to the
 * ShareSDK WeChat platform, whose callbacks report the outcome with toasts.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.di.component.FragmentInjector;
import com.talrira.youxuan.model.biz.CouponDataModel;
import com.talrira.youxuan.model.biz.CouponModel;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.member.CouponFooterItem;
import com.talrira.youxuan.ui.mine.member.CouponHeaderItem;
import com.talrira.youxuan.ui.mine.member.CouponItem;

import java.util.HashMap;
import java.util.List;

public class CouponUnReceiveFragment extends BaseCouponListFragment implements MineProfileView.ProfileInfoView {

    private static final String TAG = "CouponUnReceiveFragment";

    /**
     * Stores TAG under "EXTRA_KEY" in the arguments, so the fragment can be told apart from the
     * other coupon lists built on the same base class.
     */
    public static CouponUnReceiveFragment newInstance() {
        CouponUnReceiveFragment fragment = new CouponUnReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY", TAG);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initDagger2(FragmentInjector fragmentInjector) {
        fragmentInjector.inject(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Must run before any request result comes back, or the presenter has no view to deliver
        // fetched coupons to.
        mMineProfileInfoPresenter.setCouponView(this);

    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option) {
        super.startRequest(option);
        // The base class's own request work runs first, then the coupon fetch is started with the
        // same option.
        mMineProfileInfoPresenter.fetchCouponInfo(option);
    }

    @Override
    protected void assembleDefaultData(CouponDataModel dataModel) {

        // A missing model or list, or an empty coupon list, returns before clear(), so the cards
        // already shown stay on screen.
        if ((dataModel == null) || (mCardList == null)) {
            return;
        }

        List<CouponModel> dataList = dataModel.getData();
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        mCardList.clear();

        // Each coupon gets its own header followed by its item, and one footer closes the list.
        // With 2 coupons the list becomes header, item, header, item, footer, which is 5 cards.
        for (CouponModel itemModel : dataList) {
            mCardList.add(new CouponHeaderItem());
            mCardList.add(new CouponItem(itemModel, 1));
        }

        mCardList.add(new CouponFooterItem());

        // The adapter is redrawn in full because the list was cleared and rebuilt rather than
        // edited in place.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClickWeChatShare(CouponModel couponModel) {
        super.onClickWeChatShare(couponModel);
        // The base class handles the click first, then the coupon's code is shared.
        showShare(couponModel.getCode());
    }

    private void showShare(final String couponCode) {
        // A null or empty code shares nothing and shows no toast.
        if (StringUtils.isEmpty(couponCode)) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Sends a plain text share whose text is the coupon_code string resource filled with the
        // code.
        sp.setText(getString(R.string.coupon_code, couponCode));
        sp.setShareType(Platform.SHARE_TEXT);

        Platform wxPlatform = ShareSDK.getPlatform(Wechat.NAME);
        wxPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("ShareSDK", "onComplete ---->" + "  分享成功");
                // The fragment may have been detached by the time the result arrives, so the toast
                // is skipped without an activity or context. It is posted through runOnUiThread so
                // it shows on the main thread whichever thread delivers the callback.
                if ((getActivity() != null) && (getContext() != null)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(getContext(), R.string.shareresult_success);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("ShareSDK", "onError ---->" + "  分享失败" + throwable.getMessage());
                if ((getActivity() != null) && (getContext() != null)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(getContext(), R.string.shareresult_fail);
                        }
                    });
                }

            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("ShareSDK", "onCancel ---->" + "  分享取消");
                if ((getActivity() != null) && (getContext() != null)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(getContext(), R.string.shareresult_cancel);
                        }
                    });
                }
            }
        });
        // The listener must be set before share() is called, or the result callbacks would not
        // reach this fragment.
        wxPlatform.share(sp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

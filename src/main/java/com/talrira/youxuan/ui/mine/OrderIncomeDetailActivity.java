/*
 * Shows one order's income detail for the order number passed in the intent: a member/order header
 * card followed by its goods rows with spacers. It plugs into BaseMultiTypeActivity through
 * overridden hooks. These hooks register binders, parse the intent, create the presenter, set the
 * title and build cards from a result. Load-more is switched off, so only full rebuilds matter.
 * Presenter results go to fetchOrderMemberDetailResult, which hands them to the inherited
 * updatePageView.
 */
package com.talrira.youxuan.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.OrderMemberDetailInfo;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.member.GoodItem;
import com.talrira.youxuan.ui.mine.member.MemberDetailItem;
import com.talrira.youxuan.ui.mine.member.MemberOrderDetailBinder;
import com.talrira.youxuan.ui.mine.member.OrderGoodsBinder;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.widget.activity.BaseMultiTypeActivity;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

public class OrderIncomeDetailActivity extends BaseMultiTypeActivity implements MineProfileView.OrderDetailCallback {

    private static final String TAG = "OrderIncomeDetailActivity";
    protected MinePresenter mMineProfileInfoPresenter;
    /**
     * Order number read from the intent; it is sent with every detail request.
     */
    protected String mOrderSn;


    @Override
    protected void registerMultiType() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(MemberDetailItem.class, new MemberOrderDetailBinder());
            mMultiTypeAdapter.register(GoodItem.class, new OrderGoodsBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startRequest returns early while the presenter is null, so this request is sent only if
        // initPresenter has already run.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);

    }

    /**
     * 页面依赖参数初始化，用来解析页面ACTION或者INTENT参数
     */
    @Override
    protected boolean parseIntent() {
        // Fails when there is no intent or when the "EXTRA_INFO" extra is missing or empty.
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        mOrderSn = intent.getStringExtra("EXTRA_INFO");
        return !StringUtils.isEmpty(mOrderSn);
    }

    @Override
    protected void initPresenter() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setOrderMemberDetailView(this);
    }


    @Override
    public void initView() {
        super.initView();
        // A single order detail has no further pages, so load-more is disabled.
        pullRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void initTitle() {
        mTitleBar.setDefaultTitleInfo(R.string.order_detail);
    }

    @Override
    protected void startRequest(HTTP_REQUEST_OPTION option) {
        // The presenter is null before initPresenter and after onBaseMultiTypeDestroy; requests in
        // either window are dropped.
        if (mMineProfileInfoPresenter == null)
            return;

        updateViewStateAndOffset(option);
        mMineProfileInfoPresenter.fetchOrderMemberDetail(option, mOrderSn);
    }

    @Override
    protected void assembleDefaultData(Object result, boolean isMore) {
        if (!isMore) {
            mCardList.clear();
            if (ObjectUtils.checkFirstValidElement(OrderMemberDetailInfo.class, result)) {
                OrderMemberDetailInfo detailInfo = (OrderMemberDetailInfo) result;
                mCardList.add(new MemberDetailItem(detailInfo));
                // The check status and order type are copied into every GoodItem so each goods row
                // renders with the same order-level values.
                boolean isCheckStatus = detailInfo.isCheck_status();
                int type = detailInfo.getType();
                if (CollectionUtils.isNotEmpty(detailInfo.getItems())) {
                    mCardList.add(new SpacerCard.Builder().setHeight(10).setColor(R.color.c_f6f6f6));
                    mCardList.add(new SpacerCard.Builder().setHeight(5).setColor(R.color.white));
                    ArrayList<GoodModel> goods = detailInfo.getItems();
                    if (CollectionUtils.isNotEmpty(goods)) {
                        for (GoodModel good : goods) {
                            mCardList.add(new SpacerCard.Builder().setHeight(5).setColor(R.color.white));
                            mCardList.add(new GoodItem(good, isCheckStatus, type));
                        }
                    }
                }
                mCardList.add(new SpacerCard.Builder().setHeight(50).setColor(R.color.white));
            }
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void fetchOrderMemberDetailResult(HTTP_REQUEST_OPTION option, boolean isSuccess, OrderMemberDetailInfo result, StatusError error) {
        // Success, option and result are passed on; the error object is not used here.
        updatePageView(option, isSuccess, result);
    }


    @Override
    protected void onBaseMultiTypeDestroy() {
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
            // Nulling the presenter makes any later startRequest call return early.
            mMineProfileInfoPresenter = null;
        }
    }

}

/*
 * Shows one member linked to an order: it reads an order serial from the intent, asks
 * MinePresenter.fetchOrderMember for that user, and fills the avatar, nickname, name and mobile
 * views. If the serial is missing or empty, it shows a toast and finishes before any view is set
 * up. A CustomErrorMaskViewController over the container shows loading while the request runs,
 * hides on data, shows blank on an empty answer and shows retry on failure.
 */
package com.talrira.youxuan.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.image.MxImageUtils;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.CustomErrorMaskViewController;
import com.net.daylily.http.error.StatusError;

public class MyMemberInfoDetailActivity extends BaseActivity implements MineProfileView.OrderMemberCallback {

    private ConstraintLayout vwContainerLayout;
    private TextView         tvNickName;
    private ImageView        ivAvatar;
    private TextView         tvReceiverName;
    private TextView         tvReceiverMobile;

    private MinePresenter               mMineProfileInfoPresenter;
    private CustomErrorMaskViewController mViewController;
    private String                      orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member_info_detail);
        // startRequest needs the presenter and mViewController that initParam creates, so it must
        // run last.
        if (parseIntent()) {
            initView();
            initListener();
            initParam();
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        } else {
            ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
            finish();
        }
    }

    /**
     * Returns true only when the extras hold a non-empty "EXTRA_ORDER_SN". A missing intent,
     * missing extras or missing key all leave orderSn null, which gives false.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if ((intent.getExtras() != null)) {
                Bundle bundle = intent.getExtras();
                if (bundle.containsKey("EXTRA_ORDER_SN")) {
                    orderSn = bundle.getString("EXTRA_ORDER_SN");
                }
            }
        }

        return !StringUtils.isEmpty(orderSn);
    }

    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setOrderMemberView(this);

        vwContainerLayout = (ConstraintLayout)findViewById(R.id.vw_container_layout);
        CustomErrorMaskView errorMaskView = (CustomErrorMaskView)findViewById(R.id.vw_maskView);
        // The controller switches the container between the content and the mask view.
        mViewController = new CustomErrorMaskViewController(vwContainerLayout, errorMaskView);

    }

    @Override
    protected void initView() {
        tvNickName = (TextView)findViewById(R.id.tv_nick_name);
        ivAvatar = (ImageView)findViewById(R.id.iv_avatar);
        tvReceiverName = (TextView)findViewById(R.id.tv_receiver_name);
        tvReceiverMobile = (TextView)findViewById(R.id.tv_receiver_mobile);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Only DEFAULT shows the loading mask before the presenter is asked for the order's user.
     */
    private void startRequest(HTTP_REQUEST_OPTION option){
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }
        mMineProfileInfoPresenter.fetchOrderMember(option, orderSn);
    }

    @Override
    public void fetchOrderMemberResult(HTTP_REQUEST_OPTION request, boolean success, UserInfoModel result, StatusError err) {
        if(success) {
            // The fields are filled before the mask is hidden, so the container is complete when
            // it appears; a null model shows the blank state instead.
            if(result != null) {
                assembleData(result);
                mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
            }else{
                mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
            }
        }else{
            mViewController.setViewState(CustomErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
        }
    }

    /**
     * Each text view falls back to the label_none_data string when its field is empty; the avatar
     * value is passed to the image loader as it is.
     */
    private void assembleData(UserInfoModel result) {
        MxImageUtils.loadImage(ivAvatar, result.getAvatar());
        tvNickName.setText(StringUtils.isNotEmpty(result.getNick_name()) ? result.getNick_name() : getString(R.string.label_none_data));
        tvReceiverName.setText(StringUtils.isNotEmpty(result.getUser_name()) ? result.getUser_name() : getString(R.string.label_none_data));
        tvReceiverMobile.setText(StringUtils.isNotEmpty(result.getMobile()) ? result.getMobile() : getString(R.string.label_none_data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter set up in initParam; the null check covers a screen that finished
        // before initParam ran.
        if(null != mMineProfileInfoPresenter){
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}

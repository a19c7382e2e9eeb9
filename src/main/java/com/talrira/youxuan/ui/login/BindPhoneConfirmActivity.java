/*
 * Screen that asks the user to confirm binding a phone number to the signed-in account, using the
 * nation, mobile and auth code passed in the launching Intent. onCreate reads the extras first and
 * closes with a toast when none is usable; otherwise it builds a PhoneBindPresenter with this
 * activity as its AccountBindCallback and shows a tip that highlights the current nickname.
 * Confirm shows a loading view and asks the presenter to bind, and the answer arrives in
 * onBindPhoneReturn, which sends VIP users to the main screen and others to login. Cancel posts a
 * BackEvent and closes.
 */
package com.talrira.youxuan.ui.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.account.bind.AccountBindCallback;
import com.talrira.youxuan.event.BackEvent;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.login.config.PhoneBindPresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.net.daylily.http.error.StatusError;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认绑定手机号
 * 1、当绑定成功后，需要判断当前用户是不是VIP用户，如果不是，则跳转到登录界面，并提示
 */
public class BindPhoneConfirmActivity extends BaseActivity implements AccountBindCallback {

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which drops the bound
     * views and click listeners.
     */
    private Unbinder mUnbinder;

    private PhoneBindPresenter operatePresenter;

    /**
     * The three bind inputs are filled only by parseIntent and passed unchanged to bindPhone on
     * confirm.
     */
    private String mNation;
    private String mMobile;
    private String mAutoCode;

    @BindView(R.id.tv_bind_tip)
    TextView tvBindTip;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_confirm);
        mUnbinder = ButterKnife.bind(this);
        // The presenter and views are set up only when the extras parse; otherwise the activity
        // finishes at once with a parameter-error toast.
        if (parseIntent()) {
            initParam();
            initView();
            initListener();
        } else {
            ToastUtils2.showToast(MxYouXuanApplication.getInstance(), R.string.param_exception);
            finish();
        }
    }

    private boolean parseIntent() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return false;
        }
        mNation = intent.getStringExtra("EXTRA_BIND_PHONE_NATION");
        mMobile = intent.getStringExtra("EXTRA_BIND_PHONE_MOBILE");
        mAutoCode = intent.getStringExtra("EXTRA_BIND_PHONE_AUTO_CODE");
        // Returns true as soon as any one extra is non-blank, so a partly filled Intent still
        // passes; a missing Intent returns false.
        return StringUtils.isNotBlank(mNation) || StringUtils.isNotBlank(mMobile) || StringUtils.isNotBlank(mAutoCode);
    }

    @Override
    protected void initParam() {
        operatePresenter = new PhoneBindPresenter(this);
    }

    @Override
    protected void initView() {
        String nickName = AccountManager2.getInstance().getNickName();
        String bindTip = getString(R.string.bind_phone_tip_nick, nickName);
        SpannableString spannableString = new SpannableString(bindTip);
        // Colours and bolds the nickname by position: the span starts at fixed index 19 and runs
        // for nickName.length() characters, so it relies on the formatted tip placing the nickname
        // at that index; a 4-character nickname gives the range 19 to end index 23.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.base_color)), 19, 19 + nickName.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 19, 19 + nickName.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvBindTip.setText(spannableString);
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The loading view stays up until onBindPhoneReturn dismisses it.
                showLoadingView();
                operatePresenter.bindPhone(mNation, mMobile, mAutoCode, 1);
                break;
            case R.id.tv_cancel:
                // Posts BackEvent(1) on the default bus and then closes without binding.
                EventBus.getDefault().post(new BackEvent(1));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindPhoneReturn(boolean success, MxYouXuanUser userInfo, StatusError error) {
        // Dismissed first on every outcome, whether the bind succeeded or not.
        dismissLoadingView();
        // A success without user_info is handled like a failure and gets the parameter-error
        // toast; the StatusError is not inspected here.
        if (success && userInfo != null && userInfo.getUser_info() != null) {
            // Only a user whose vip_info reports valid has the stored account updated with
            // BIND_TYPE; a non-VIP user is sent to login and the account is left as it was.
            if (userInfo != null && userInfo.getVip_info() != null && userInfo.getVip_info().isIs_valid()) {
                // VIP用户，绑定成功后更新用户信息并进入主界面
                AccountManager.getInstance().updateUser(userInfo, UserUpdateType.BIND_TYPE);
                ToastUtils2.showToast(this, R.string.account_phone_bind_succ);
                IntentFactory.startMain(this);
            } else {
                // 非 VIP 用户，提示并跳转到登录界面
                ToastUtils2.showToast(this, R.string.vip_non_toast);
                IntentFactory.startLogin(this);
            }
        } else {
            ToastUtils2.showToast(this, R.string.param_exception);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Destroys the presenter and drops the reference after the views have been unbound.
        if (operatePresenter != null) {
            operatePresenter.onDestroy();
            operatePresenter = null;
        }
    }

}

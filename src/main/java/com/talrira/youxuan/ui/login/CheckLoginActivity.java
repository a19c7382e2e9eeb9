/*
 * Login screen that takes a phone number and an SMS auth code. Sending a code starts a 60-second
 * countdown on the send button and asks PhoneBindPresenter for the code, and the running flag
 * blocks resends until the countdown ends or the send fails. Both text fields keep phoneNumber and
 * authCode current and recompute enableLogin, which gates the login request sent through
 * WechatLoginPresenter. The result arrives in onLoginResult, which stores the user and routes to
 * the phone-number step, the main screen or back to login.
 */
package com.talrira.youxuan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.http.api.WebUrls;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.model.biz.login.MsgResModel;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.login.config.PhoneBindPresenter;
import com.talrira.youxuan.ui.login.config.WechatLoginPresenter;
import com.talrira.youxuan.ui.login.listener.LoginResultListener;
import com.talrira.youxuan.ui.login.listener.SendAuthCodeListener;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.net.daylily.http.error.StatusError;

/**
 * 登陆
 */

public class CheckLoginActivity extends BaseActivity implements SendAuthCodeListener, LoginResultListener {
    private static final String TAG = "LoginActivity";
    private Unbinder mUnbinder;
    private CountDownTimer mDownTimer;
    /**
     * True from a send tap until the countdown finishes or onSendAuthCodeReturn reports failure;
     * while it is true, further send taps do nothing.
     */
    private boolean running;
    /**
     * Set only by setEnableLogin and true only when both phoneNumber and authCode are non-empty.
     */
    private boolean enableLogin;
    private String phoneNumber;
    private String authCode;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_send_auth_code)
    TextView tvSendAuthCode;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    private WechatLoginPresenter mILoginPresenter;
    private PhoneBindPresenter mNumBinderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);
        mUnbinder = ButterKnife.bind(this);
        initParam();
        initView();
        initListener();
    }

    @Override
    public void initParam() {
        // The activity implements both SendAuthCodeListener and LoginResultListener and is handed
        // to both presenters.
        mILoginPresenter = new WechatLoginPresenter();
        mNumBinderPresenter = new PhoneBindPresenter(this);
        mILoginPresenter.attach(this, this);
        // 60 秒倒计时，每秒刷新一次
        mDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendAuthCode.setTextColor(ContextCompat.getColor(CheckLoginActivity.this, R.color.c_cccccc));
                // Shows whole seconds left, truncated, so 59,400 ms remaining shows 59.
                tvSendAuthCode.setText(getString(R.string.send_auto_code, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Allows sending again once the full 60 s have passed and restores the active
                // colour and the resend text.
                running = false;
                tvSendAuthCode.setTextColor(ContextCompat.getColor(CheckLoginActivity.this, R.color.c_ea5b3f));
                tvSendAuthCode.setText(R.string.send_sms_next);
            }
        };
    }

    @Override
    protected void initView() {
        // 不允许侧滑退出
        setSwipeBackEnable(false);
    }

    @Override
    protected void initListener() {
        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the stored value and the login button's look, and the number
                // field below does the same.
                authCode = s.toString();
                setEnableLogin();
            }
        });
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = s.toString();
                setEnableLogin();
            }
        });
    }

    private void setEnableLogin() {
        // Only when both fields are non-empty does enableLogin turn on with the solid background;
        // otherwise the faded background shows and login taps send nothing.
        if (StringUtils.isNotEmpty(phoneNumber) && StringUtils.isNotEmpty(authCode)) {
            enableLogin = true;
            tvLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_corner_rect_ea5b3f_2dp));
        } else {
            enableLogin = false;
            tvLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_corner_rect_ea5b3f_02_2dp));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onLoginResult(boolean success, MxYouXuanUser mxYouXuanUser, StatusError error) {
        dismissLoadingView();
        if (success) {
            // A success without user_info shows the login-exception toast and stores nothing.
            if (mxYouXuanUser != null && mxYouXuanUser.getUser_info() != null) {
                LogUtils.d(TAG, "MxYouXuanUser = " + mxYouXuanUser.toString());
                // The user is stored with LOGIN_TYPE before routing, so a non-VIP user or one
                // without a phone is saved here too.
                AccountManager.getInstance().updateUser(mxYouXuanUser, UserUpdateType.LOGIN_TYPE);
                // 登录成功后判断是否绑定手机号码
                if (StringUtils.isEmpty(mxYouXuanUser.getUser_info().getMobile())) {
                    //当前用户没有绑定手机号码
                    Intent intent = IntentFactory.phoneNumFirstStepByType(CheckLoginActivity.this, 3);
                    startActivity(intent);
                } else {
                    // With a mobile on file, only a valid VIP enters the main screen; everyone
                    // else gets the non-VIP toast and the login screen.
                    if (mxYouXuanUser.getVip_info() != null && mxYouXuanUser.getVip_info().isIs_valid()) {
                        // VIP 用户，登录成功
                        IntentFactory.startMain(this);
                    } else {
                        // 登录失败，非VIP用户，提示
                        ToastUtils2.showToast(this, R.string.vip_non_toast);
                        IntentFactory.startLogin(this);
                    }
                }
            } else {
                ToastUtils2.showToast(this, R.string.login_exception);
            }
        } else {
            // On failure the screen stays open with the fields as typed.
            ErrorHandler.handleError(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mDownTimer != null) {
            // Cancelling stops any pending ticks that would write to tvSendAuthCode.
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (mILoginPresenter != null) {
            mILoginPresenter.onDestroy();
            mILoginPresenter = null;
        }
    }

    @OnClick({R.id.tv_send_auth_code, R.id.tv_login, R.id.tv_service_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_auth_code:
                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtils2.showToast(this, R.string.input_phone_number_tip);
                } else {
                    // The timer starts before the request, so the button counts down even if the
                    // send then fails, until onSendAuthCodeReturn resets it.
                    if (!running) {
                        running = true;
                        mDownTimer.start();
                        // Sends the typed number together with the fixed arguments "86" and 0.
                        mNumBinderPresenter.sendAuthCode("86", phoneNumber, 0);
                    }
                }
                break;
            case R.id.tv_login:
                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtils2.showToast(this, R.string.input_phone_number_tip);
                } else if (StringUtils.isEmpty(authCode)) {
                    ToastUtils2.showToast(this, R.string.input_passport_tip);
                } else {
                    // This branch is reached only with both fields non-empty, so enableLogin is
                    // already true; the loading view lasts until onLoginResult.
                    if (enableLogin) {
                        showLoadingView(R.string.login_loading);
                        mILoginPresenter.requestWechatBind(phoneNumber, authCode);
                    }
                }
                break;
            case R.id.tv_service_text:
                // Opens the service clause in a titled web view.
                startActivity(IntentFactory.webViewIntentWithTitle(this, getString(R.string.service_clause), WebUrls.getServiceClauseUrl()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSendAuthCodeReturn(boolean success, int auth_type, MsgResModel data, StatusError error) {
        if (!success) {
            ErrorHandler.handleError(error);
            // cancel does not call onFinish, so its reset is repeated here: running is cleared and
            // the active colour and resend text are restored.
            mDownTimer.cancel();
            running = false;
            tvSendAuthCode.setTextColor(ContextCompat.getColor(this, R.color.c_ea5b3f));
            tvSendAuthCode.setText(R.string.send_sms_next);
        } else {
            // Success only shows a toast; the countdown keeps going and running stays true until
            // onFinish.
            ToastUtils2.showToast(this, R.string.phone_auth_code_sending);
        }
    }
}

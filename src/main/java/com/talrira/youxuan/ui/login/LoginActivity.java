/*
 * Shows the login screen and turns the presenter's login outcome into navigation. onCreate sets
 * the layout, binds the views, then creates a WechatLoginPresenter and attaches this activity,
 * which implements LoginResultListener. A click on the login image calls startLogin on the
 * presenter. onLoginResult stores a successful user through AccountManager and then opens the
 * phone-binding step, starts login again or opens the main screen. onResume hides the presenter's
 * loading dialog after a delay when the presenter reports no successful authorization, and
 * onDestroy releases the bindings and the presenter.
 */
package com.talrira.youxuan.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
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
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.login.config.WechatLoginPresenter;
import com.talrira.youxuan.ui.login.listener.LoginResultListener;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.net.daylily.http.error.StatusError;

public class LoginActivity extends BaseActivity implements LoginResultListener {

    private static final String TAG = "LoginActivity";

    private WechatLoginPresenter mILoginPresenter;

    @BindView(R.id.iv_login_wx)
    ImageView mIvLoginWX;
    @BindView(R.id.tv_service_text_tip)
    TextView mTvServiceTextTip;
    @BindView(R.id.tv_service_text)
    TextView mTvServiceText;

    private Unbinder mUnbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUnbinder = ButterKnife.bind(this);

        initParam();
        initView();
        initListener();
    }

    @Override
    public void initParam() {
        mILoginPresenter = new WechatLoginPresenter();
        mILoginPresenter.attach(this, this);
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is null once onDestroy has run, so in that case nothing is checked or
        // scheduled.
        if (mILoginPresenter == null) {
            return;
        }
        // When the presenter reports a successful authorization the dialog is left alone;
        // otherwise it is dismissed 2000 ms later through a Handler on the current thread's
        // looper.
        if (mILoginPresenter.isAuthSuccess()) {
            return;
        }
        LogUtils.d(TAG, "onResume 微信授权 失败");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may have been destroyed, and the presenter
                // released, during the delay.
                if (mILoginPresenter != null) {
                    mILoginPresenter.dismissLoadingDialog();
                }
            }
        }, 2000);
    }

    @OnClick(R.id.iv_login_wx)
    public void onLoginWxClick() {
        if (mILoginPresenter != null) {
            mILoginPresenter.startLogin(4);
        }
    }

    @OnClick(R.id.tv_service_text)
    public void onServiceTextClick() {
        startActivity(IntentFactory.webViewIntentWithTitle(this, getString(R.string.service_clause), WebUrls.getServiceClauseUrl()));
    }

    @OnClick(R.id.tv_private_service_text)
    public void onPrivateServiceTextClick() {
        startActivity(IntentFactory.webViewIntentWithTitle(this, getString(R.string.private_service_clause), WebUrls.getPrivateServiceClauseUrl()));
    }

    @Override
    public void onLoginResult(boolean success, MxYouXuanUser user, StatusError error) {
        LogUtils.d(TAG, "onLoginResult");
        if (success) {
            // A success flag without user info only shows a toast, and the account is not updated.
            if (user == null || user.getUser_info() == null) {
                ToastUtils2.show(this, R.string.login_exception);
                return;
            }
            LogUtils.d(TAG, "MxYouXuanUser = " + user.toString());
            LogUtils.d(TAG, "登陆成功,更新用户数据!");
            // The account is stored before any of the three navigation branches below, so each
            // branch starts after the user is updated.
            AccountManager.getInstance().updateUser(user, UserUpdateType.LOGIN_TYPE);
            if (StringUtils.isEmpty(user.getUser_info().getMobile())) {
                startActivity(IntentFactory.phoneNumFirstStepByType(this, 3));//立即绑定手机
            } else if (user.getVip_info() == null || !user.getVip_info().isIs_valid()) {
                ToastUtils2.show(this, R.string.vip_non_toast);
                IntentFactory.startLogin(this);
            }else {
                IntentFactory.startMain(this);
            }
        } else {
            ErrorHandler.handleError(error);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mUnbinder) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

        if (mILoginPresenter != null) {
            mILoginPresenter.onDestroy();
            mILoginPresenter = null;
        }
    }

}

/*
 * Drives WeChat login. startLogin opens authorization through LoginApi, which calls back into
 * onLoginSuccess, onLoginFail or onLoginCancel. On success the JSON payload is parsed for openid,
 * unionid, nickname and icon and sent to the server login endpoint. The resulting user or error
 * reaches the LoginResultListener through notifyLoginResult. One loading dialog on the attached
 * activity covers the authorization and then the server request. Without a prior attach no dialog
 * is shown and no result is delivered. onDestroy cancels requests, releases LoginApi and drops the
 * activity.
 */
package com.talrira.youxuan.ui.login.config;

import android.app.Activity;
import android.app.Dialog;

import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.badoo.mobile.util.WeakHandler;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.user.MxUserDataModel;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.share.sharesdk.login.LoginApi;
import com.talrira.youxuan.share.sharesdk.login.LoginCallback;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.login.listener.LoginResultListener;
import com.talrira.youxuan.widget.dialog.LoadingDialogBuilder;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.http.center.ErrorType;

import java.util.HashMap;

public class WechatLoginPresenter extends  BasePresenter implements LoginCallback {
    private Dialog loadingDialog;
    private Activity activity;
    private LoginResultListener resultListener;
    private WeakHandler lifecycleHelper = new WeakHandler();
    private LoginApi ssoLoginManager;
    /**
     * Set to true when authorization data arrives, and set to false when an attempt starts or
     * fails. It covers only the authorization step, not the server login.
     */
    private boolean authSuccess;
    /**
     * Keys read from the authorization JSON in handleAuthData.
     */
    private final String openIdKey = "openid";
    private final String unionIdKey = "unionid";
    private final String nickNameKey = "nickname";
    private final String iconKey = "icon";

    public WechatLoginPresenter() {
        super();
        ssoLoginManager = new LoginApi();
        ssoLoginManager.setLoginListener(this);
    }

    public void attach(Activity activity, LoginResultListener resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;

    }

    public synchronized void startLogin(int type) {
        // type 4 is the WeChat login
        if (type == 4) {
            // Any other type does nothing. authSuccess is cleared before login() so that
            // isAuthSuccess reflects only this attempt.
            if (ssoLoginManager != null) {
                ssoLoginManager.setPlatformName(Wechat.NAME);
                showLoadingDialog(R.string.wx_auth_loading);
                authSuccess = false;
                LogUtils.d("ILoginProcessPresenter", "开始请求微信授权");
                ssoLoginManager.login();
            }
        }
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    protected void showLoadingDialog(int msgID) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showMessageDialog(activity.getResources().getString(msgID));
    }

    protected void showMessageDialog(String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one dialog exists at a time, and a new message is dropped while one is showing.
        // That is why handleAuthData dismisses the authorization dialog before showing the login
        // one.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new LoadingDialogBuilder()
                .create(activity, msg);
        loadingDialog.show();
        // Not cancelable, so the user cannot dismiss it while waiting for a callback.
        loadingDialog.setCancelable(false);
    }


    public void dismissLoadingDialog() {
        // Does nothing when no dialog is showing. Setting the field to null lets showMessageDialog
        // create the next dialog.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onLoginSuccess(String platform, String data) {
        LogUtils.d("ILoginProcessPresenter", "onLoginSuccess platform ====  " + platform + " \ndata ===  " + data);
        handleAuthData(data);
        return false;
    }

    @Override
    public boolean onLoginFail(String data) {
        LogUtils.d("ILoginProcessPresenter", "onLoginFail text ====  " + data);
        // A null or empty message falls back to the generic failure string; otherwise the
        // platform's own text becomes the toast.
        onAuthFailed(!StringUtils.isNotEmpty(data) ? MxYouXuanApplication.getInstance().getString(R.string.login_sso_fail) : data);
        return false;
    }

    @Override
    public boolean onLoginCancel() {
        LogUtils.d("ILoginProcessPresenter", "微信授权取消");
        onAuthFailed(MxYouXuanApplication.getInstance().getString(R.string.login_sso_cancel));
        return false;
    }

    private void handleAuthData(String data) {
        this.authSuccess = true;
        LogUtils.d("ILoginProcessPresenter", "微信授权成功");
        dismissLoadingDialog();

        try {
            // A missing key makes map.get return null, and toString then throws
            // NullPointerException. The catch sends that, like any JSON parse error, through
            // onLoginFail, which sets authSuccess back to false and shows the failure toast.
            HashMap map = JSON.parseObject(data, HashMap.class);
            LogUtils.d("ILoginProcessPresenter", "onLoginSuccess platformMap ====  " + map.toString());
            String openId = map.get(openIdKey).toString();
            String unionId = map.get(unionIdKey).toString();
            String nickName = map.get(nickNameKey).toString();
            String icon = map.get(iconKey).toString();
            showLoadingDialog(R.string.login_loading);
            LogUtils.d("ILoginProcessPresenter", "startPostLoginRequest");
            requestWechatLogin(openId, unionId, nickName, icon, "YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
            onLoginFail(MxYouXuanApplication.getInstance().getString(R.string.login_sso_fail));
        }
    }

    private void onAuthFailed(String toast) {
        LogUtils.d("ILoginProcessPresenter", "微信授权失败");
        authSuccess = false;
        dismissLoadingDialog();
        ToastUtils2.showToast( MxYouXuanApplication.getInstance(), toast);
    }

    /**
     * 登陆或绑定微信
     */
    public void requestWechatLogin(String openId, String unionId, String nickName, String icon, String platformId) {
        // Cancellation, failure and an empty body all report failure, and only non-null user data
        // reports success. requestManager comes from BasePresenter.
        DaylilyRequest request = OssRequestFactory.wechatLoginRequest(openId, unionId, nickName, icon, platformId);
        DataModelParser modelParser = new DataModelParser(MxUserDataModel.class);
        requestManager.startDataRequestAsync(request, new IDataResponseListener() {
            @Override
            public void onCancelled() {
                notifyLoginResult(false, null, null);
            }

            @Override
            public void onFailure(ErrorType errorType, StatusError statusError) {
                LogUtils.d("ILoginProcessPresenter", "请求微信登录服务器-----------onFailure()");
                notifyLoginResult(false, null, statusError);
            }

            @Override
            public void onSuccess(Object object, boolean isCache) {
                LogUtils.d("ILoginProcessPresenter", "请求微信登录服务器-----------onSuccess()");
                MxUserDataModel loginDataModel = (MxUserDataModel) object;
                if (loginDataModel != null && loginDataModel.getData() != null) {
                    notifyLoginResult(true, loginDataModel.getData(), null);
                    return;
                } else {
                    notifyLoginResult(false, null, null);
                    return;
                }
            }
        }, modelParser);
    }

    /**
     * 绑定微信
     */
    public void requestWechatBind(String openId, String unionId) {
        // Sends only openid and unionid. The result goes through the same notifyLoginResult path
        // as login, so the listener receives it the same way.
        DaylilyRequest request = OssRequestFactory.wechatBindRequest(openId, unionId);
        DataModelParser modelParser = new DataModelParser(MxUserDataModel.class);
        requestManager.startDataRequestAsync(request, new IDataResponseListener() {
            @Override
            public void onCancelled() {
                notifyLoginResult(false, null, null);
            }

            @Override
            public void onFailure(ErrorType errorType, StatusError statusError) {
                notifyLoginResult(false, null, statusError);
            }

            @Override
            public void onSuccess(Object object, boolean isCache) {
                MxUserDataModel loginDataModel = (MxUserDataModel) object;
                if (loginDataModel != null && loginDataModel.getData() != null) {
                    notifyLoginResult(true, loginDataModel.getData(), null);
                    return;
                } else {
                    notifyLoginResult(false, null, null);
                    return;
                }
            }
        }, modelParser);
    }

    private void notifyLoginResult(boolean result, MxYouXuanUser user, StatusError error) {
        // The dialog is dismissed before the listener runs, so the listener can open a new screen
        // or dialog without the loading dialog still on top.
        dismissLoadingDialog();
        if (resultListener != null) {
            resultListener.onLoginResult(result, user, error);
        }
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled first so no network callback arrives later. The dialog is
        // dismissed while the activity reference still exists, then LoginApi is released and the
        // activity reference is dropped.
        super.cancelRequests();
        LogUtils.d("ILoginProcessPresenter", "onDestroy =======  ");
        dismissLoadingDialog();
        if (ssoLoginManager != null) {
            ssoLoginManager.release();
            ssoLoginManager = null;
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.removeCallbacksAndMessages(null);
            lifecycleHelper = null;
        }
        if (activity != null) {
            activity = null;
        }
     
    }

}

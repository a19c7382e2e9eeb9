/*
 * Wraps two server calls used by the phone screens: requesting an SMS code and binding a phone
 * number with that code. Each call builds a request from a factory, parses the response
 * asynchronously into a data model, and reports to the listener passed at construction. A listener
 * left null by the chosen constructor receives nothing. onDestroy clears the listeners and the
 * request manager, and after that both calls immediately report failure with null data and a null
 * error.
 */
package com.talrira.youxuan.ui.login.config;

import com.talrira.http.api.AuthCodeRequestFactory;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseListener;
import com.talrira.youxuan.account.bind.AccountBindCallback;
import com.talrira.youxuan.model.biz.login.MsgResDataModel;
import com.talrira.youxuan.model.user.MxUserDataModel;
import com.talrira.youxuan.toast.ErrorHandler;
import com.talrira.youxuan.ui.login.listener.LoginEventListener;
import com.talrira.youxuan.ui.login.listener.SendAuthCodeListener;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

public class PhoneBindPresenter extends  BasePresenter {
    public static String TAG = "c";

    private SendAuthCodeListener authCodeListener;
    private AccountBindCallback accountListener;
    private LoginEventListener loginPresenter;

    public PhoneBindPresenter(SendAuthCodeListener authCodeListener, AccountBindCallback accountListener) {
        this.authCodeListener = authCodeListener;
        this.accountListener = accountListener;
    }

    public PhoneBindPresenter(SendAuthCodeListener authCodeListener) {
        this.authCodeListener = authCodeListener;
    }

    public PhoneBindPresenter(AccountBindCallback accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * Every public send uses send type 0, which is echoed back to the listener as the type
     * argument.
     */
    public void sendAuthCode(String nationCode, String phoneNum, int operateType) {
        requestAuthCode(nationCode, phoneNum, 0, operateType);
    }

    /**
     * 请求获取验证码
     */
    private void requestAuthCode(String nationCode, String phoneNum, final int sendType, int operateType) {
        // Reached after onDestroy has cleared the request manager. The listener gets a failure
        // with no data and no error object.
        if (requestManager == null) {
            if (authCodeListener != null)
                authCodeListener.onSendAuthCodeReturn(false, sendType, null, null);
            return;
        }
        DaylilyRequest request = AuthCodeRequestFactory.sendAuthCodeRequest(nationCode, phoneNum, sendType, operateType);
        DataModelParser modelParser = new DataModelParser(MsgResDataModel.class);
        requestManager.startDataRequestAsync(request, new SimpleResponseListener() {

            @Override
            public void onSuccess(Object object, boolean isCache) {
                MsgResDataModel dataModel = (MsgResDataModel) object;
                // A parsed response counts as success only when its inner data says the code was
                // sent. Otherwise the failure carries whatever inner data exists, possibly null,
                // and a null error. For example, a body whose isAuthCodeSendSucc is false gives a
                // failure with that data and no error.
                if (dataModel != null && dataModel.getData() != null && dataModel.getData().isAuthCodeSendSucc()) {
                    if (authCodeListener != null) {
                        authCodeListener.onSendAuthCodeReturn(true, sendType, dataModel.getData(), null);
                    }
                } else {
                    if (authCodeListener != null) {
                        authCodeListener.onSendAuthCodeReturn(false, sendType, dataModel != null ? dataModel.getData() : null, null);
                    }
                }
            }

            @Override
            public void onError(StatusError error) {
                if (authCodeListener != null) {
                    authCodeListener.onSendAuthCodeReturn(false, sendType, null, error);
                }
            }
        }, modelParser);
    }


    /**
     * 绑定手机号
     */
    public void bindPhone(String nationCode, String phoneNum, String authCode, int userId) {
        // Same guard as requestAuthCode: once destroyed, binding reports failure without sending
        // anything.
        if (requestManager == null) {
            if (accountListener != null)
                accountListener.onBindPhoneReturn(false, null, null);
            return;
        }

        DaylilyRequest request = OssRequestFactory.bindPhoneRequest(nationCode, phoneNum, authCode, userId);
        DataModelParser modelParser = new DataModelParser(MxUserDataModel.class);
        requestManager.startDataRequestAsync(request, new SimpleResponseListener() {

            @Override
            public void onSuccess(Object object, boolean isCache) {
                MxUserDataModel dataModel = (MxUserDataModel) object;
                // Success needs only non-null inner user data. Fields such as need_check or VIP
                // state are left to the listener.
                if (dataModel != null && dataModel.getData() != null) {
                    if (accountListener != null) {
                        accountListener.onBindPhoneReturn(true, dataModel.getData(), null);
                    }
                } else {
                    if (accountListener != null) {
                        accountListener.onBindPhoneReturn(false, null, null);
                    }
                }
            }

            @Override
            public void onError(StatusError error) {
                // The listener is told first, then ErrorHandler shows the network error, so
                // listeners don't need to show it again.
                if (accountListener != null) {
                    accountListener.onBindPhoneReturn(false, null, error);
                }
                ErrorHandler.handleError(error);
            }
        }, modelParser);
    }


    @Override
    public void onDestroy() {
        if (authCodeListener != null) {
            authCodeListener = null;
        }
        if (accountListener != null) {
            accountListener = null;
        }
        if (loginPresenter != null) {
            loginPresenter = null;
        }
        // Cancelling and then clearing requestManager is what sends later calls into the
        // early-return guards.
        if (requestManager != null) {
            requestManager.cancelAllDataRequest();
            requestManager = null;
        }
    }

}

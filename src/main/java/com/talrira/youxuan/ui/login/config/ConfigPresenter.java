/*
 * Fetches configuration data asynchronously and reports it to the one ConfigResultListener given
 * at construction. The request from OssRequestFactory is parsed into a ConfigInfoDataModel by
 * DefaultResultParser, and each outcome (cancel, failure, or success with or without data) ends in
 * exactly one onConfigResult call. success is true only when both the model and its data are
 * non-null. onDestroy defers to the inherited cancelRequests.
 */
package com.talrira.youxuan.ui.login.config;

import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DefaultResultParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.youxuan.model.system.ConfigInfoDataModel;
import com.talrira.youxuan.ui.login.listener.ConfigResultListener;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.http.center.ErrorType;

public class ConfigPresenter extends BasePresenter {

    /**
     * Every callback calls this without a null check, so it must be non-null before any response
     * arrives.
     */
    private ConfigResultListener listener;

    public ConfigPresenter(ConfigResultListener listener) {
        this.listener = listener;
    }

    /**
     * 拉取配置项
     */
    public void requestConfig() {
        DaylilyRequest request = OssRequestFactory.getConfigRequest();
        DefaultResultParser convert = new DefaultResultParser(ConfigInfoDataModel.class);
        mRequestManager.startDataRequestAsync(request, new IDataResponseListener() {

            @Override
            public void onCancelled() {
                // Cancellation passes no error, so a false result with a null error means either
                // cancelled or empty data.
                listener.onConfigResult(false, null, null);
            }

            @Override
            public void onFailure(ErrorType errorType, StatusError statusError) {
                // The StatusError is passed through untouched so the caller can inspect why the
                // request failed.
                listener.onConfigResult(false, null, statusError);
            }

            @Override
            public void onSuccess(Object object, boolean fromCache) {
                // The cast relies on the parser given below producing a ConfigInfoDataModel; a
                // null model falls to the else branch.
                ConfigInfoDataModel infoModel = (ConfigInfoDataModel) object;
                if (infoModel != null && infoModel.getData() != null) {
                    listener.onConfigResult(true, infoModel.getData(), null);
                } else {
                    listener.onConfigResult(false, null, null);
                }

            }
        }, convert);
    }

    @Override
    public void onDestroy() {
        super.cancelRequests();
    }
}

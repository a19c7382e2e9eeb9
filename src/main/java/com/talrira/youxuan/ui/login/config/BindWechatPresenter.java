/*
 * Sends the given data string to the WeChat bind endpoint and reports the outcome to a
 * BindWechatListener. The body is parsed as NoneDataModel and not read, so success only means the
 * request finished without an error. The same string that was passed in is handed back in both the
 * success and the error callback.
 */
package com.talrira.youxuan.ui.login.config;

import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseListener;
import com.talrira.youxuan.model.http.NoneDataModel;
import com.talrira.youxuan.ui.login.listener.BindWechatListener;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

public class BindWechatPresenter extends BasePresenter {
    private BindWechatListener callback;

    public BindWechatPresenter(BindWechatListener listener) {
        this.callback = listener;
    }

    /**
     * 绑定微信
     */
    public void bindWechat(final String data) {
        DaylilyRequest request = OssRequestFactory.bindWechatRequest(data);
        DataModelParser modelParser = new DataModelParser(NoneDataModel.class);
        // requestManager comes from BasePresenter. Each callback checks the listener for null, so
        // a presenter built with a null listener just drops the result.
        requestManager.startDataRequestAsync(request, new SimpleResponseListener() {
            @Override
            public void onSuccess(Object object, boolean isCache) {
                if (callback != null) {
                    callback.onBindWechatResonse(true, data, null);
                }
            }

            @Override
            public void onError(StatusError error) {
                if (callback != null) {
                    callback.onBindWechatResonse(false, data, error);
                }
            }
        }, modelParser);
    }

    @Override
    public void onDestroy() {
        // Only pending requests are cancelled; the callback reference is kept.
        super.cancelRequests();
     
    }

}

/*
 * Fetches authorization parameters for a given type and hands them to an AuthStarter together with
 * the calling activity. On success it passes the params string when the response and its data are
 * present, and null otherwise. A failed request also passes null, and cancellation does nothing.
 */
package com.talrira.youxuan.ui.withdrawals.presenter;

import android.app.Activity;

import com.talrira.http.api.RequestFactory;
import com.talrira.http.parser.DataParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.ResponseCallback;
import com.talrira.youxuan.model.pay.AliParamDataModel;
import com.talrira.youxuan.ui.withdrawals.callback.AuthStarter;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

public class AliParamPresenter extends BasePresenter
{
    public static String TAG = "a";
    private AuthStarter listener;
    /**
     * 设置回调监听
     */
    public AliParamPresenter setListener(AuthStarter listener)
    {
        // Returns this so that creating the presenter and setting its listener can be chained.
        this.listener = listener;
        return this;
    }

    /**
     * 请求支付宝参数
     */
    public void requestAliParams(final Activity activity, int type)
    {
        DaylilyRequest request = RequestFactory.getAliParamRequest(type);
        DataParser parser = new DataParser(AliParamDataModel.class);
        requestManager.startDataRequestAsync(request, new ResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                AliParamDataModel args = (AliParamDataModel)data;
                // The listener is read when the response arrives, so once onDestroy has cleared it
                // the response is dropped.
                if(listener != null)
                    listener.startAuth(activity, args!=null&&args.getData()!=null?args.getData().getParams():null);
            }

            @Override public void onFailure(StatusError error)
            {
                // Failure also calls startAuth with null, so the starter cannot tell a failed
                // fetch from an empty one.
                if(listener!=null)
                    listener.startAuth(activity, null);
            }

            @Override
            public void onCancelled() {}
        }, parser);
    }
    
    @Override
    public void onDestroy()
    {
        super.release();
        if(listener != null)
            listener = null;
    }
}

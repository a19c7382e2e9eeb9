/*
 * Base network-response listener that intercepts two session status codes before business code
 * sees an error: 40006 logs the user out without calling onStatusError, 40007 clears the access
 * token and forwards a copy flagged as not to be shown, and every other error, including null, is
 * forwarded as received.
 */
package com.talrira.http.response;

import com.talrira.http.login.LoginManager;
import com.net.daylily.http.error.StatusError;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.http.center.ErrorType;

public abstract class BusinessResponseListener implements IDataResponseListener {

    @Override
    public void onFailure(ErrorType type, StatusError error) {
        if(error != null && error.getStatusCode() == 40006){
            LoginManager.getInstance().logout();
        }else if (error != null && error.getStatusCode() == 40007){
            LoginManager.getInstance().clearAccessToken();
            //构造一个自定义的error，可以在业务处理中对相应的error处理做屏蔽，直接用该标志来判断
            BusinessStatusError businessStatusError = new BusinessStatusError(error.getStatusCode(),error.getStatusText());
            businessStatusError.setNeedShow(false);
            onStatusError(businessStatusError);
        }else{
            onStatusError(error);
        }
    }

    public abstract void onStatusError(StatusError error);

    /**
     * Cancellation does nothing by default; subclasses may override it.
     */
    @Override
    public void onCancelled() {

    }
}

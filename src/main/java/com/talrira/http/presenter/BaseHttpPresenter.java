package com.talrira.http.presenter;

import com.net.daylily.http.RequestManagerEx;

/**
 * A {@link BasePresenter} whose request manager is also reachable as requester.
 */
public abstract class BaseHttpPresenter extends BasePresenter {

    protected RequestManagerEx requester = requestManager;

    public void cancelAllRequests() {
        cancelRequests();
    }
}

package com.talrira.http.presenter;

import com.net.daylily.http.RequestManagerEx;

/**
 * Base of presenters that make data requests: each owns a {@link RequestManagerEx} that tracks
 * its requests so they can be cancelled together.
 */
public abstract class BasePresenter {

    protected RequestManagerEx requestManager = new RequestManagerEx();

    protected RequestManagerEx mRequestManager = requestManager;

    /**
     * Cancels the requests in flight; their callbacks then get onCancelled.
     */
    public void cancelRequests() {
        if (mRequestManager != null) {
            mRequestManager.cancelAllRequest();
        }
    }

    /**
     * Cancels the requests in flight and drops the request manager: later requests are not made.
     */
    public void release() {
        cancelRequests();
        requestManager = null;
        mRequestManager = null;
    }

    public abstract void onDestroy();
}

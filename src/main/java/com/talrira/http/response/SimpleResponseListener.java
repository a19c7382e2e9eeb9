package com.talrira.http.response;

import com.net.daylily.http.error.StatusError;

/**
 * Callback of a data request that reports failures as onError and ignores cancellation.
 */
public abstract class SimpleResponseListener extends NoCancelResponseListener {

    @Override
    public void onStatusError(StatusError error) {
        onError(error);
    }

    public abstract void onError(StatusError error);
}

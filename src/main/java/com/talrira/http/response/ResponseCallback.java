package com.talrira.http.response;

import com.net.daylily.http.error.StatusError;

/**
 * Callback of a data request: the failure carries the server's {@link StatusError}, or null for a
 * network or parse failure. Session errors are handled first by {@link BusinessResponseListener}.
 */
public abstract class ResponseCallback extends BusinessResponseListener {

    @Override
    public void onStatusError(StatusError error) {
        onFailure(error);
    }

    public abstract void onFailure(StatusError error);
}

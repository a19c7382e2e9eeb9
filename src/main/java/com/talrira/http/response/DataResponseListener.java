package com.talrira.http.response;

/**
 * A {@link ResponseCallback} for data requests of the modules.
 */
public abstract class DataResponseListener extends ResponseCallback {
}

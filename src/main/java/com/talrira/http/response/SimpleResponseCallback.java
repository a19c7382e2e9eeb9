package com.talrira.http.response;

/**
 * A {@link ResponseCallback} that ignores cancellation.
 */
public abstract class SimpleResponseCallback extends ResponseCallback {
}

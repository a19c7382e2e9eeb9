/*
 * Receives setup and parameter-fetch errors from an uploader; the exception passed can be null.
 */
package com.talrira.youxuan.oss.callback;

public interface ExceptionCallback {
    void onError(Exception e);
}

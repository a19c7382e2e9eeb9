/*
 * Reports the result of an asynchronous parameter fetch; fetchParamsAsync passes null on failure.
 */
package com.talrira.youxuan.oss.callback;

public interface InitCallback {
    void onSuccess();

    void onFailure(Exception e);
}

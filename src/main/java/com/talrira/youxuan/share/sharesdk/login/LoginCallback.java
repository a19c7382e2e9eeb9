/*
 * Login outcome callbacks invoked by LoginApi, which discards each returned boolean.
 */
package com.talrira.youxuan.share.sharesdk.login;

public interface LoginCallback {

    public abstract boolean onLoginSuccess(String platformName,
                                           String platformDb);

    public abstract boolean onLoginFail(String errMsg);

    public abstract boolean onLoginCancel();
}

/*
 * Starts an authorization from an activity; AliParamPresenter passes the fetched params, or null
 * on failure.
 */
package com.talrira.youxuan.ui.withdrawals.callback;

import android.app.Activity;

public interface AuthStarter
{

    void startAuth(Activity activity, String param);
}

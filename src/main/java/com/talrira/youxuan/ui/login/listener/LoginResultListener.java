/*
 * Single-method callback reporting a login outcome, a MxYouXuanUser and any StatusError.
 */
package com.talrira.youxuan.ui.login.listener;

import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.net.daylily.http.error.StatusError;

public interface LoginResultListener {
    void onLoginResult(boolean success, MxYouXuanUser user, StatusError error);
}

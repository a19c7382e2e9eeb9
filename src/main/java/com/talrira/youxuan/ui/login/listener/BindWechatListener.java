/*
 * Single-method callback reporting a success flag, a message and a StatusError.
 */
package com.talrira.youxuan.ui.login.listener;

import com.net.daylily.http.error.StatusError;

public interface BindWechatListener {

    void onBindWechatResonse(boolean success, String msg, StatusError statusError);
}

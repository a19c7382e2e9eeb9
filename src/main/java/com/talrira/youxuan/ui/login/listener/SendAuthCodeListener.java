/*
 * Single-method callback for an auth-code send, carrying isRegister as an int, a MsgResModel and
 * any error.
 */
package com.talrira.youxuan.ui.login.listener;

import com.talrira.youxuan.model.biz.login.MsgResModel;
import com.net.daylily.http.error.StatusError;

public interface SendAuthCodeListener {
    void onSendAuthCodeReturn(boolean success, int isRegister, MsgResModel msgResModel, StatusError statusError);
}

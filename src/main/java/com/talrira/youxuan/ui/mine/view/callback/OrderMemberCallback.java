/*
 * Receives the order member fetch result: the request option, success flag, the UserInfoModel
 * returned, and the error.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.user.UserInfoModel;

public interface OrderMemberCallback {
    void fetchOrderMemberResult(HTTP_REQUEST_OPTION option, boolean isSucc, UserInfoModel data, StatusError error);
}

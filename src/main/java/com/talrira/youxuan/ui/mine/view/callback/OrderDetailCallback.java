/*
 * Receives the order member detail fetch result: the request option, success flag, the
 * OrderMemberDetailInfo returned, and the error.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.OrderMemberDetailInfo;

public interface OrderDetailCallback {
    void fetchOrderMemberDetailResult(HTTP_REQUEST_OPTION option, boolean isSucc, OrderMemberDetailInfo data, StatusError error);
}

/*
 * Receives the linked-member fetch result: the request option, success flag, the
 * LinkMemberListModel page returned, and the error.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.LinkMemberListModel;

public interface LinkMemberCallback {
    void fetchMyLinkMemberResult(HTTP_REQUEST_OPTION option, boolean isSucc, LinkMemberListModel data, StatusError error);
}

/*
 * Receives a page of watercourse entries with the caller's request option passed back; the error
 * is set only on failure.
 */
package com.talrira.youxuan.ui.withdrawals.callback;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.WatercourseModel;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

public interface WatercourseListener
{
    void onWatercourseReturn(boolean success, ArrayList<WatercourseModel> list, HTTP_REQUEST_OPTION option, StatusError error);
}

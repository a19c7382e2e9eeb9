/*
 * fetchCouponInfoResult matches CouponDetailCallback and CouponListCallback exactly, so one class
 * can implement all three with one method.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.CouponDataModel;

public interface CouponInfoCallback {
    void fetchCouponInfoResult(HTTP_REQUEST_OPTION option, boolean isSucc, CouponDataModel data, StatusError error);
}

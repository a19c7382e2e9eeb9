/*
 * Receives the VIP team fetch result: the request option, success flag, the VipTeamModel totals,
 * and the error.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.VipTeamModel;

public interface TeamPromotionView {
    void fetchMyVipTeamResult(HTTP_REQUEST_OPTION option, boolean isSucc, VipTeamModel data, StatusError error);
}

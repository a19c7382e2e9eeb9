/*
 * Receives one page of materials with the option its load started with; materials is null on
 * failure.
 */
package com.talrira.youxuan.ui.moments.presenter.view;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.MaterialModel;

import java.util.List;

public interface MomentsListView {
    void onMomentsMeterialListResult(HTTP_REQUEST_OPTION option, boolean isSuccess, List<MaterialModel> materials, StatusError error);
}

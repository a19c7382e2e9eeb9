/*
 * Receives the share code: isGetOK is false on failure, and also on an empty answer, where error
 * is null.
 */
package com.talrira.youxuan.ui.moments.presenter.view;

import com.net.daylily.http.error.StatusError;
import com.talrira.youxuan.model.biz.share.ShareMinProCode;

public interface MinProCodeShareListener {
    void onShareMinProCodeResult(boolean isGetOK, ShareMinProCode shareMinProCode, StatusError error);
}

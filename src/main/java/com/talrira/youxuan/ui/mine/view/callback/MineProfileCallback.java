/*
 * Receives the profile fetch result: success flag, ProfileInfoModel and error, with no request
 * option passed.
 */
package com.talrira.youxuan.ui.mine.view.callback;

import com.net.daylily.http.error.StatusError;
import com.talrira.youxuan.model.user.ProfileInfoModel;

public interface MineProfileCallback {
    void fetchMineProfileInfoResult(boolean isSucc, ProfileInfoModel data, StatusError error);
}

package com.talrira.youxuan.ui.mine.view;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.user.VipLevelInfo;

/** The VIP level screen: the level answer and the header's buttons. */
public interface VipLevelView {
    void onUserVipInfoReturn(boolean isSucc, VipLevelInfo info, HTTP_REQUEST_OPTION option, StatusError error);

    void onClickVipHelp();

    void onTitleBarLeft();

    void onTitleBarRight();
}

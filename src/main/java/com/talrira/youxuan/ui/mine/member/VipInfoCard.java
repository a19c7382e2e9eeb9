package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.model.user.VipInfoModel;

/** The user's header on the mine page: who the user is and whether a VIP. */
public class VipInfoCard {
    private final VipInfoModel vipInfo;
    private final UserInfoModel userInfo;

    public VipInfoCard(VipInfoModel vipInfo, UserInfoModel userInfo) {
        this.vipInfo = vipInfo;
        this.userInfo = userInfo;
    }

    public VipInfoModel getVipInfo() {
        return vipInfo;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }
}

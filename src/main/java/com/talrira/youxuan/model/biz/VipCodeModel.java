package com.talrira.youxuan.model.biz;

import com.talrira.youxuan.model.user.VipInfoModel;

/**
 * The scene of a mini program code: the page it opens and the VIP it is shared by. Sent as
 * JSON.
 */
public class VipCodeModel {

    private int toPage;
    private VipInfoModel vip;

    public int getToPage() {
        return toPage;
    }

    public void setToPage(int toPage) {
        this.toPage = toPage;
    }

    public VipInfoModel getVip() {
        return vip;
    }

    public void setVip(VipInfoModel vip) {
        this.vip = vip;
    }
}

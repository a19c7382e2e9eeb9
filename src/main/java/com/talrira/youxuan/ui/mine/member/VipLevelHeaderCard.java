package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.user.VipLevelInfo;

/** The header of the VIP level page; null before the answer. */
public class VipLevelHeaderCard {
    private final VipLevelInfo model;

    public VipLevelHeaderCard(VipLevelInfo model) {
        this.model = model;
    }

    public VipLevelInfo getModel() {
        return model;
    }
}

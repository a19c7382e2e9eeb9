package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.VipTeamModel;

/** The totals of the VIP team; null before the answer. */
public class VipTeamCard {
    private final VipTeamModel model;

    public VipTeamCard(VipTeamModel model) {
        this.model = model;
    }

    public VipTeamModel getModel() {
        return model;
    }
}

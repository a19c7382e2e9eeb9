package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.user.ProfileInfoModel;

/** The orders block of the mine page; the model is null before the profile answer. */
public class OrderCard {
    private final ProfileInfoModel model;

    public OrderCard(ProfileInfoModel model) {
        this.model = model;
    }

    public ProfileInfoModel getModel() {
        return model;
    }
}

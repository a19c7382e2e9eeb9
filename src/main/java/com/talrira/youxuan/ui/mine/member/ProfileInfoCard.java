package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.user.ProfileInfoModel;

/** The counts block of the mine page; the model is null before the profile answer. */
public class ProfileInfoCard {
    private final ProfileInfoModel model;

    public ProfileInfoCard(ProfileInfoModel model) {
        this.model = model;
    }

    public ProfileInfoModel getModel() {
        return model;
    }
}

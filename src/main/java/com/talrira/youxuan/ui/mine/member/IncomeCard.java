package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.user.ProfileInfoModel;

/** The income block of the mine page; the model is null before the profile answer. */
public class IncomeCard {
    private final ProfileInfoModel model;

    public IncomeCard(ProfileInfoModel model) {
        this.model = model;
    }

    public ProfileInfoModel getModel() {
        return model;
    }
}

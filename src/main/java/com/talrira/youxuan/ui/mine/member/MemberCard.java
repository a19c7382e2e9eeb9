package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.MemberModel;

/** A member row of the VIP team: a MemberItem. */
public class MemberCard extends MemberItem {
    public MemberCard(MemberModel model) {
        super(model);
    }
}

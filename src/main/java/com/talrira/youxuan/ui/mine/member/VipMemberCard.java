package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.MemberModel;

/** A recommended VIP row: a MemberItem. */
public class VipMemberCard extends MemberItem {
    public VipMemberCard(MemberModel model) {
        super(model);
    }
}

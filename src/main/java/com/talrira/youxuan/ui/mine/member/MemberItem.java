/*
 * Wraps one MemberModel as a list item, which MemberUserBinder null-checks when binding.
 */
package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.MemberModel;

//用于包含一个Item模型
public class MemberItem {

    private MemberModel memberModel;

    public MemberItem(MemberModel memberModel) {
        this.memberModel = memberModel;
    }

    public MemberModel getMemberModel() {
        return memberModel;
    }
}

/*
 * Wraps a LinkMemberListModel as a list item type; the model may be null and is checked when
 * bound.
 */
package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.LinkMemberListModel;

public class MemberCountItem {

    private LinkMemberListModel memberListModel;

    public MemberCountItem(LinkMemberListModel memberListModel) {
        this.memberListModel = memberListModel;
    }

    public LinkMemberListModel getMemberListModel() {
        return memberListModel;
    }

}

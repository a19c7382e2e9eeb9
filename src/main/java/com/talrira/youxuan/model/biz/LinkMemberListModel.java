/*
 * Pairs a member count with a list of MemberModel entries. The count is a separate long, not
 * derived from the list size, and the class is not Parcelable.
 */
package com.talrira.youxuan.model.biz;

import java.util.List;

public class LinkMemberListModel {
    private long member_count;
    private List<MemberModel> member_list;

    public long getMember_count() {
        return member_count;
    }

    public void setMember_count(long member_count) {
        this.member_count = member_count;
    }

    public List<MemberModel> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<MemberModel> member_list) {
        this.member_list = member_list;
    }
}

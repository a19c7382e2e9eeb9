/*
 * Holds an OrderMemberDetailInfo as a distinct list item type, set once in the constructor and
 * returned unchecked.
 */
package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.OrderMemberDetailInfo;

public class MemberDetailItem {

    private OrderMemberDetailInfo memberDetailInfo;

    public MemberDetailItem(OrderMemberDetailInfo memberDetailInfo) {
        this.memberDetailInfo = memberDetailInfo;
    }

    public OrderMemberDetailInfo getMemberDetailInfo() {
        return memberDetailInfo;
    }
}

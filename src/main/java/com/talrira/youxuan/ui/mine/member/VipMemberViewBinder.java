package com.talrira.youxuan.ui.mine.member;


/** Binds recommended VIP rows as MemberUserBinder does. */
public class VipMemberViewBinder extends MemberUserBinder {

}

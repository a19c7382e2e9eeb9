package com.talrira.youxuan.ui.mine.member;


/** Binds team member rows as MemberUserBinder does. */
public class MemberBinder extends MemberUserBinder {

}

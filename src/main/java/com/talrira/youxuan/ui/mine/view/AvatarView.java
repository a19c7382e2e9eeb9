package com.talrira.youxuan.ui.mine.view;

/** The avatar screen as AvatarPresenter holds it. */
public interface AvatarView {
}

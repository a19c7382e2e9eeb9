package com.talrira.youxuan.ui.mine.member;

/** A menu row of the mine page: its title, a count badge (-1: none) and the click type it reports. */
public class MenuItem {
    private final int titleRes;
    private final int count;
    private final int clickType;

    public MenuItem(int titleRes, int count, int clickType) {
        this.titleRes = titleRes;
        this.count = count;
        this.clickType = clickType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getCount() {
        return count;
    }

    public int getClickType() {
        return clickType;
    }
}

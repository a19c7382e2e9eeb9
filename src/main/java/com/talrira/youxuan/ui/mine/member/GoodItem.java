/*
 * Immutable holder pairing a GoodModel with a selection flag and an integer position, all fixed by
 * the constructor and only read afterwards through getters.
 */
package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.GoodModel;

public class GoodItem {

    private GoodModel good;
    /**
     * 是否选中
     */
    private boolean selected;

    private int index;

    public GoodItem(GoodModel good, boolean selected, int index) {
        this.good = good;
        this.selected = selected;
        this.index = index;
    }

    public GoodModel getGood() {
        return good;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }
}

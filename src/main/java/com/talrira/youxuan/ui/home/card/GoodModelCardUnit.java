package com.talrira.youxuan.ui.home.card;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Card of one good in a list (home shelf, topic).
 */
public class GoodModelCardUnit {

    private GoodModel good;

    public GoodModelCardUnit(GoodModel good) {
        this.good = good;
    }

    public GoodModel getGood() {
        return good;
    }
}

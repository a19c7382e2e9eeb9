package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Detail card: the service promises row of a good.
 */
public class ServicePromiseCard {

    private GoodModel good;

    public ServicePromiseCard(GoodModel good) {
        this.good = good;
    }

    public GoodModel getGood() {
        return good;
    }
}

package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Detail card: the co-recommend words of a good.
 */
public class RecommendWordCard {

    private GoodModel good;

    public RecommendWordCard(GoodModel good) {
        this.good = good;
    }

    public GoodModel getGood() {
        return good;
    }
}

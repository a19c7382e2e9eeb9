package com.talrira.youxuan.model.biz;

import java.util.List;

/**
 * The goods shelf of a home page section.
 */
public class ShelveModel {

    private List<GoodModel> goods;

    public List<GoodModel> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodModel> goods) {
        this.goods = goods;
    }
}

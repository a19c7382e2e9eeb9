/*
 * Holds what a topic page shows as plain fields. setGoods replaces the stored list rather than
 * adding to it, and getGoods returns that same list object, so changes to it show through.
 */
package com.talrira.youxuan.model.biz;

import java.util.List;

/**
 * A topic page: its title, header picture and one page of its goods.
 */
public class TopicModel {

    private String title;
    private String picture_url;
    private List<GoodModel> goods;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public List<GoodModel> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodModel> goods) {
        this.goods = goods;
    }
}

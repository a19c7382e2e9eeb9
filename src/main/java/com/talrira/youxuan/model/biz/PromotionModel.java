package com.talrira.youxuan.model.biz;

/**
 * A banner of the home page: its picture and the address opened on a tap.
 */
public class PromotionModel {

    private String action_url;
    private String picture_url;

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }
}

package com.talrira.youxuan.model.biz;

/**
 * An entry of the home page's navigator row: the address opened on a tap.
 */
public class NavigatorModel {

    private String action_url;

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }
}

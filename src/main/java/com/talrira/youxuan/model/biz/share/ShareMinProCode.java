package com.talrira.youxuan.model.biz.share;

/**
 * The mini program code picture made for a shared good; url is its address.
 */
public class ShareMinProCode {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.talrira.youxuan.model.biz;

/**
 * One coupon of the user; code is the text shared to WeChat.
 */
public class CouponModel {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

package com.talrira.youxuan.model.biz;

/**
 * The mini program code the server made for a scene; code is the address of its picture.
 */
public class MiniProgramCodeModel {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

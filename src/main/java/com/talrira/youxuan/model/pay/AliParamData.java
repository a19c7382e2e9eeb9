package com.talrira.youxuan.model.pay;

/**
 * The signed Alipay authorisation string the server builds for the client.
 */
public class AliParamData {

    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

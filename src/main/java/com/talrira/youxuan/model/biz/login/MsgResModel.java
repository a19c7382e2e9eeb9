package com.talrira.youxuan.model.biz.login;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Result of an SMS code request: whether the code was sent.
 */
public class MsgResModel {

    @JSONField(name = "auth_code_send_succ")
    private boolean authCodeSendSucc;

    public boolean isAuthCodeSendSucc() {
        return authCodeSendSucc;
    }

    public void setAuthCodeSendSucc(boolean authCodeSendSucc) {
        this.authCodeSendSucc = authCodeSendSucc;
    }
}

/*
 * Describes whether an account may withdraw funds: the account type, an allowed flag, a
 * certification flag and a text reason for refusal.
 */
package com.talrira.youxuan.model.pay;

public class TransferPermissionData {

    public static final int TYPE_PUBLIC_ACCOUNT = 1; // 对公账号
    public static final int TYPE_PRIVATE_ACCOUNT = 2; // 对私账号

    /**
     * Expected to be TYPE_PUBLIC_ACCOUNT or TYPE_PRIVATE_ACCOUNT; nothing here checks it, and the
     * default 0 matches neither constant.
     */
    private int type;

    private boolean isAllowed;// 是否允许提现

    /**
     * 是否通过认证
     */
    private boolean isCertificated;

    private String reason;// 不允许原因描述

    public boolean isCertificated() {
        return isCertificated;
    }

    public void setCertificated(boolean certificated) {
        isCertificated = certificated;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * setAllowed and setIsAllowed both write the same field.
     */
    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }
}

/*
 * Maps numeric codes from payment callbacks to enum constants; getInstance scans values linearly
 * and falls back to RESULT_UNKNOWN for unlisted codes.
 */
package com.talrira.youxuan.model.pay;

/**
 * Libpay error code;
 */

public enum PayLibResult {
    RESULT_UNKNOWN(-1),//未知状态
    WECHATPAY_SUCCESS(1),//微信成功
    WECHATPAY_FAILURE(2),//微信失败
    WECHATPAY_CANCLE(3),//微信取消
    WECHATPAY_NETWORK_ERROR(4), //微信网络异常
    ALIPAY_SUCCESS(9000),//支付宝支付成功
    ALIPAY_DEALING(8000),//支付宝支付结果确认中
    ALIPAY_FAILURE(4000),//支付宝支付失败
    ALIPAY_PARAM_ERROR(4001), //订单信息格式不正确
    ALIPAY_CANCLE(6001),//支付宝支付取消
    ALIPAY_NETWORK_ERROR(6002),//支付宝网络错误
    ALIPAY_UNDIFINE(1000);//支付宝未知错误

    private int errorCode;

    PayLibResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        // Enum constants are singletons, so this changes the code seen by every caller and by
        // later getInstance lookups.
        this.errorCode = errorCode;
    }

    /**
     * For example, 6001 returns ALIPAY_CANCLE and 1234 returns RESULT_UNKNOWN.
     */
    public static PayLibResult getInstance(int errorCode) {
        for (PayLibResult result : values()) {
            if (result.getErrorCode() == errorCode)
                return result;
        }
        return RESULT_UNKNOWN;
    }
}

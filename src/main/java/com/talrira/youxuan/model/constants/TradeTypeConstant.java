package com.talrira.youxuan.model.constants;

/**
 * <pre>
 *     desc   : 交易平台类型
 * </pre>
 */
public class TradeTypeConstant {

    /**
     * 支付宝支付
     */
    public static final int ALIPAY=6;

    /**
     * 微信支付
     */
    public static final int WECHAT=9;



}

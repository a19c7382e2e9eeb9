/*
 * Maps payment method identifiers to constants; getInstance compares case-insensitively and
 * returns UNKNOWN when nothing matches.
 */
package com.talrira.youxuan.model.pay;

public enum PayMethod {


    WECHAT("wechat_app"),
    ALIPAY("alipay_app"),
    FREEPAY("free_pay"),
    MIBIPAY("mibi"),
    UNKNOWN("");

    String name;

    PayMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static PayMethod getInstance(String name) {
        for (PayMethod pay : values()) {
            // A null name matches no constant, so it yields UNKNOWN.
            if (pay.getName().equalsIgnoreCase(name)) {
                return pay;
            }
        }

        return UNKNOWN;
    }

}

/*
 * Builds a fixed set of Alipay auth request parameters and joins any map of them into one
 * key=value string. createDefaultParams produces the map that toParamString formats.
 */
package com.talrira.youxuan.toast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Alipay sign-in request used when the server gives none: default parameters and their
 * "key=value&..." form.
 */
public class PayParamHelper {

    public static Map<String, String> createDefaultParams() {
        // LinkedHashMap keeps insertion order, so toParamString emits the keys in the order they
        // are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("apiname", "com.alipay.account.auth");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("app_id", "YOUR_ALIPAY_APP_ID");
        params.put("biz_type", "openservice");
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("auth_type", "AUTHACCOUNT");
        // Read from the clock on each call, so the value changes from call to call.
        params.put("target_id", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static String toParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Separators go only between pairs: {a=1, b=2} gives "a=1&b=2", and an empty map gives
            // an empty string. Keys and values are appended unchanged.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}

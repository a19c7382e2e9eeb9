/*
 * Parses the key-value map returned by an Alipay authorization call into typed fields. The
 * constructor first picks resultStatus, result and memo out of the map. It then splits result on
 * "&" and extracts the open id, auth code, user id and result code, optionally stripping
 * surrounding double quotes. isAuthSuccess requires both resultStatus "9000" and resultCode "200".
 */
package com.talrira.youxuan.model.pay;

import android.text.TextUtils;

import java.util.Map;

public class AlipayAuthResult {

    public final static String RESULT_OK_CODE = "200";

    public final static String RESULT_OK_STATUS = "9000";

    private String resultStatus;

    private String memo;

    private String result;

    private String resultCode;

    private String authCode;

    private String alipayOpenId;

    private String userId;

    /**
     * needRemoveQuote decides whether each extracted value loses one leading and one trailing
     * double quote; a null map returns at once and leaves every field null.
     */
    public AlipayAuthResult(Map<String, String> rawResult, boolean needRemoveQuote) {
        if (rawResult == null) {
            return;
        }

        // Any key other than the three matched here is ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // For example, result auth_code="abc"&result_code="200" splits into two parts; with quote
        // removal, authCode becomes abc and resultCode becomes 200.
        String[] parts = result.split("&");
        for (String part : parts) {
            // Parts are matched by prefix, and the value is everything after the key and its "=".
            if (part.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", part), needRemoveQuote);
            } else if (part.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", part), needRemoveQuote);
            } else if (part.startsWith("user_id")) {
                userId = removeBrackets(getValue("user_id=", part), needRemoveQuote);
            } else if (part.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", part), needRemoveQuote);
            }
        }
    }

    public boolean isAuthSuccess() {
        // TextUtils.equals returns false when exactly one side is null, so a missing status or
        // code counts as failure.
        return TextUtils.equals(resultStatus, RESULT_OK_STATUS) && TextUtils.equals(resultCode, RESULT_OK_CODE);
    }

    private String removeBrackets(String value, boolean needRemoveQuote) {
        if (!needRemoveQuote) {//不需要去掉引号
            return value;
        }

        if (!TextUtils.isEmpty(value)) {
            // At most one quote is removed at each end; for example "x" becomes x, and an unquoted
            // value comes back unchanged.
            if (value.startsWith("\"")) {
                value = value.replaceFirst("\"", "");
            }

            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }

        return value;
    }

    @Override
    public String toString() {
        return "AlipayAuthResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", authCode='" + authCode + '\'' +
                ", alipayOpenId='" + alipayOpenId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    private String getValue(String key, String content) {
        // Drops the first key.length() characters, which relies on the part starting with the key;
        // for example, key "user_id=" on "user_id=42" yields "42".
        return content.substring(key.length(), content.length());
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}

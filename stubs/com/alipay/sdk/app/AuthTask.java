package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask. There is no Alipay here: every
 * authorisation answers "cancelled by the user" (resultStatus 6001, empty result), never success.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "not authorised: no Alipay client");
        result.put("result", "");
        return result;
    }
}

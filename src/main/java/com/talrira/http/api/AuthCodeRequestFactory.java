package com.talrira.http.api;

import com.net.daylily.http.DaylilyRequest;

/**
 * The request that has the server send an SMS code to a phone.
 */
public class AuthCodeRequestFactory extends BaseRequestFactory {

    public static DaylilyRequest sendAuthCodeRequest(String nationCode, String mobile, int sendType, int operateType) {
        DaylilyRequest request = post("/api/sms/send");
        request.addEntityStringParam("nation", nationCode);
        request.addEntityStringParam("mobile", mobile);
        request.addEntityStringParam("send_type", sendType);
        request.addEntityStringParam("operate_type", operateType);
        return request;
    }
}

/*
 * Builds the wallet requests on top of the base factory, so each one already carries the base URL
 * and token. Paged lists use page, which adds offset and count but no time bounds. The transfer is
 * a POST with its fields in the body.
 */
package com.talrira.http.api;

import com.net.daylily.http.DaylilyRequest;

/**
 * Requests of the wallet: balance, money flow and withdrawal.
 */
public class RequestFactory extends BaseRequestFactory {

    public static DaylilyRequest getAliParamRequest(int type) {
        DaylilyRequest request = get("/api/wallet/alipay/param");
        // type is sent as a query parameter.
        request.addQueryParam("type", type);
        return request;
    }

    public static DaylilyRequest getWatercourseRequest(int offset, int count) {
        return page(get("/api/wallet/watercourse"), offset, count);
    }

    public static DaylilyRequest getWatercourseDetailRequest(int offset, int count) {
        return page(get("/api/wallet/watercourse/detail"), offset, count);
    }

    public static DaylilyRequest getAccountBalanceRequest() {
        return get("/api/wallet/balance");
    }

    public static DaylilyRequest getTransferPercentageRequest(long amount) {
        DaylilyRequest request = get("/api/wallet/transfer/percentage");
        // amount goes in the query here, while the transfer below sends it in the body.
        request.addQueryParam("amount", amount);
        return request;
    }

    /**
     * @param paymentMethod {@code TradeTypeConstant} WECHAT (9) or ALIPAY (6)
     */
    public static DaylilyRequest getTransferRequest(int paymentMethod, long amount, String openId, String userId, String authCode) {
        DaylilyRequest request = post("/api/wallet/transfer");
        // All five fields are posted in the body, with amount as a long.
        request.addEntityStringParam("payment_method", paymentMethod);
        request.addEntityStringParam("amount", amount);
        request.addEntityStringParam("open_id", openId);
        request.addEntityStringParam("user_id", userId);
        request.addEntityStringParam("auth_code", authCode);
        return request;
    }

    public static DaylilyRequest getTransferAuthCodeRequest() {
        // A POST with no fields of its own beyond the token in the query.
        return post("/api/wallet/transfer/authcode");
    }

    private static DaylilyRequest page(DaylilyRequest request, int offset, int count) {
        request.addQueryParam("offset", offset);
        request.addQueryParam("count", count);
        return request;
    }
}

/*
 * Builds the shop's data requests. Each method calls get or post from the base factory, so every
 * request already has the base URL and token before it adds its own fields. GET requests carry
 * those fields as query parameters. POST requests put them in the entity body, while the token
 * stays in the query. Dated lists share withRange's start_time, end_time, offset and count.
 */
package com.talrira.http.api;

import com.net.daylily.http.DaylilyRequest;

/**
 * Requests of the shop's own API: profile, members, orders, coupons, login and upload settings.
 */
public class OssRequestFactory extends BaseRequestFactory {

    public static DaylilyRequest getConfigRequest() {
        // Like the other calls here that take no arguments, this sends only the token.
        return get("/api/config");
    }

    public static DaylilyRequest getVipLevelInfoRequest() {
        return get("/api/vip/level");
    }

    public static DaylilyRequest getMineProfileRequest() {
        return get("/api/user/profile");
    }

    public static DaylilyRequest getConsultantRequest() {
        return get("/api/user/consultant");
    }

    public static DaylilyRequest getMyLinkMemberRequest() {
        return get("/api/member/link");
    }

    public static DaylilyRequest getMyVipTeamRequest(int offset) {
        DaylilyRequest request = get("/api/member/team");
        // Only an offset is sent, as decimal text, with no count or time bounds.
        request.addQueryParam("offset", String.valueOf(offset));
        return request;
    }

    public static DaylilyRequest getOrderMemberRequest(String inviteCode) {
        // Looks a member up by invite code.
        DaylilyRequest request = get("/api/member/info");
        request.addQueryParam("invite_code", inviteCode);
        return request;
    }

    /**
     * Pages benefit orders between startTime and endTime.
     */
    public static DaylilyRequest getBenefitOrderListRequest(long startTime, long endTime, int offset, int count) {
        return withRange(get("/api/order/benefit"), startTime, endTime, offset, count);
    }

    /**
     * Uses the same range parameters, for expired orders.
     */
    public static DaylilyRequest getExpiredOrderListRequest(long startTime, long endTime, int offset, int count) {
        return withRange(get("/api/order/expired"), startTime, endTime, offset, count);
    }

    /**
     * Pages wholesale orders by the same four range parameters.
     */
    public static DaylilyRequest getBenefitOrdersRequest(long startTime, long endTime, int offset, int count) {
        return withRange(get("/api/order/wholesale"), startTime, endTime, offset, count);
    }

    /**
     * Pages the VIP list the same way.
     */
    public static DaylilyRequest getVipListRequest(long startTime, long endTime, int offset, int count) {
        return withRange(get("/api/vip/list"), startTime, endTime, offset, count);
    }

    public static DaylilyRequest getOrderMemberDetailRequest(String consumeId) {
        // Fetches order detail by consume id; the next method fetches it by user id instead.
        DaylilyRequest request = get("/api/order/detail");
        request.addQueryParam("consume_id", consumeId);
        return request;
    }

    public static DaylilyRequest getOrderMemberDetailByIdRequest(String userId) {
        DaylilyRequest request = get("/api/order/detail/user");
        request.addQueryParam("user_id", userId);
        return request;
    }

    public static DaylilyRequest getMiniProgramCodeRequest(String scene) {
        // The scene text is passed through as a query parameter for the share code.
        DaylilyRequest request = get("/api/share/miniprogram/code");
        request.addQueryParam("scene", scene);
        return request;
    }

    public static DaylilyRequest getCouponInfoRequest() {
        return get("/api/coupon/info");
    }

    /**
     * Fetches received coupons; the next method fetches expired coupons.
     */
    public static DaylilyRequest getCouponListRequest() {
        return get("/api/coupon/received");
    }

    public static DaylilyRequest getCouponDetailRequest() {
        return get("/api/coupon/expired");
    }

    public static DaylilyRequest updateProfileRequest(String userInfo) {
        // user_info goes in the body as one string prepared by the caller.
        DaylilyRequest request = post("/api/user/profile/update");
        request.addEntityStringParam("user_info", userInfo);
        return request;
    }

    public static DaylilyRequest bindWechatRequest(String data) {
        // data is posted as a single body field.
        DaylilyRequest request = post("/api/user/bind/wechat");
        request.addEntityStringParam("data", data);
        return request;
    }

    public static DaylilyRequest wechatLoginRequest(String openId, String unionId, String nickName, String icon, String platformId) {
        // All five account fields are posted in the body.
        DaylilyRequest request = post("/api/login/wechat");
        request.addEntityStringParam("open_id", openId);
        request.addEntityStringParam("union_id", unionId);
        request.addEntityStringParam("nick_name", nickName);
        request.addEntityStringParam("icon", icon);
        request.addEntityStringParam("platform_id", platformId);
        return request;
    }

    /**
     * Login with a phone number and the SMS code sent to it.
     */
    public static DaylilyRequest wechatBindRequest(String mobile, String authCode) {
        // Posts the phone number and code to the mobile login endpoint.
        DaylilyRequest request = post("/api/login/mobile");
        request.addEntityStringParam("mobile", mobile);
        request.addEntityStringParam("auth_code", authCode);
        return request;
    }

    /**
     * @param merge {@code VerifiedConstant.BindPhone.NEED_MERGE} or {@code NOT_MERGE}
     */
    public static DaylilyRequest bindPhoneRequest(String nationCode, String mobile, String authCode, int merge) {
        DaylilyRequest request = post("/api/user/bind/phone");
        request.addEntityStringParam("nation", nationCode);
        request.addEntityStringParam("mobile", mobile);
        request.addEntityStringParam("auth_code", authCode);
        // merge is posted as an int.
        request.addEntityStringParam("merge", merge);
        return request;
    }

    public static DaylilyRequest createPrimaryOssParamRequest() {
        // Upload settings come in a primary and a secondary set, each fetched by its own request.
        return get("/api/oss/param/primary");
    }

    public static DaylilyRequest createSecondaryOssParamRequest() {
        return get("/api/oss/param/secondary");
    }
}

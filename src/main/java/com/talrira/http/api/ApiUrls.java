package com.talrira.http.api;

import com.talrira.http.HttpConfig;

/**
 * Addresses of the H5 pages the "mine" screens open in a web view, on the app's server.
 */
public class ApiUrls {

    static String h5(String path) {
        return HttpConfig.getBaseUrl() + "/h5/" + path;
    }

    public static String getTeamBenefitUrl() {
        return h5("team-benefit");
    }

    public static String getMemberOrderUrl() {
        return h5("member-order");
    }

    public static String getCustomerServiceUrl() {
        return h5("customer-service");
    }

    public static String getTeamIncomeUrl() {
        return h5("team-income");
    }

    public static String getVipLevelUrl() {
        return h5("vip-level");
    }

    public static String getWholesaleIncomeUrl() {
        return h5("wholesale-income");
    }

    public static String getMemberIncomeUrl() {
        return h5("member-income");
    }
}

/*
 * Part of the stand-in for the shop's backend server (see BackendServer): the wallet (balance,
 * income and withdrawal records, transfer to WeChat or Alipay) and the Alipay auth parameters.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Wallets and fee rules live in seed-pay.json; amounts are in cents. */
public class PayRoutes implements BackendServer.Routes {

    public static final int STATUS_BALANCE_LOW = 42001;
    public static final int STATUS_BAD_AMOUNT = 42002;
    public static final int STATUS_BAD_METHOD = 42003;
    public static final int STATUS_NO_MOBILE = 42004;
    /** TradeTypeConstant ALIPAY and WECHAT. */
    public static final int ALIPAY = 6;
    public static final int WECHAT = 9;
    /** The operation a transfer code is kept under. */
    public static final String OP_TRANSFER = "transfer";

    @Override
    public void register(final BackendServer server) {
        server.route("/api/wallet/balance", request -> {
            JSONObject data = new JSONObject();
            synchronized (server.store()) {
                data.put("balance", wallet(server, request.user()).getLongValue("balance"));
            }
            return data;
        });
        server.route("/api/wallet/transfer/percentage", request -> {
            JSONObject user = request.user();
            long amount = request.longParam("amount", 0);
            synchronized (server.store()) {
                checkAmount(server, wallet(server, user), amount);
                return fees(server, amount);
            }
        });
        server.route("/api/wallet/transfer/authcode", request -> {
            String mobile = request.user().getJSONObject("user_info").getString("mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new BackendServer.ApiError(STATUS_NO_MOBILE, "请先绑定手机号");
            }
            AccountRoutes.issueCode(server, mobile, OP_TRANSFER);
            return AccountRoutes.sent();
        });
        server.route("/api/wallet/transfer", request -> {
            JSONObject user = request.user();
            long amount = request.longParam("amount", 0);
            int method = (int) request.longParam("payment_method", 0);
            String account = method == WECHAT ? request.param("open_id") : method == ALIPAY ? request.param("user_id") : null;
            if (account == null || account.isEmpty() || "null".equals(account)) {
                throw new BackendServer.ApiError(STATUS_BAD_METHOD, "提现账户未授权");
            }
            synchronized (server.store()) {
                JSONObject wallet = wallet(server, user);
                checkAmount(server, wallet, amount);
                AccountRoutes.checkCode(server, user.getJSONObject("user_info").getString("mobile"), OP_TRANSFER,
                        request.require("auth_code"), true);
                // The withdrawal here only lowers the in-memory balance and puts a record at the
                // head of the withdrawals list, so it comes first in the listing. Nothing is sent
                // to WeChat or Alipay, and the reply always reports result 1 and status 1.
                wallet.put("balance", wallet.getLongValue("balance") - amount);
                JSONObject record = new JSONObject();
                record.put("amount", amount);
                record.put("title", method == WECHAT ? "提现到微信" : "提现到支付宝");
                record.put("time", System.currentTimeMillis());
                wallet.getJSONArray("withdrawals").add(0, record);
                JSONObject bean = new JSONObject();
                bean.put("result", 1);
                bean.put("amount", amount);
                bean.put("description", user.getJSONObject("user_info").getString("nick_name"));
                bean.put("passport", user.getJSONObject("user_info").getString("passport"));
                bean.put("status", 1);
                JSONObject data = new JSONObject();
                data.put("transfer_result", bean);
                return data;
            }
        });
        server.route("/api/wallet/watercourse", request -> page(server, request, "income"));
        server.route("/api/wallet/watercourse/detail", request -> page(server, request, "withdrawals"));
        server.route("/api/wallet/alipay/param", request -> {
            JSONObject user = request.user();
            JSONObject alipay = server.store().area("pay").getJSONObject("alipay");
            JSONObject data = new JSONObject();
            data.put("params", "apiname=com.alipay.account.auth&app_id=" + alipay.getString("app_id")
                    + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                    + "&pid=" + alipay.getString("pid") + "&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                    + "&target_id=" + user.getLongValue("id") + "-" + request.longParam("type", ALIPAY) + "-" + System.currentTimeMillis());
            return data;
        });
    }

    /** The user's wallet; a user without one starts empty. */
    static JSONObject wallet(BackendServer server, JSONObject user) {
        JSONObject wallets = server.store().area("pay").getJSONObject("wallets");
        String id = user.getString("id");
        JSONObject wallet = wallets.getJSONObject(id);
        if (wallet == null) {
            wallet = JSONObject.parseObject("{\"balance\":0,\"income\":[],\"withdrawals\":[]}");
            wallets.put(id, wallet);
        }
        return wallet;
    }

    private static void checkAmount(BackendServer server, JSONObject wallet, long amount) throws BackendServer.ApiError {
        if (amount < server.store().area("pay").getJSONObject("fees").getLongValue("min_amount")) {
            throw new BackendServer.ApiError(STATUS_BAD_AMOUNT, "提现金额不能低于1元");
        }
        if (amount > wallet.getLongValue("balance")) {
            throw new BackendServer.ApiError(STATUS_BALANCE_LOW, "余额不足");
        }
    }

    /** Channel fee at the rate, tax on the part above the tax-free sum, the rest arrives. */
    static JSONObject fees(BackendServer server, long amount) {
        JSONObject rules = server.store().area("pay").getJSONObject("fees");
        float percentage = rules.getFloatValue("percentage");
        float copyright = rules.getFloatValue("copyright");
        long percentAmount = Math.round(amount * (double) percentage);
        long copyrightAmount = Math.round(amount * (double) copyright);
        long taxed = amount - rules.getLongValue("tax_free");
        long tax = taxed > 0 ? Math.round(taxed * rules.getDoubleValue("tax_rate")) : 0;
        JSONObject info = new JSONObject();
        info.put("amount", amount);
        info.put("percentage", percentage);
        info.put("percent_amount", percentAmount);
        info.put("copyright", copyright);
        info.put("copyright_amount", copyrightAmount);
        info.put("tax", tax);
        info.put("real_amount", amount - percentAmount - copyrightAmount - tax);
        return info;
    }

    /** Records from offset, at most count of them, newest first. */
    private static JSONArray page(BackendServer server, BackendServer.Request request, String kind) throws BackendServer.ApiError {
        JSONObject user = request.user();
        long offset = Math.max(0, request.longParam("offset", 0));
        long count = Math.max(0, request.longParam("count", 20));
        synchronized (server.store()) {
            JSONArray all = wallet(server, user).getJSONArray(kind);
            JSONArray page = new JSONArray();
            for (long i = offset; i < all.size() && i < offset + count; i++) {
                page.add(all.get((int) i));
            }
            return page;
        }
    }
}

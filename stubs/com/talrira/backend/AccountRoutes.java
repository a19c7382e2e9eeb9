/*
 * Part of the stand-in for the shop's backend server (see BackendServer): SMS codes, WeChat and
 * phone login, binding a phone or a WeChat id.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Users live in seed-account.json ("users"). A code is kept per number and operation, as an SMS
 * gateway would, and written to the log instead of being texted.
 */
public class AccountRoutes implements BackendServer.Routes {

    public static final int STATUS_CODE_WRONG = 41101;
    public static final int STATUS_CODE_EXPIRED = 41102;
    public static final int STATUS_SMS_UNTIMES = 41105;
    public static final int STATUS_BAD_MOBILE = 41103;
    /** Operation of a phone login code; binding uses the screen's type (3). */
    public static final String OP_LOGIN = "0";
    public static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    public static final long RESEND_MS = 55 * 1000L;

    private static final Logger LOG = Logger.getLogger("sms");
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(final BackendServer server) {
        server.route("/api/sms/send", request -> {
            String mobile = request.require("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.ApiError(STATUS_BAD_MOBILE, "手机号格式不正确");
            }
            issueCode(server, mobile, request.param("operate_type"));
            return sent();
        });
        server.route("/api/login/wechat", request -> {
            String openId = request.require("open_id");
            String unionId = request.require("union_id");
            synchronized (server.store()) {
                JSONObject user = find(server, "unionid", unionId);
                if (user == null) {
                    user = find(server, "openid", openId);
                }
                if (user == null) {
                    user = newUser(server, request.param("nick_name"), request.param("icon"), "");
                }
                user.put("openid", openId);
                user.put("unionid", unionId);
                return answer(user, newToken(user), 0);
            }
        });
        server.route("/api/login/mobile", request -> {
            String mobile = request.require("mobile");
            checkCode(server, mobile, OP_LOGIN, request.require("auth_code"), true);
            synchronized (server.store()) {
                JSONObject user = find(server, "mobile", mobile);
                if (user == null) {
                    user = newUser(server, mobile.substring(0, 3) + "****" + mobile.substring(7), "", mobile);
                }
                return answer(user, newToken(user), 0);
            }
        });
        server.route("/api/user/bind/phone", request -> {
            JSONObject user = request.user();
            String mobile = request.require("mobile");
            String code = request.require("auth_code");
            String token = request.param("token");
            synchronized (server.store()) {
                JSONObject owner = find(server, "mobile", mobile);
                boolean merge = "1".equals(request.param("merge"));
                if (owner != null && owner != user && !merge) {
                    // The number belongs to another account: the user confirms the merge first.
                    checkCode(server, mobile, operation(request), code, false);
                    return answer(user, token, 1);
                }
                checkCode(server, mobile, operation(request), code, true);
                if (owner != null && owner != user) {
                    // Merge: the account that holds the number takes over this WeChat login.
                    owner.put("openid", user.getString("openid"));
                    owner.put("unionid", user.getString("unionid"));
                    owner.getJSONArray("tokens").add(token);
                    server.store().area("account").getJSONArray("users").remove(user);
                    return answer(owner, token, 0);
                }
                user.getJSONObject("user_info").put("mobile", mobile);
                user.getJSONObject("user_info").put("nation", request.param("nation"));
                return answer(user, token, 0);
            }
        });
        server.route("/api/user/bind/wechat", request -> {
            JSONObject user = request.user();
            synchronized (server.store()) {
                user.getJSONObject("user_info").put("wechat", request.require("data").trim());
            }
            return null;
        });
    }

    /** The operation a bind code was sent for: PhoneNumFirstStepActivity sends type 3. */
    private static String operation(BackendServer.Request request) {
        String op = request.param("operate_type");
        return op == null || op.isEmpty() ? "3" : op;
    }

    static JSONObject sent() {
        JSONObject data = new JSONObject();
        data.put("auth_code_send_succ", true);
        return data;
    }

    /** The codes of this server: number#operation → {code, issued}. */
    private static JSONObject codes(BackendServer server) {
        JSONObject account = server.store().area("account");
        JSONObject codes = account.getJSONObject("sms_codes");
        if (codes == null) {
            codes = new JSONObject();
            account.put("sms_codes", codes);
        }
        return codes;
    }

    /** Issues a new 6-digit code for the number and operation and logs it. */
    static void issueCode(BackendServer server, String mobile, String operation) throws BackendServer.ApiError {
        String key = mobile + "#" + (operation == null || operation.isEmpty() ? OP_LOGIN : operation);
        long now = System.currentTimeMillis();
        synchronized (server.store()) {
            JSONObject old = codes(server).getJSONObject(key);
            if (old != null && now - old.getLongValue("issued") < RESEND_MS) {
                throw new BackendServer.ApiError(STATUS_SMS_UNTIMES, "验证码发送过于频繁，请稍后再试");
            }
            JSONObject entry = new JSONObject();
            entry.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            entry.put("issued", now);
            codes(server).put(key, entry);
            LOG.info("SMS to " + mobile + " (" + key + "): code " + entry.getString("code"));
        }
    }

    /** The code last issued for the number and operation, as the SMS log shows it; null if none. */
    public static String lastCode(BackendServer server, String mobile, String operation) {
        synchronized (server.store()) {
            JSONObject entry = codes(server).getJSONObject(mobile + "#" + operation);
            return entry == null ? null : entry.getString("code");
        }
    }

    /** A wrong or expired code is a business error; a used code is dropped when consume is set. */
    static void checkCode(BackendServer server, String mobile, String operation, String code, boolean consume)
            throws BackendServer.ApiError {
        String key = mobile + "#" + operation;
        synchronized (server.store()) {
            JSONObject entry = codes(server).getJSONObject(key);
            if (entry == null || !entry.getString("code").equals(code)) {
                throw new BackendServer.ApiError(STATUS_CODE_WRONG, "验证码错误");
            }
            if (System.currentTimeMillis() - entry.getLongValue("issued") > CODE_LIFE_MS) {
                codes(server).remove(key);
                throw new BackendServer.ApiError(STATUS_CODE_EXPIRED, "验证码已过期，请重新获取");
            }
            if (consume) {
                codes(server).remove(key);
            }
        }
    }

    static JSONObject find(BackendServer server, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        JSONArray users = server.store().area("account").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            String own = "mobile".equals(field) ? user.getJSONObject("user_info").getString("mobile") : user.getString(field);
            if (value.equals(own)) {
                return user;
            }
        }
        return null;
    }

    /** A new account is not a VIP. */
    private static JSONObject newUser(BackendServer server, String nickName, String icon, String mobile) {
        JSONArray users = server.store().area("account").getJSONArray("users");
        long id = 1000;
        for (int i = 0; i < users.size(); i++) {
            id = Math.max(id, users.getJSONObject(i).getLongValue("id"));
        }
        JSONObject info = new JSONObject();
        info.put("passport", "u" + (id + 1));
        info.put("nick_name", nickName == null ? "" : nickName);
        info.put("user_name", "u" + (id + 1));
        info.put("avatar", icon == null ? "" : icon);
        info.put("mobile", mobile);
        info.put("nation", "86");
        info.put("wechat", "");
        JSONObject vip = new JSONObject();
        vip.put("is_valid", false);
        JSONObject user = new JSONObject();
        user.put("id", id + 1);
        user.put("tokens", new JSONArray());
        user.put("user_info", info);
        user.put("vip_info", vip);
        users.add(user);
        return user;
    }

    private static String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        user.getJSONArray("tokens").add(token);
        return token;
    }

    /** The user as MxYouXuanUser reads it: token in ppinfo, profile, VIP state, need_check. */
    private static JSONObject answer(JSONObject user, String token, int needCheck) {
        JSONObject data = new JSONObject();
        data.put("ppinfo", token);
        data.put("user_info", user.getJSONObject("user_info"));
        JSONObject vip = user.getJSONObject("vip_info");
        data.put("vip_info", vip != null ? vip : JSONObject.parseObject("{\"is_valid\":false}"));
        data.put("need_check", needCheck);
        return data;
    }
}

package com.talrira.backend;

import static com.talrira.backend.LoginPayApi.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AccountRoutesTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject wechatLogin(String unionId) throws Exception {
        return post(server, "/api/login/wechat", "open_id", "o-" + unionId, "union_id", unionId, "nick_name", "N", "icon", "");
    }

    @Test
    public void aCodeCountsOnlyForItsOperationAndOnlyOnce() throws Exception {
        post(server, "/api/sms/send", "nation", "86", "mobile", "13800001001", "operate_type", 3);
        post(server, "/api/sms/send", "nation", "86", "mobile", "13800001001", "operate_type", 0);
        String bindCode = AccountRoutes.lastCode(server, "13800001001", "3");
        String loginCode = AccountRoutes.lastCode(server, "13800001001", "0");
        assertEquals(AccountRoutes.STATUS_CODE_WRONG,
                post(server, "/api/login/mobile", "mobile", "13800001001", "auth_code", bindCode).getIntValue("status"));
        assertEquals(200, post(server, "/api/login/mobile", "mobile", "13800001001", "auth_code", loginCode).getIntValue("status"));
        assertEquals(AccountRoutes.STATUS_CODE_WRONG,
                post(server, "/api/login/mobile", "mobile", "13800001001", "auth_code", loginCode).getIntValue("status"));
    }

    @Test
    public void codesAreNotResentWithinTheMinuteAndNeedAValidNumber() throws Exception {
        assertEquals(200, post(server, "/api/sms/send", "mobile", "13800001001", "operate_type", 0).getIntValue("status"));
        assertEquals(AccountRoutes.STATUS_SMS_UNTIMES, post(server, "/api/sms/send", "mobile", "13800001001", "operate_type", 0).getIntValue("status"));
        assertEquals(AccountRoutes.STATUS_BAD_MOBILE, post(server, "/api/sms/send", "mobile", "12345", "operate_type", 0).getIntValue("status"));
    }

    @Test
    public void wechatLoginCreatesANonVipUserOnceThenFindsIt() throws Exception {
        JSONObject first = wechatLogin("union-new").getJSONObject("data");
        JSONObject again = wechatLogin("union-new").getJSONObject("data");
        assertFalse(first.getJSONObject("vip_info").getBooleanValue("is_valid"));
        assertEquals("", first.getJSONObject("user_info").getString("mobile"));
        assertEquals(first.getJSONObject("user_info").getString("passport"), again.getJSONObject("user_info").getString("passport"));
        assertNotEquals(first.getString("ppinfo"), again.getString("ppinfo"));
    }

    @Test
    public void bindingAnotherAccountsNumberAsksFirstThenMergesIntoThatAccount() throws Exception {
        String token = wechatLogin("union-merge").getJSONObject("data").getString("ppinfo");
        post(server, "/api/sms/send", "mobile", "13800001001", "operate_type", 3);
        String code = AccountRoutes.lastCode(server, "13800001001", "3");
        JSONObject asked = post(server, "/api/user/bind/phone?token=" + token, "nation", "86", "mobile", "13800001001",
                "auth_code", code, "merge", -1).getJSONObject("data");
        assertEquals(1, asked.getIntValue("need_check"));
        JSONObject merged = post(server, "/api/user/bind/phone?token=" + token, "nation", "86", "mobile", "13800001001",
                "auth_code", code, "merge", 1).getJSONObject("data");
        assertEquals(0, merged.getIntValue("need_check"));
        assertEquals("u1001", merged.getJSONObject("user_info").getString("passport"));
        assertEquals("u1001", server.store().userByToken(token).getJSONObject("user_info").getString("passport"));
        assertEquals("u1001", wechatLogin("union-merge").getJSONObject("data").getJSONObject("user_info").getString("passport"));
    }

    @Test
    public void bindingWechatNeedsALoginAndKeepsTheId() throws Exception {
        assertEquals(BackendServer.STATUS_TOKEN_EXPIRED, post(server, "/api/user/bind/wechat", "data", "lin_wx").getIntValue("status"));
        assertEquals(200, post(server, "/api/user/bind/wechat?token=demo-token-1001", "data", "lin_wx").getIntValue("status"));
        assertEquals("lin_wx", server.store().userByToken("demo-token-1001").getJSONObject("user_info").getString("wechat"));
    }
}

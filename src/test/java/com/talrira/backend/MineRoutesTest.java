package com.talrira.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The mine routes' rules, against seed-mine.json (times there are hours before the first read). */
public class MineRoutesTest {
    private static final long HOUR = 3600_000L;
    private BackendServer server;
    private long now;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JSONObject range(String path, String token, long start, long end, int offset, int count) throws Exception {
        return get(path + "?token=" + token + "&start_time=" + start + "&end_time=" + end + "&offset=" + offset + "&count=" + count);
    }

    @Test
    public void orderListSumsOnlyTheRangeAndPagesByOffset() throws Exception {
        // benefit orders of user 1001 within the last 48 h: SN1001001 (1 h, settled, 1290) and
        // SN1001002 (5 h, in progress, 1180 + 390); SN1001003 (50 h) is outside.
        JSONObject data = range("/api/order/benefit", "demo-token-1001", now - 48 * HOUR, now + HOUR, 0, 20).getJSONObject("data");
        assertEquals(2, data.getIntValue("order_count"));
        assertEquals(1290 + 1180 + 390, data.getLongValue("expect_income"));
        assertEquals(1290, data.getLongValue("super_income"));
        assertEquals("SN1001001", data.getJSONArray("order_items").getJSONObject(0).getString("order_sn"));

        JSONObject second = range("/api/order/benefit", "demo-token-1001", now - 48 * HOUR, now + HOUR, 1, 1).getJSONObject("data");
        assertEquals(2, second.getIntValue("order_count"));
        JSONArray page = second.getJSONArray("order_items");
        assertEquals(1, page.size());
        assertEquals("SN1001002", page.getJSONObject(0).getString("order_sn"));
        assertEquals(3, page.getJSONObject(0).getIntValue("item_count"));
        assertEquals(5900 * 2 + 3900, page.getJSONObject(0).getLongValue("order_price"));
    }

    @Test
    public void refundedGoodsEarnNothing() throws Exception {
        JSONObject data = range("/api/order/benefit", "demo-token-1001", now - 60 * HOUR, now - 40 * HOUR, 0, 20).getJSONObject("data");
        assertEquals(1, data.getIntValue("order_count"));
        assertEquals(0, data.getLongValue("expect_income"));
    }

    @Test
    public void rangeBoundsAreChecked() throws Exception {
        assertEquals(BackendServer.STATUS_BAD_PARAM, range("/api/order/wholesale", "demo-token-1001", now, now - HOUR, 0, 20).getIntValue("status"));
        assertEquals(BackendServer.STATUS_BAD_PARAM, get("/api/vip/list?token=demo-token-1001&end_time=" + now).getIntValue("status"));
        JSONObject noUser = range("/api/order/benefit", "nobody", 0, now, 0, 20);
        assertEquals(BackendServer.STATUS_TOKEN_EXPIRED, noUser.getIntValue("status"));
        assertEquals(null, noUser.get("data"));
    }

    @Test
    public void vipListCountsVipsBecomingVipInTheRange() throws Exception {
        // 2001 became VIP 30 h ago, 2002 400 h ago; each brought 3000.
        JSONObject data = range("/api/vip/list", "demo-token-1001", now - 100 * HOUR, now, 0, 20).getJSONObject("data");
        assertEquals(1, data.getIntValue("vip_count"));
        assertEquals(3000, data.getLongValue("vip_income"));
        assertEquals(2, range("/api/vip/list", "demo-token-1001", 0, now, 0, 20).getJSONObject("data").getIntValue("vip_count"));
    }

    @Test
    public void couponTabsFollowReceiptAndExpiry() throws Exception {
        JSONArray unreceived = get("/api/coupon/info?token=demo-token-1001").getJSONArray("data");
        JSONArray expired = get("/api/coupon/expired?token=demo-token-1001").getJSONArray("data");
        assertEquals(2, unreceived.size());
        assertEquals(2, expired.size());
        assertEquals(1, get("/api/coupon/received?token=demo-token-1001").getJSONArray("data").size());
        assertEquals(2, get("/api/user/profile?token=demo-token-1001").getJSONObject("data").getIntValue("coupon_count"));
    }

    @Test
    public void profileSumsTheUsersOrdersAndMembers() throws Exception {
        JSONObject p = get("/api/user/profile?token=demo-token-1001").getJSONObject("data");
        assertEquals(1290 + 1570 + 0 + 190 + 396 + 500 + 8800 + 9000, p.getLongValue("total_income"));
        assertEquals(3, p.getIntValue("member_count"));
        assertEquals(2, p.getIntValue("team_count"));
        assertTrue(p.getLongValue("today_income") <= p.getLongValue("month_income"));
        assertEquals(15880, p.getLongValue("wallet_amount"));
    }

    @Test
    public void profileUpdateChangesTheSignedInUserOnly() throws Exception {
        String bad = URLEncoder.encode("{\"nick_name\":\"  \"}", "UTF-8");
        assertEquals(BackendServer.STATUS_BAD_PARAM, get("/api/user/profile/update?token=demo-token-1002&user_info=" + bad).getIntValue("status"));
        String json = URLEncoder.encode("{\"nick_name\":\"Mei2\"}", "UTF-8");
        assertEquals("Mei2", get("/api/user/profile/update?token=demo-token-1002&user_info=" + json).getJSONObject("data").getString("nick_name"));
        assertEquals("Mei2", get("/api/user/profile?token=demo-token-1002").getJSONObject("data").getJSONObject("user_info").getString("nick_name"));
        assertEquals("Lin", get("/api/user/profile?token=demo-token-1001").getJSONObject("data").getJSONObject("user_info").getString("nick_name"));
    }

    @Test
    public void orderDetailByNumberAndByBuyer() throws Exception {
        JSONObject detail = get("/api/order/detail?token=demo-token-1001&consume_id=SN1001002").getJSONObject("data");
        assertEquals(5900 * 2 + 3900, detail.getLongValue("total_price"));
        assertEquals("Cai", detail.getString("user_name"));
        assertEquals("SN1001001", get("/api/order/detail/user?token=demo-token-1001&user_id=2003").getJSONObject("data").getString("sn"));
        assertEquals(BackendServer.STATUS_NOT_FOUND, get("/api/order/detail?token=demo-token-1002&consume_id=SN1001002").getIntValue("status"));
        assertTrue(get("/api/share/miniprogram/code?token=demo-token-1001&scene=x").getJSONObject("data").getString("code").startsWith(server.baseUrl() + "/img/"));
    }
}

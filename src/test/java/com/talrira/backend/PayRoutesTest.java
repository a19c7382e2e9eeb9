package com.talrira.backend;

import static com.talrira.backend.LoginPayApi.post;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PayRoutesTest {

    private static final String T = "?token=demo-token-1001";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long balance() throws Exception {
        return post(server, "/api/wallet/balance" + T).getJSONObject("data").getLongValue("balance");
    }

    private int transfer(long amount, int method, String code) throws Exception {
        return post(server, "/api/wallet/transfer" + T, "payment_method", method, "amount", amount,
                "open_id", "o-1", "user_id", "null", "auth_code", code).getIntValue("status");
    }

    @Test
    public void feesTakeTheChannelRateAndTaxAboveTheFreeSum() throws Exception {
        JSONObject fees = post(server, "/api/wallet/transfer/percentage" + T + "&amount=100000").getJSONObject("data");
        assertEquals(600, fees.getIntValue("percent_amount"));
        assertEquals(4000, fees.getIntValue("tax"));
        assertEquals(95400, fees.getIntValue("real_amount"));
        JSONObject small = post(server, "/api/wallet/transfer/percentage" + T + "&amount=5000").getJSONObject("data");
        assertEquals(0, small.getIntValue("tax"));
        assertEquals(4970, small.getIntValue("real_amount"));
    }

    @Test
    public void aTransferChecksAmountCodeAndMethodThenLowersTheBalance() throws Exception {
        long before = balance();
        post(server, "/api/wallet/transfer/authcode" + T);
        String code = AccountRoutes.lastCode(server, "13800001001", PayRoutes.OP_TRANSFER);
        assertEquals(PayRoutes.STATUS_BALANCE_LOW, transfer(before + 1, PayRoutes.WECHAT, code));
        assertEquals(PayRoutes.STATUS_BAD_METHOD, transfer(1000, PayRoutes.ALIPAY, code));
        assertEquals(AccountRoutes.STATUS_CODE_WRONG, transfer(1000, PayRoutes.WECHAT, "000000"));
        assertEquals(200, transfer(1000, PayRoutes.WECHAT, code));
        assertEquals(before - 1000, balance());
        JSONObject record = post(server, "/api/wallet/watercourse/detail" + T + "&offset=0&count=1").getJSONArray("data").getJSONObject(0);
        assertEquals(1000, record.getLongValue("amount"));
    }

    @Test
    public void recordsArePagedByOffsetAndCount() throws Exception {
        JSONArray first = post(server, "/api/wallet/watercourse" + T + "&offset=0&count=20").getJSONArray("data");
        JSONArray rest = post(server, "/api/wallet/watercourse" + T + "&offset=20&count=20").getJSONArray("data");
        assertEquals(20, first.size());
        assertEquals(3, rest.size());
    }
}

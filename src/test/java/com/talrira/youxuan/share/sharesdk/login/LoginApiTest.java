/*
 * Drives LoginApi with a callback that appends one line per outcome to results, then idles the
 * main looper so posted callbacks have run before the asserts. The account is given through the
 * sharesdk.wechat.openid and nickname system properties, which are cleared after each test so a
 * test that sets none sees no account.
 */
package com.talrira.youxuan.share.sharesdk.login;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in through LoginApi: the account comes back as the exported platform DB, no account is
 * a cancel, an unknown platform a failure with no message; results arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginApiTest {
    /**
     * A fresh instance per test, so each test starts with an empty list; each callback returns
     * add's result, which is true.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void clearAccount() {
        // Clears both properties so a later test is not signed in by values left behind.
        System.clearProperty("sharesdk.wechat.openid");
        System.clearProperty("sharesdk.wechat.nickname");
    }

    private void login(String platform) {
        LoginApi api = new LoginApi();
        api.setPlatformName(platform);
        api.setLoginListener(new LoginCallback() {
            public boolean onLoginSuccess(String platformName, String platformDb) {
                return results.add("success " + platformName + " " + platformDb);
            }

            public boolean onLoginFail(String errMsg) {
                return results.add("fail " + errMsg);
            }

            public boolean onLoginCancel() {
                return results.add("cancel");
            }
        });
        api.login();
        // Runs everything posted to the main looper, so the outcome is recorded before login
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsInWithTheAccountThatIsSet() throws Exception {
        System.setProperty("sharesdk.wechat.openid", "o-42");
        System.setProperty("sharesdk.wechat.nickname", "Lin");
        login(Wechat.NAME);
        assertEquals(1, results.size());
        // A limit of 3 keeps the platform DB JSON whole in parts[2] even if it contains spaces.
        String[] parts = results.get(0).split(" ", 3);
        assertEquals("success Wechat", parts[0] + " " + parts[1]);
        JSONObject db = new JSONObject(parts[2]);
        assertEquals("o-42", db.getString("openid"));
        assertEquals("Lin", db.getString("nickname"));
    }

    @Test
    public void cancelsWithoutAnAccountAndFailsOnAnUnknownPlatform() {
        login(Wechat.NAME);
        login("QQ");
        // Each login idles before the next starts, so entries keep call order; the unknown
        // platform's null message becomes "fail null" through string concatenation.
        assertEquals("[cancel, fail null]", results.toString());
    }
}

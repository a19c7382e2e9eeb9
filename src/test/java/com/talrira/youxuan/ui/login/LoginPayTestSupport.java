package com.talrira.youxuan.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrira.backend.BackendServer;
import com.talrira.http.HttpConfig;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.model.user.VipInfoModel;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helpers of login and pay: the backend on loopback, the WeChat account, the signed-in user. */
public final class LoginPayTestSupport {

    private static final String[] WECHAT_KEYS = {"openid", "unionid", "nickname", "icon"};

    private LoginPayTestSupport() {
    }

    public static BackendServer startServer() throws IOException {
        BackendServer server = new BackendServer().start();
        HttpConfig.setBaseUrl(server.baseUrl());
        AccountManager.getInstance().updateUser(null, UserUpdateType.FORCE_LOGOUT_TYPE);
        wechat(null);
        return server;
    }

    /** The WeChat account the ShareSDK stand-in authorises: openid, unionid, nickname; null cancels. */
    public static void wechat(String openId, String... rest) {
        for (int i = 0; i < WECHAT_KEYS.length; i++) {
            String value = i == 0 ? openId : i - 1 < rest.length ? rest[i - 1] : "";
            if (value == null) {
                System.clearProperty("sharesdk.wechat." + WECHAT_KEYS[i]);
            } else {
                System.setProperty("sharesdk.wechat." + WECHAT_KEYS[i], value);
            }
        }
    }

    /** Signs in as seed user 1001 (VIP, phone 13800001001) with the given token. */
    public static void signIn(String token) {
        MxYouXuanUser user = new MxYouXuanUser();
        user.setPpinfo(token);
        UserInfoModel info = new UserInfoModel();
        info.setPassport("u1001");
        info.setNick_name("Lin");
        info.setMobile("13800001001");
        user.setUser_info(info);
        VipInfoModel vip = new VipInfoModel();
        vip.setIs_valid(true);
        user.setVip_info(vip);
        AccountManager.getInstance().updateUser(user, UserUpdateType.LOGIN_TYPE);
    }

    /** Taps the view; the tap's debounce is lifted on the main looper before the next one. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the first text field under the view (the code grid's input). */
    public static void type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                type(((ViewGroup) view).getChildAt(i), text);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no activity started", next);
        return next;
    }
}

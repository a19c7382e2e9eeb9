/*
 * Runs the login and phone binding flows end to end under Robolectric against a local backend.
 * setUp starts the server, and LoginPayTestSupport also logs the user out and clears the WeChat
 * account there. A test sets the WeChat account through system properties and builds each screen
 * from the intent the screen before it started, which nextStarted waits for. It then reads the
 * outcome from the account singletons, the latest toast or the server's own store. tearDown clears
 * the WeChat account again and stops the server.
 */
package com.talrira.youxuan.ui.login;

import static com.talrira.youxuan.ui.login.LoginPayTestSupport.click;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.nextStarted;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.signIn;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.type;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.waitUntil;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.wechat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrira.backend.AccountRoutes;
import com.talrira.backend.BackendServer;
import com.talrira.http.api.WebUrls;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.account.AccountStore;
import com.talrira.youxuan.ui.tab.MainActivityV2;
import com.talrira.youxuan.ui.web.WebViewActivity;
import com.talrira.youxuan.widget.view.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Started before each test and stopped after it; bindPhone also reads issued codes from it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginPayTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Clearing every WeChat property means a test that sets none gets a cancelled
        // authorisation.
        wechat(null);
        server.stop();
    }

    /**
     * Resolves a string resource, so expected texts follow the app's resources.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Taps the WeChat button and returns the screen the login leads to. */
    private Intent wechatLogin(String openId, String unionId) throws Exception {
        // Sets the openid and unionid, the nickname "Nick" and an empty icon.
        wechat(openId, unionId, "Nick", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.iv_login_wx));
        // Waits up to ten seconds for the screen the login starts.
        return nextStarted();
    }

    /**
     * Walks the two binding steps: the first screen takes the phone number, and the second takes
     * the code the server issued for that number. It returns the next started screen only for the
     * right code. With a wrong code it returns null at once and leaves the waiting to the caller.
     */
    private Intent bindPhone(Intent firstStep, String phone, boolean rightCode) throws Exception {
        PhoneNumFirstStepActivity first = Robolectric.buildActivity(PhoneNumFirstStepActivity.class, firstStep).setup().get();
        ((EditText) first.findViewById(R.id.et_phone_number)).setText(phone);
        click(first.findViewById(R.id.tv_next));
        Intent secondStep = nextStarted();
        PhoneNumSecondStepActivity second = Robolectric.buildActivity(PhoneNumSecondStepActivity.class, secondStep).setup().get();
        // Reads the last code the server issued for this phone with the type argument "3"; the
        // phone login below uses "0".
        String code = AccountRoutes.lastCode(server, phone, "3");
        // type fills the first text field inside the code grid; "000000" stands for a wrong code.
        type(second.findViewById(R.id.gpv_auth_code_input), rightCode ? code : "000000");
        return rightCode ? nextStarted() : null;
    }

    @Test
    public void closingTheCodeStepWhileItCountsDownIsQuiet() throws Exception {
        // WeChat account qiu has no phone, so its login leads to the first binding step.
        PhoneNumFirstStepActivity first = Robolectric.buildActivity(PhoneNumFirstStepActivity.class, wechatLogin("o-qiu", "union-qiu")).setup().get();
        ((EditText) first.findViewById(R.id.et_phone_number)).setText("13900000003");
        click(first.findViewById(R.id.tv_next));
        ActivityController<PhoneNumSecondStepActivity> second = Robolectric.buildActivity(PhoneNumSecondStepActivity.class, nextStarted()).setup();
        TextView resend = second.get().findViewById(R.id.tv_send_auth_code);
        // The resend button turns disabled while the countdown runs.
        waitUntil(() -> !resend.isEnabled());
        // the screen closes while the countdown's next tick waits on the main thread
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Takes the screen through pause, stop and destroy in lifecycle order.
        second.pause().stop().destroy();
        // Runs the queued tick after destroy; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVipWithPhoneReachesTheMainScreenAndIsStored() throws Exception {
        Intent next = wechatLogin("o-lin", "union-lin");
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());
        // Account lin is VIP with a phone, and the stored user carries passport u1001.
        assertEquals("u1001", AccountStore.getInstance().getUser().getUser_info().getPassport());
        assertFalse(AccountManager2.getInstance().needLoginAgain());
    }

    @Test
    public void aNonVipIsToldAndLogsInAgain() throws Exception {
        // Account mei is not a VIP, so the flow returns to the login screen.
        Intent next = wechatLogin("o-mei", "union-mei");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(text(R.string.vip_non_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledAuthorisationStaysOnLogin() throws Exception {
        // setUp cleared the WeChat account, so authorisation is cancelled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.iv_login_wx));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.login_sso_cancel), ShadowToast.getTextOfLatestToast());
        // The cancel starts no screen, and the login screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aVipWithoutPhoneBindsOneInTwoStepsAndReachesMain() throws Exception {
        Intent firstStep = wechatLogin("o-qiu", "union-qiu");
        assertEquals(PhoneNumFirstStepActivity.class.getName(), firstStep.getComponent().getClassName());
        Intent next = bindPhone(firstStep, "13900000003", true);
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());
        // The bound number is stored on the signed-in account.
        assertEquals("13900000003", AccountManager2.getInstance().getMobile());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        bindPhone(wechatLogin("o-qiu", "union-qiu"), "13900000003", false);
        // The refusal text comes from the server, so the test waits for it.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty mobile shows nothing was bound.
        assertEquals("", AccountManager2.getInstance().getMobile());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bindingAVipsNumberIsConfirmedThenJoinsThatAccount() throws Exception {
        // 13800001001 already belongs to VIP user 1001, so binding it from new account leads to a
        // confirmation screen.
        Intent confirm = bindPhone(wechatLogin("o-new", "union-new"), "13800001001", true);
        assertEquals(BindPhoneConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        BindPhoneConfirmActivity screen = Robolectric.buildActivity(BindPhoneConfirmActivity.class, confirm).setup().get();
        click(screen.findViewById(R.id.tv_confirm));
        assertEquals(MainActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        // After confirming, the stored user is u1001, the account that owns that number.
        assertEquals("u1001", AccountStore.getInstance().getUser().getUser_info().getPassport());
    }

    @Test
    public void phoneAndCodeLogin() throws Exception {
        CheckLoginActivity screen = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        click(screen.findViewById(R.id.tv_login));
        // Tapping login with no number asks for one first.
        assertEquals(text(R.string.input_phone_number_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800001001");
        click(screen.findViewById(R.id.tv_login));
        // With a number and no code, it asks for the code.
        assertEquals(text(R.string.input_passport_tip), ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.tv_send_auth_code));
        // Sending the code is asynchronous, so the test waits until the server has issued one.
        waitUntil(() -> AccountRoutes.lastCode(server, "13800001001", "0") != null);
        ((EditText) screen.findViewById(R.id.et_auth_code)).setText(AccountRoutes.lastCode(server, "13800001001", "0"));
        click(screen.findViewById(R.id.tv_login));
        assertEquals(MainActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("u1001", AccountStore.getInstance().getUser().getUser_info().getPassport());
    }

    @Test
    public void bindingAWechatIdKeepsItOnTheServer() throws Exception {
        // The token is one the server knows for seed user 1001.
        signIn("demo-token-1001");
        BindWechatActivity screen = Robolectric.buildActivity(BindWechatActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("lin_wx");
        click(screen.findViewById(R.id.tv_next));
        assertEquals(MainActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(text(R.string.bind_wechat_post_succ), ShadowToast.getTextOfLatestToast());
        // The WeChat id is read back from the server's store by token, not from the app.
        assertEquals("lin_wx", server.store().userByToken("demo-token-1001").getJSONObject("user_info").getString("wechat"));
    }

    @Test
    public void anExpiredTokenLogsOut() throws Exception {
        // The server does not know this token, so the request fails as logged out.
        signIn("token-gone");
        BindWechatActivity screen = Robolectric.buildActivity(BindWechatActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("lin_wx");
        click(screen.findViewById(R.id.tv_next));
        // The app clears the stored user, marks that a new login is needed and opens the login
        // screen.
        waitUntil(() -> AccountStore.getInstance().getUser() == null);
        assertTrue(AccountManager2.getInstance().needLoginAgain());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theTermsLinksOpenTheirPages() throws Exception {
        // Starting an activity that is not declared in the manifest now fails instead of passing
        // unnoticed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertOpensPage(login, R.id.tv_service_text, R.string.service_clause, WebUrls.getServiceClauseUrl());
        assertOpensPage(login, R.id.tv_private_service_text, R.string.private_service_clause, WebUrls.getPrivateServiceClauseUrl());
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        assertOpensPage(check, R.id.tv_service_text, R.string.service_clause, WebUrls.getServiceClauseUrl());
    }

    /**
     * Taps the link, builds the started WebViewActivity from its intent, and checks its title bar
     * text and the URL its WebView loaded last.
     */
    private static void assertOpensPage(Activity screen, int link, int title, String url) throws Exception {
        click(screen.findViewById(link));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        assertEquals(text(title), ((TitleBar) page.findViewById(R.id.vw_titlebar)).getTitle().getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

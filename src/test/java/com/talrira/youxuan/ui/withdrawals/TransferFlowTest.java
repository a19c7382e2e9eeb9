/*
 * Walks the balance transfer screens against a local test backend, signed in as user 1001. The
 * flow covers the amount input, the preview with its fee, the code sheet, the success screen, the
 * records list and the mine tab, plus the refusal and failure paths. Each next screen is built
 * from the intent the previous one started, taken with nextStarted. Money is checked in cents
 * straight from the server's pay store, starting at 128800 for a 1288.00 balance.
 */
package com.talrira.youxuan.ui.withdrawals;

import static com.talrira.youxuan.ui.login.LoginPayTestSupport.click;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.nextStarted;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.signIn;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.type;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.waitUntil;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.wechat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrira.backend.BackendServer;
import com.talrira.backend.PayRoutes;
import com.talrira.backend.AccountRoutes;
import com.talrira.youxuan.R;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.login.LoginPayTestSupport;
import com.talrira.youxuan.ui.mine.MineTestSupport;
import com.talrira.youxuan.ui.tab.MainActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferFlowTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginPayTestSupport.startServer();
        // Every test acts as the signed-in user whose wallet is 1001 in the store.
        signIn("demo-token-1001");
    }

    @After
    public void tearDown() {
        // Clears the WeChat account set by a test so it does not carry over into the next one.
        wechat(null);
        server.stop();
    }

    private static String shown(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The input screen with the amount typed and "next" tapped. */
    private BalanceTransferInputActivity input(String yuan) throws Exception {
        BalanceTransferInputActivity screen = Robolectric.buildActivity(BalanceTransferInputActivity.class,
                IntentFactory.balanceTransferInputIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // Waits for the loaded total of 1288.00 before typing, so the amount is checked against
        // the real balance and not an empty one.
        waitUntil(() -> "1288.00".equals(shown(screen, R.id.tv_total_balance)));
        ((EditText) screen.findViewById(R.id.et_money)).setText(yuan);
        click(screen.findViewById(R.id.tv_next));
        return screen;
    }

    /**
     * Always transfers 100 yuan, the amount the preview's fee figures are based on.
     */
    private BalanceTransferPreviewActivity preview() throws Exception {
        input("100");
        return Robolectric.buildActivity(BalanceTransferPreviewActivity.class, nextStarted()).setup().get();
    }

    /** The code grid of the sheet the preview shows. */
    private static View sheet(BalanceTransferPreviewActivity preview) {
        // The code sheet is a DialogFragment tagged TransferAuthCodeSheet; its input grid lives in
        // the sheet's dialog, not in the activity's views.
        DialogFragment sheet = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("TransferAuthCodeSheet");
        return sheet.getDialog().findViewById(R.id.gpv_auth_code_input);
    }

    /**
     * Reads the balance in cents from the server's stored wallet for 1001, not from the UI.
     */
    private long balance() {
        return server.store().area("pay").getJSONObject("wallets").getJSONObject("1001").getLongValue("balance");
    }

    @Test
    public void partOfTheBalanceGoesToWechat() throws Exception {
        wechat("o-lin", "union-lin", "Lin", "");
        BalanceTransferPreviewActivity preview = preview();
        // A fee of 0.60 on 100.00 leaves 99.40 to arrive.
        assertEquals("0.60", shown(preview, R.id.tv_channel_fee));
        assertEquals("99.40", shown(preview, R.id.tv_arrival_money));
        click(preview.findViewById(R.id.tv_transfer));
        // Tapping transfer makes the server issue a code for the account's phone and the transfer
        // operation; the test reads that code back from the server.
        waitUntil(() -> AccountRoutes.lastCode(server, "13800001001", PayRoutes.OP_TRANSFER) != null);
        type(sheet(preview), AccountRoutes.lastCode(server, "13800001001", PayRoutes.OP_TRANSFER));
        BalanceTransferSuccessActivity success = Robolectric.buildActivity(BalanceTransferSuccessActivity.class, nextStarted()).setup().get();
        assertEquals("¥100.00", shown(success, R.id.tv_transfer_money));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.transfer_to_wx), shown(success, R.id.tv_name_title));
        // The full 100.00 (10000 cents) leaves the wallet, not the 99.40 that arrives: 128800 -
        // 10000 = 118800, which the mine tab then shows as 1188.00.
        assertEquals(128800 - 10000, balance());
        WatercourseActivity records = Robolectric.buildActivity(WatercourseActivity.class,
                new Intent().putExtra("EXTRA_FROM", WatercourseActivity.FROM_WITHDRAWALS_RECORDS)).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3 * 2 + 1);
        // the mine tab shows the balance that is left
        MainActivityV2 tabs = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        click(tabs.findViewById(R.id.rb_mine));
        waitUntil(() -> MineTestSupport.texts(tabs.getWindow().getDecorView()).contains("1188.00"));
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() throws Exception {
        // 5000 is above the 1288.00 balance, so the input screen refuses with a toast and starts
        // no next screen.
        input("5000");
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeMovesNoMoney() throws Exception {
        wechat("o-lin", "union-lin", "Lin", "");
        BalanceTransferPreviewActivity preview = preview();
        click(preview.findViewById(R.id.tv_transfer));
        waitUntil(() -> AccountRoutes.lastCode(server, "13800001001", PayRoutes.OP_TRANSFER) != null);
        // A code other than the issued one is rejected, and the balance stays at 128800.
        type(sheet(preview), "000000");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(128800, balance());
    }

    @Test
    public void aTransferAnsweredWithoutItsResultStillEndsTheWait() throws Exception {
        // Replaces the transfer route with an empty JSON object, so the reply carries no result;
        // the test only checks that the waiting dialog is dismissed.
        server.route("/api/wallet/transfer", request -> new com.alibaba.fastjson.JSONObject());
        wechat("o-lin", "union-lin", "Lin", "");
        BalanceTransferPreviewActivity preview = preview();
        click(preview.findViewById(R.id.tv_transfer));
        waitUntil(() -> AccountRoutes.lastCode(server, "13800001001", PayRoutes.OP_TRANSFER) != null);
        type(sheet(preview), AccountRoutes.lastCode(server, "13800001001", PayRoutes.OP_TRANSFER));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayEndsInTheRefusal() throws Exception {
        BalanceTransferPreviewActivity preview = preview();
        RecyclerView methods = preview.findViewById(R.id.rv_methods);
        // The list is measured and laid out by hand so its rows exist as children; child 1 is the
        // second method, tapped here to pick Alipay.
        methods.measure(0, 0);
        methods.layout(0, 0, 1000, 1000);
        click(methods.getChildAt(1));
        click(preview.findViewById(R.id.tv_transfer));
        String refused = RuntimeEnvironment.getApplication().getString(R.string.transfer_ali_auth_faliure);
        waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // Alipay authorisation fails in this environment, so the refusal toast shows and the
        // balance is untouched.
        assertEquals(128800, balance());
    }

    @Test
    public void incomeRecordsArePaged() throws Exception {
        WatercourseActivity records = Robolectric.buildActivity(WatercourseActivity.class,
                new Intent().putExtra("EXTRA_FROM", WatercourseActivity.FROM_INCOME_RECORDS)).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 20 * 2 + 1);
        records.onLoadMore();
        // onLoadMore takes the list from 41 items to 48.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 * 2 + 1 + 3 * 2 + 1);
    }
}

/*
 * Opens each member-related screen as user 1001 against a local backend started in setUp and
 * stopped in tearDown. shows then waits until an expected text appears anywhere in the window. The
 * names, phone numbers and amounts checked come from the backend's seed data, tying each screen to
 * the fields it renders. One test stops the server before launch to reach the error mask's retry
 * state. Others follow a screen's actions: loading more, opening a promotion dialog, copying a
 * phone number.
 */
package com.talrira.youxuan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.home.HomeTestSupport;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** VIP level, VIP team, linked members, consultant: each shows the signed-in user's answer. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = HomeTestSupport.startServer();
        MineTestSupport.signIn("demo-token-1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean shows(Activity activity, String text) throws InterruptedException {
        // Polls the whole window's texts. It returns await's result, so a text that never appears
        // yields false and the caller's assertTrue fails.
        return MineTestSupport.await(() -> MineTestSupport.texts(activity.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void vipLevelShowsLevelAndMonthlyPoints() throws Exception {
        MyVipLevelActivity activity = Robolectric.buildActivity(MyVipLevelActivity.class).setup().get();
        // Level 2 is passed through the screen's own format string, so the check holds whatever
        // wording the resource uses.
        assertTrue(shows(activity, activity.getString(R.string.mine_vip_level_format, 2)));
        assertTrue(shows(activity, "2026-11"));
        assertTrue(shows(activity, "540"));
    }

    @Test
    public void aVipLevelThatCannotLoadOffersRetry() throws Exception {
        // Stopping the server before the screen is built makes its first load fail.
        server.stop();
        MyVipLevelActivity activity = Robolectric.buildActivity(MyVipLevelActivity.class).setup().get();
        CustomErrorMaskView mask = activity.findViewById(R.id.vw_maskView);
        // Waits until the mask shows its retry state rather than reading it at once, since the
        // failure arrives after setup.
        assertTrue(MineTestSupport.await(mask::isRetryShown));
    }

    @Test
    public void vipTeamShowsTotalsAndMembers() throws Exception {
        MyVipTeamActivity activity = Robolectric.buildActivity(MyVipTeamActivity.class).setup().get();
        assertTrue(shows(activity, "Ann"));
        assertTrue(shows(activity, "Bo"));
        // team orders' income: 396 + 500 cents
        assertTrue(shows(activity, "8.96"));
        // loading more asks from the shown count on: no member is listed twice
        activity.onLoadMore();
        // Runs the main looper for 200 ms so the posted load starts, then settle lets it finish
        // before Ann's entries are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MineTestSupport.settle();
        assertEquals(1, Collections.frequency(MineTestSupport.texts(activity.getWindow().getDecorView()), "Ann"));
        // the promotion card shows the user's mini-program code
        activity.onClickPromotionItemCallBack();
        assertTrue(MineTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        // String.valueOf turns a missing code into the text null, so the prefix check fails
        // instead of throwing; the image must come from the local server's img path.
        assertTrue(String.valueOf(MineTestSupport.findCode(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
                .startsWith(server.baseUrl() + "/img/"));
    }

    @Test
    public void linkedMembersAreListed() throws Exception {
        MyLinkMemberActivity activity = Robolectric.buildActivity(MyLinkMemberActivity.class).setup().get();
        assertTrue(shows(activity, "Cai"));
        assertTrue(shows(activity, "Ann"));
    }

    @Test
    public void oneMembersDetailShowsNameAndMobile() throws Exception {
        // The detail screen reads the member's key from the EXTRA_ORDER_SN extra; INV2001 is Ann's
        // entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMemberInfoDetailActivity.class).putExtra("EXTRA_ORDER_SN", "INV2001");
        Activity activity = Robolectric.buildActivity(MyMemberInfoDetailActivity.class, intent).setup().get();
        assertTrue(shows(activity, "Ann"));
        // The lowercase form must appear as a separate text alongside the name.
        assertTrue(shows(activity, "ann"));
        assertTrue(shows(activity, "13900002001"));
    }

    @Test
    public void orderDetailsShowBuyerGoodsAndTotal() throws Exception {
        // IntentFactory builds the detail intent from an order number alone.
        Intent detail = IntentFactory.orderIncomeDetailIntent(RuntimeEnvironment.getApplication(), "SN1001002");
        Activity activity = Robolectric.buildActivity(OrderIncomeDetailActivity.class, detail).setup().get();
        assertTrue(shows(activity, "Honey"));
        assertTrue(shows(activity, "Rice"));
        assertTrue(shows(activity, "Cai"));
        // 2 x 59.00 + 39.00
        assertTrue(shows(activity, activity.getString(R.string.transfer_arrival_amount_format, "157.00")));

        Intent wholesale = IntentFactory.wholesaleIncomeDetailIntent(RuntimeEnvironment.getApplication(), "SN1001201");
        // The wholesale detail opens through its own IntentFactory intent and must show its goods.
        Activity other = Robolectric.buildActivity(WholesaleIncomeDetailActivity.class, wholesale).setup().get();
        assertTrue(shows(other, "Oil"));
    }

    @Test
    public void consultantPhoneIsCopied() throws Exception {
        MyYouXuanConsultantActivity activity = Robolectric.buildActivity(MyYouXuanConsultantActivity.class).setup().get();
        assertTrue(shows(activity, "Advisor Wang"));
        // The copy control puts the consultant's phone number on the clipboard.
        activity.findViewById(R.id.tv_copy_clip).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13700003001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Exercises the member, team and wholesale income screens against a local backend whose seed store
 * a test can edit before a screen loads. setUp signs in as user 1001 and records now, so ranges
 * line up with the seed's hours-ago times; tearDown stops the server. Counts are derived, not
 * fixed. inMonth works out how many seed orders fall in the current month, the default range.
 * cards reads the list adapter's size, which the asserts treat as two fixed rows plus two per
 * order. Ranges are changed through pickRange, which answers the screen's time-picker request as
 * the picker would.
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
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.ui.home.HomeTestSupport;
import com.talrira.youxuan.ui.tab.MainActivityV2;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Member, team and wholesale order income lists of seed user 1001, with the time filter. */
@RunWith(RobolectricTestRunner.class)
public class IncomeOrdersTest {
    private static final long HOUR = 3600_000L;
    private BackendServer server;
    /**
     * Read once per test so every range built in it shares one reference time.
     */
    private long now;

    @Before
    public void setUp() throws Exception {
        server = HomeTestSupport.startServer();
        MineTestSupport.signIn("demo-token-1001");
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** How many of the seed times (hours ago) fall in this month, the screens' first range. */
    private static int inMonth(int... agoH) {
        int n = 0;
        for (int h : agoH) {
            // An order h hours ago counts when that instant is at or after MxTimeUtils' month
            // start. Early in a month, an order 50 h ago can fall in the previous month and count
            // 0.
            n += System.currentTimeMillis() - h * HOUR >= MxTimeUtils.getMonthStartDay() ? 1 : 0;
        }
        return n;
    }

    private static int cards(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        // The list returned by texts is unused; the value is read straight from the view with this
        // id.
        MineTestSupport.texts(activity.getWindow().getDecorView());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the time filter from the summary card and returns [start, end] to the screen. */
    private void pickRange(Activity activity, long start, long end) {
        // The end-time field of the summary card starts the picker for a result.
        activity.findViewById(R.id.tv_end_time).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        TimeSelectInfo info = started.intent.getParcelableExtra("EXTRA_INFO");
        info.setStartTime(start);
        info.setEndTime(end);
        // The edited info goes back as the picker's OK result, and the screen reloads for that
        // range.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_INFO", info));
    }

    @Test
    public void memberOrdersPageOnAndFollowTheFilter() throws Exception {
        // 21 more benefit orders of 1001 (2 h ago, in progress) so that a second page exists
        JSONArray orders = server.store().area("mine").getJSONArray("orders");
        for (int i = 0; i < 21; i++) {
            // Round-tripping through a JSON string gives an independent copy of order 1. Changing
            // its number and age leaves the original untouched, and each copy gets a distinct
            // order_sn.
            JSONObject copy = JSON.parseObject(orders.getJSONObject(1).toJSONString());
            copy.put("order_sn", "SN90" + i);
            copy.put("ago_h", 2);
            orders.add(copy);
        }
        // Expected total for this month: the 21 copies, which the test counts as in range, plus
        // inMonth over the seed orders at 1, 5 and 50 hours ago.
        int month = 21 + inMonth(1, 5, 50);
        Activity activity = Robolectric.buildActivity(MemberOrderIncomeActivity.class).setup().get();
        // The first page holds 20 orders, so 2 + 2 x 20 = 42 cards, even though the month has
        // more.
        assertTrue(MineTestSupport.await(() -> cards(activity) == 2 + 2 * 20));
        // tv_count shows the range's total, not the size of the loaded page.
        assertEquals(String.valueOf(month), text(activity, R.id.tv_count));
        // the newest order (SN1001001, 1 h) comes first; its goods open under it
        ((View) activity.findViewById(R.id.ll_expand_container).getParent()).performClick();
        assertTrue(MineTestSupport.texts(activity.getWindow().getDecorView()).contains("Tea set"));
        assertEquals(activity.getString(R.string.spu_collpose), text(activity, R.id.tv_status));

        ((MemberOrderIncomeActivity) activity).onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(MineTestSupport.await(() -> cards(activity) == 2 + 2 * month));

        // the last 90 minutes hold only SN1001001, settled with 12.90
        pickRange(activity, now - 3 * HOUR / 2, now);
        // One order in range gives 2 + 2 x 1 = 4 cards.
        assertTrue(MineTestSupport.await(() -> cards(activity) == 4));
        assertEquals("1", text(activity, R.id.tv_count));
        assertEquals("12.90", text(activity, R.id.tv_income));
    }

    @Test
    public void teamOrdersShowTheirSumAndBuyers() throws Exception {
        Activity activity = Robolectric.buildActivity(VipTeamBenefitOrderActivity.class).setup().get();
        // The team seed orders are 20 h and 70 h old.
        int month = inMonth(20, 70);
        assertTrue(MineTestSupport.await(() -> cards(activity) == 2 + 2 * month));
        assertEquals(String.valueOf(month), text(activity, R.id.tv_count));
        // SN1001101 (Dan, settled 3.96) and SN1001102 (Eve, in progress)
        pickRange(activity, now - 100 * HOUR, now);
        assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(activity.getWindow().getDecorView()).contains("Eve")));
        assertTrue(MineTestSupport.texts(activity.getWindow().getDecorView()).contains("Dan"));
        assertEquals("2", text(activity, R.id.tv_count));
        // The count includes the in-progress order, but the income total is only the settled 3.96.
        assertEquals("3.96", text(activity, R.id.tv_income));
    }

    @Test
    public void aRangeWithoutOrdersLeavesTheEmptySummary() throws Exception {
        // the fragment form, opened from the mine tab as the app does
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        // Walks the child fragments of every top fragment; the last MineFragment seen is kept, and
        // mine stays null if none is found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                mine = child instanceof MineFragment ? (MineFragment) child : mine;
            }
        }
        // Card position 4 opens the member order income page, which is then found by its class
        // name as the fragment tag.
        mine.onCardItemClick(0, 4, null);
        shadowOf(Looper.getMainLooper()).idle();
        OrderIncomeOfMemberFragment page = (OrderIncomeOfMemberFragment) main.getSupportFragmentManager()
                .findFragmentByTag(OrderIncomeOfMemberFragment.class.getName());
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // More than the two fixed rows means at least one order has loaded.
        assertTrue(MineTestSupport.await(() -> list.getAdapter().getItemCount() > 2));

        // between 10 h and 40 h ago there is no benefit order
        TimeSelectInfo info = new TimeSelectInfo();
        info.setStartTime(now - 40 * HOUR);
        info.setEndTime(now - 10 * HOUR);
        // In fragment form the picker's answer arrives through onActivityResult, so the test calls
        // it directly with an OK result carrying the range.
        page.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("EXTRA_INFO", info));
        assertTrue(MineTestSupport.await(() -> list.getAdapter().getItemCount() == 2));
        MineTestSupport.texts(page.getView());
        assertEquals("0", ((TextView) page.getView().findViewById(R.id.tv_count)).getText().toString());
        assertEquals("0.00", ((TextView) page.getView().findViewById(R.id.tv_income)).getText().toString());
        // An empty range keeps a zeroed summary and list; the error mask stays hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.vw_maskView).getVisibility());
    }

    @Test
    public void wholesaleOrderOpensItsDetailWhoseNumberIsCopied() throws Exception {
        Activity activity = Robolectric.buildActivity(WholeSaleIncomeActivity.class).setup().get();
        // Two or more cards means the summary rows are present before the range is changed.
        assertTrue(MineTestSupport.await(() -> cards(activity) >= 2));
        // SN1001201: 10 x 88.00 of Oil bought by Bo 10 h ago
        pickRange(activity, now - 20 * HOUR, now);
        // Both conditions are checked in one wait, so neither the card count nor the income is
        // read while it still shows the earlier month range.
        assertTrue(MineTestSupport.await(() -> cards(activity) == 4 && "88.00".equals(text(activity, R.id.tv_income))));
        assertEquals("1", text(activity, R.id.tv_count));
        // The first order card starts the detail screen; Robolectric records the intent instead of
        // running it.
        activity.findViewById(R.id.cl_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WholesaleIncomeDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The recorded intent launches the detail screen so its extras reach it exactly as sent.
        Activity other = Robolectric.buildActivity(WholesaleIncomeDetailActivity.class, detail).setup().get();
        assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(other.getWindow().getDecorView()).contains("Oil")));
        assertEquals("Bo", text(other, R.id.tv_nick_name));
        assertEquals("13900002002", text(other, R.id.tv_receive_goods_people_phone));
        // The order money is 10 x 88.00 = 880.00, shown through the transfer amount format.
        assertEquals(other.getString(R.string.transfer_arrival_amount_format, "880.00"), text(other, R.id.tv_order_money));
        // A long press on the order number copies it to the clipboard and shows a toast.
        other.findViewById(R.id.tv_order_sn).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) other.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SN1001201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(other.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }
}

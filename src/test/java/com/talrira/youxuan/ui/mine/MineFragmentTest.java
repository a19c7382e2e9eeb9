/*
 * Tests the mine tab of the main screen against a local backend started before and stopped after
 * each test. openMineTab builds MainActivityV2, clicks the mine radio button, and runs the main
 * looper so fragment transactions commit. It then finds MineFragment among the child fragments of
 * the top fragments and keeps the activity in a field for strings and fragment lookups. Cards are
 * triggered through onCardItemClick with a position and an optional extra, and each page opened is
 * found by its class name as the fragment tag. Tests cover a VIP and a non-VIP profile, each card
 * page, a refreshed team page, the code and help dialogs, and the signed-out state.
 */
package com.talrira.youxuan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.ui.home.HomeTestSupport;
import com.talrira.youxuan.ui.login.LoginActivity;
import com.talrira.youxuan.ui.tab.MainActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private BackendServer server;
    /**
     * Replaced on every openMineTab call, so later lookups go to the most recently built main
     * screen.
     */
    private MainActivityV2 activity;

    @Before
    public void setUp() throws Exception {
        server = HomeTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MineFragment openMineTab() {
        activity = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        activity.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof MineFragment) {
                    return (MineFragment) child;
                }
            }
        }
        // Fails the test when no child fragment is a MineFragment.
        throw new AssertionError("no mine tab");
    }

    @Test
    public void showsTheSignedInUsersProfileFromTheServer() throws Exception {
        // a user who is not a VIP is shown as an ordinary member
        MineTestSupport.signIn("demo-token-1002");
        MineFragment other = openMineTab();
        assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(other.getView()).contains("Mei")));
        assertTrue(MineTestSupport.texts(other.getView()).contains(activity.getString(R.string.mine_normal_member)));
        assertFalse(MineTestSupport.texts(other.getView()).contains(activity.getString(R.string.mine_vip_member)));

        MineTestSupport.signIn("demo-token-1001");
        // A second main screen is built; activity now points to it, and the strings and fragment
        // lookups below use this one.
        MineFragment mine = openMineTab();
        // the cached nick is replaced by the server's profile, with its sums and coupon count
        assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(mine.getView()).contains("Lin")));
        List<String> texts = MineTestSupport.texts(mine.getView());
        assertTrue(texts.contains(activity.getString(R.string.mine_vip_member)));
        // The profile's income sum and a coupon count of 2 must both come from the server.
        assertTrue(texts.contains("217.46"));
        assertTrue(texts.contains("2"));
        assertFalse(texts.contains("cached"));

        // the settings row opens the settings page over the tabs (MainFragmentFactory)
        mine.onCardItemClick(0, 22, null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment setting = activity.getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName());
        // Shown means added and not hidden, not just present in the fragment manager.
        assertTrue(setting != null && setting.isAdded() && !setting.isHidden());
        // signing out there clears the account store and opens login
        setting.getView().findViewById(R.id.tv_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AccountManager2.getInstance().getUser());
        // The login screen is started on the application, so its intent is read from the
        // application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyPageOfTheMineCardsOpensAndLoads() throws Exception {
        MineTestSupport.signIn("demo-token-1001");
        MineFragment mine = openMineTab();
        // Each row holds a card position, an optional extra and the page class expected. For
        // position 7 the Long extra selects the recommend, team or wholesale income page.
        Object[][] clicks = {{4, null, OrderIncomeOfMemberFragment.class}, {5, null, MyVipLevelFragment.class},
                {6, null, MyMemberListFragment.class}, {7, 1L, OrderIncomeOfRecommendFragment.class},
                {7, 2L, OrderIncomeOfTeamFragment.class}, {7, 3L, OrderIncomeOfWholesaleFragment.class},
                {16, null, MyTeamListFragment.class}, {19, null, MyCouponListFragment.class},
                {21, null, MyCounselorFragment.class}};
        for (Object[] click : clicks) {
            mine.onCardItemClick(0, (Integer) click[0], click[1]);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(((Class<?>) click[2]).getName());
            // The message names the page class that failed to show.
            assertTrue(click[2] + " shown", page != null && page.getView() != null && !page.isHidden());
            // settle lets the page's loads finish before popping it, so the next click starts
            // again from the tabs.
            MineTestSupport.settle();
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        // the consultant page, the last one opened, had loaded its answer
        assertTrue(MineTestSupport.texts(activity.getWindow().getDecorView()).contains("Lin"));
    }

    @Test
    public void theTeamPageRefreshedShowsItsCardsOnce() throws Exception {
        MineTestSupport.signIn("demo-token-1001");
        MineFragment mine = openMineTab();
        mine.onCardItemClick(0, 16, null);
        shadowOf(Looper.getMainLooper()).idle();
        MyTeamListFragment team = (MyTeamListFragment) activity.getSupportFragmentManager().findFragmentByTag(MyTeamListFragment.class.getName());
        assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(team.getView()).contains("Ann")));
        RecyclerView.Adapter<?> cards = ((RecyclerView) team.getView().findViewById(R.id.recycler_view)).getAdapter();
        // A refresh must replace the cards, not append to them, so the count must equal the count
        // before the refresh.
        int shown = cards.getItemCount();
        team.onRefresh();
        // Running the looper for 200 ms starts the posted refresh; settle then waits for it before
        // recounting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MineTestSupport.settle();
        assertEquals(shown, cards.getItemCount());
    }

    @Test
    public void codeShareAndHelpOpenTheirDialogs() throws Exception {
        MineTestSupport.signIn("demo-token-1001");
        MineFragment mine = openMineTab();
        // Card position 8 opens the code dialog.
        mine.onCardItemClick(0, 8, null);
        // the mini-program code is the image the server made for this user
        assertTrue(MineTestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(String.valueOf(MineTestSupport.findCode(ShadowDialog.getLatestDialog().getWindow().getDecorView())).startsWith(server.baseUrl() + "/img/"));
        // Position 17 adds a dialog fragment tagged IncomeMulripleDialog to the mine fragment's
        // manager.
        mine.onCardItemClick(0, 17, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.getFragmentManager().findFragmentByTag("IncomeMulripleDialog") != null);
    }

    @Test
    public void withoutUserTheCardsStayWithoutServerData() throws Exception {
        // signIn(null) opens the tab with no signed-in user.
        MineTestSupport.signIn(null);
        MineFragment mine = openMineTab();
        MineTestSupport.settle();
        List<String> texts = MineTestSupport.texts(mine.getView());
        assertFalse(texts.contains(activity.getString(R.string.mine_vip_member)));
        assertTrue(texts.contains(activity.getString(R.string.label_setting)));
        // With no server data the cards keep their zero amount and the settings label, and the VIP
        // label never appears.
        assertTrue(texts.contains("0.00"));
    }
}

/*
 * Opens HomePageTabActivity under Robolectric and reads the home fragment's view, with a local
 * backend started and stopped inside each test. The first test goes through three load outcomes in
 * order: with no server and no cache the retry mask shows; once the server is back a tap on the
 * mask loads its sections and fills the cache; with the server gone again a new home tab shows the
 * cached sections. The second test checks that tapping a goods card or the first banner page
 * starts the detail or topic screen with the right id.
 */
package com.talrira.youxuan.ui.home;

import static com.talrira.youxuan.ui.home.HomeTestSupport.cards;
import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static org.robolectric.Shadows.shadowOf;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.ui.detail.CommodityDetailActivity;
import com.talrira.youxuan.ui.topic.TopicActivity;
import com.talrira.youxuan.ui.home.card.GoodModelCardUnit;
import com.talrira.youxuan.ui.home.card.PromotionCardUnit;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * setup() creates and resumes the activity, so the home fragment's view is in place.
     */
    private static View open() {
        return Robolectric.buildActivity(HomePageTabActivity.class).setup().get().findViewById(R.id.fragment_homepage);
    }

    @Test
    public void showsRetryWithoutServerThenServerSectionsThenCachedOnes() throws Exception {
        // Clears the cached home data so that, at first, only the server could provide sections.
        CacheDiskUtils.getInstance("cache_name_" + AccountManager2.getInstance().getUserId()).remove("key_home_page_data");
        BackendServer server = startServer();
        // Starting and then stopping leaves the base URL pointing at a server that no longer
        // answers, so the first load fails.
        server.stop();

        // No server, no cache: the retry mask.
        View home = open();
        CustomErrorMaskView mask = home.findViewById(R.id.vw_maskView);
        waitUntil(mask::isRetryShown);

        // The server is back: a tap on the mask loads its sections.
        server = startServer();
        mask.performClick();
        // The backend's home data holds five goods cards and one promotion card.
        waitUntil(() -> count(home, GoodModelCardUnit.class) == 5);
        assertEquals(1, count(home, PromotionCardUnit.class));
        assertEquals(View.GONE, mask.getVisibility());
        // The third part relies on this cached copy, so the test waits for the save to land before
        // stopping the server.
        waitUntil(() -> HomePageCache.getInstance().loadHomePageData() != null);
        server.stop();

        // The server is gone again: a new home tab shows the cached sections, no retry mask.
        View again = open();
        CustomErrorMaskView againMask = again.findViewById(R.id.vw_maskView);
        waitUntil(() -> count(again, GoodModelCardUnit.class) == 5);
        // The pause lets the request to the stopped server fail before the mask is checked, so the
        // check sees the state after the failure.
        Thread.sleep(300);
        waitUntil(() -> !againMask.isRetryShown() && againMask.getVisibility() == View.GONE);
    }

    @Test
    public void aGoodOpensItsDetailAndABannerItsTopic() throws Exception {
        BackendServer server = startServer();
        HomePageTabActivity activity = Robolectric.buildActivity(HomePageTabActivity.class).setup().get();
        View home = activity.findViewById(R.id.fragment_homepage);
        waitUntil(() -> count(home, GoodModelCardUnit.class) == 5);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        int first = 0;
        // Finds the index of the first goods card; the count of five above ensures the loop ends.
        while (!(cards(home).get(first) instanceof GoodModelCardUnit)) {
            first++;
        }
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first goods card in the list is good 1001.
        assertEquals(1001L, detail.getLongExtra("EXTRA_ID", 0));

        // Position 0 holds the banner card, whose pager is vp_banner.
        ViewPager banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vp_banner);
        banner.getChildAt(0).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The first banner opens topic 1.
        assertEquals(1L, topic.getLongExtra("EXTRA_ID", 0));
        server.stop();
    }
}

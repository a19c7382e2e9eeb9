package com.talrira.youxuan.ui.home;

import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.ui.home.card.GoodModelCardUnit;
import com.talrira.youxuan.ui.home.card.PromotionCardUnit;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private static View open() {
        return Robolectric.buildActivity(HomePageTabActivity.class).setup().get().findViewById(R.id.fragment_homepage);
    }

    @Test
    public void showsRetryWithoutServerThenServerSectionsThenCachedOnes() throws Exception {
        CacheDiskUtils.getInstance("cache_name_" + AccountManager2.getInstance().getUserId()).remove("key_home_page_data");
        BackendServer server = startServer();
        server.stop();

        // No server, no cache: the retry mask.
        View home = open();
        CustomErrorMaskView mask = home.findViewById(R.id.vw_maskView);
        waitUntil(mask::isRetryShown);

        // The server is back: a tap on the mask loads its sections.
        server = startServer();
        mask.performClick();
        waitUntil(() -> count(home, GoodModelCardUnit.class) == 5);
        assertEquals(1, count(home, PromotionCardUnit.class));
        assertEquals(View.GONE, mask.getVisibility());
        waitUntil(() -> HomePageCache.getInstance().loadHomePageData() != null);
        server.stop();

        // The server is gone again: a new home tab shows the cached sections, no retry mask.
        View again = open();
        CustomErrorMaskView againMask = again.findViewById(R.id.vw_maskView);
        waitUntil(() -> count(again, GoodModelCardUnit.class) == 5);
        Thread.sleep(300);
        waitUntil(() -> !againMask.isRetryShown() && againMask.getVisibility() == View.GONE);
    }
}

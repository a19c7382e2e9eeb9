/*
 * Checks that HomePageCache expires its entry after the given number of seconds and that saving an
 * empty list leaves the earlier entry in place. Saves go through the singleton and run off the
 * main thread, so each test waits or sleeps before it loads. The entry lives in the per-user disk
 * cache and is removed before each test, so no earlier run can answer a load.
 */
package com.talrira.youxuan.ui.home;

import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.model.biz.SectionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageCacheTest {

    @Before
    public void clear() {
        // The cache is named by the current user id, and the home data is one key inside it.
        CacheDiskUtils.getInstance("cache_name_" + AccountManager2.getInstance().getUserId()).remove("key_home_page_data");
    }

    /**
     * One section with only its content type set, which is enough to tell two saves apart.
     */
    private static List<SectionModel> sections(int contentType) {
        SectionModel section = new SectionModel();
        section.setContent_type(contentType);
        return Collections.singletonList(section);
    }

    @Test
    public void keepsSectionsForTheGivenSecondsOnly() throws Exception {
        // the save runs on a background thread: three seconds leave it time to land even in a busy run
        HomePageCache.getInstance().saveHomePageData(sections(1), 3);
        waitUntil(() -> HomePageCache.getInstance().loadHomePageData() != null);
        assertEquals(1, HomePageCache.getInstance().loadHomePageData().get(0).getContent_type());

        // 3100 ms is 100 ms past the three-second lifetime, after which the load must come back
        // null.
        Thread.sleep(3100);
        assertNull(HomePageCache.getInstance().loadHomePageData());
    }

    @Test
    public void anEmptyListKeepsTheEarlierEntry() throws Exception {
        // 259200 seconds is three days, far longer than the test runs.
        HomePageCache.getInstance().saveHomePageData(sections(2), 259200);
        waitUntil(() -> HomePageCache.getInstance().loadHomePageData() != null);

        HomePageCache.getInstance().saveHomePageData(new ArrayList<SectionModel>(), 259200);
        // The pause gives a background write the time to land, in case the empty list were stored.
        Thread.sleep(200);
        assertEquals(2, HomePageCache.getInstance().loadHomePageData().get(0).getContent_type());
    }
}

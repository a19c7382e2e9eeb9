/*
 * Runs TopicActivity against the local test backend and checks its TopicFragment. The tests cover
 * paging a topic's goods with onLoadMore, the title bar text, a good's tap opening the commodity
 * detail, and two failure paths. In the first, a missing id closes the screen with a toast. In the
 * second, an unknown id leaves the retry mask showing. The fragment is found by TopicFragment.TAG,
 * and its cards are counted in the fragment's root view with the HomeTestSupport helpers.
 */
package com.talrira.youxuan.ui.topic;

import static com.talrira.youxuan.ui.home.HomeTestSupport.cards;
import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.detail.CommodityDetailActivity;
import com.talrira.youxuan.widget.view.TitleBar;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.ui.home.card.GoodModelCardUnit;
import com.talrira.youxuan.ui.topic.card.TopicHeaderItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagesThroughTheTopicsGoods() throws Exception {
        server = startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("EXTRA_ID", 1L);
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        TopicFragment fragment = (TopicFragment) activity.getSupportFragmentManager().findFragmentByTag(TopicFragment.TAG);
        View root = fragment.getView();

        // Topic 1 holds 24 goods: a page of 20, then the last 4, then nothing more.
        waitUntil(() -> count(root, GoodModelCardUnit.class) == 20);
        // The header stays at exactly one card across pages, so a load-more page appends goods
        // without adding a second header.
        assertEquals(1, count(root, TopicHeaderItem.class));
        fragment.onLoadMore();
        waitUntil(() -> count(root, GoodModelCardUnit.class) == 24);
        assertEquals(1, count(root, TopicHeaderItem.class));
        // The third request has nothing left. The sleep gives it time to come back, and the count
        // must still be 24 afterwards.
        fragment.onLoadMore();
        Thread.sleep(500);
        waitUntil(() -> count(root, GoodModelCardUnit.class) == 24);
    }

    @Test
    public void showsTheTitleAndAGoodOpensItsDetail() throws Exception {
        server = startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("EXTRA_ID", 2L);
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        View root = activity.getSupportFragmentManager().findFragmentByTag(TopicFragment.TAG).getView();
        waitUntil(() -> count(root, GoodModelCardUnit.class) > 0);
        // Topic 2's title from the test backend must appear in the title bar.
        assertEquals("居家好物", ((TitleBar) root.findViewById(R.id.vw_titlebar)).getTitle().getText().toString());
        GoodModelCardUnit good = null;
        // Keeps the first GoodModelCardUnit in card order: once good is set, the condition is
        // false and later cards leave it unchanged.
        for (Object card : cards(root)) {
            good = good == null && card instanceof GoodModelCardUnit ? (GoodModelCardUnit) card : good;
        }
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The card's index in cards(root) is used as its adapter position to find the row view to
        // tap.
        list.findViewHolderForAdapterPosition(cards(root).indexOf(good)).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent must target CommodityDetailActivity and carry the good's id as a long
        // EXTRA_ID, here 1001.
        assertEquals(1001L, detail.getLongExtra("EXTRA_ID", 0));
    }

    @Test
    public void aTopicWithoutIdClosesAndAnUnknownOneOffersRetry() throws Exception {
        server = startServer();
        // Built with no intent, so EXTRA_ID is absent. The activity is already finishing after
        // setup and has shown the param_exception toast.
        TopicActivity noId = Robolectric.buildActivity(TopicActivity.class).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.param_exception), ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("EXTRA_ID", 99L);
        TopicActivity unknown = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        TopicFragment fragment = (TopicFragment) unknown.getSupportFragmentManager().findFragmentByTag(TopicFragment.TAG);
        CustomErrorMaskView mask = fragment.getView().findViewById(R.id.vw_maskView);
        // Id 99 is an unknown topic, so the load fails and the test waits until the error mask
        // offers retry.
        waitUntil(mask::isRetryShown);
    }
}

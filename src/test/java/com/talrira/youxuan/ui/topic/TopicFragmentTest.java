package com.talrira.youxuan.ui.topic;

import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.ui.home.card.GoodModelCardUnit;
import com.talrira.youxuan.ui.topic.card.TopicHeaderItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(1, count(root, TopicHeaderItem.class));
        fragment.onLoadMore();
        waitUntil(() -> count(root, GoodModelCardUnit.class) == 24);
        assertEquals(1, count(root, TopicHeaderItem.class));
        fragment.onLoadMore();
        Thread.sleep(500);
        waitUntil(() -> count(root, GoodModelCardUnit.class) == 24);
    }

    @Test
    public void aTopicWithoutIdClosesAndAnUnknownOneOffersRetry() throws Exception {
        server = startServer();
        TopicActivity noId = Robolectric.buildActivity(TopicActivity.class).setup().get();
        assertTrue(noId.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("EXTRA_ID", 99L);
        TopicActivity unknown = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        TopicFragment fragment = (TopicFragment) unknown.getSupportFragmentManager().findFragmentByTag(TopicFragment.TAG);
        CustomErrorMaskView mask = fragment.getView().findViewById(R.id.vw_maskView);
        waitUntil(mask::isRetryShown);
    }
}

package com.talrira.youxuan.ui.moments;

import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.ui.moments.material.GoodCardItem;
import com.talrira.youxuan.ui.moments.material.ImageCardItem;
import com.talrira.youxuan.ui.moments.material.OperateCardItem;
import com.talrira.youxuan.ui.moments.material.TextCardItem;
import com.talrira.youxuan.ui.moments.material.VideoCardItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MomentsPageFragmentTest {

    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsEachCardTypeAndLoadsTheNextPage() throws Exception {
        server = startServer();
        MomentsTabActivity activity = Robolectric.buildActivity(MomentsTabActivity.class).setup().get();
        MomentsPageFragment fragment = (MomentsPageFragment) activity.getSupportFragmentManager().findFragmentByTag(MomentsPageFragment.TAG);
        View root = fragment.getView();

        // The seed holds 26 materials: a first page of 20, every kind among them.
        waitUntil(() -> count(root, TextCardItem.class) == 20);
        assertTrue(count(root, ImageCardItem.class) > 0);
        assertTrue(count(root, VideoCardItem.class) > 0);
        assertTrue(count(root, GoodCardItem.class) > 0);
        assertTrue(count(root, OperateCardItem.class) == 20);

        fragment.onLoadMore();
        waitUntil(() -> count(root, TextCardItem.class) == 26);
    }
}

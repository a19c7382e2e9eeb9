/*
 * Robolectric tests of MomentsPageFragment: paging through the seed materials, keeping the offset
 * when a refresh fails, saving and sharing from cards, and opening the image preview. Each test
 * starts a BackendServer into the server field, which stop() shuts down afterwards. The
 * failed-refresh test stops it mid-test and assigns a fresh one, so teardown stops the second
 * server. Results are awaited with HomeTestSupport.waitUntil and counted by card type through
 * count and cards.
 */
package com.talrira.youxuan.ui.moments;

import static com.talrira.youxuan.ui.home.HomeTestSupport.cards;
import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.imageselctor.zoompreview.GPreviewActivity;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MomentsPageFragmentTest {

    /**
     * Reassigned in the failed-refresh test, so stop() always shuts down the most recently started
     * server.
     */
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
        // Every material on the first page has exactly one operate card, so their count equals the
        // 20 text cards.
        assertTrue(count(root, OperateCardItem.class) == 20);

        // Loading more asks for the next page from offset 20, which returns the remaining 6
        // materials: 20 + 6 = 26.
        fragment.onLoadMore();
        waitUntil(() -> count(root, TextCardItem.class) == 26);

        // A pull to refresh starts over from the first page.
        fragment.onRefresh();
        waitUntil(() -> count(root, TextCardItem.class) == 20);
    }

    @Test
    public void aFailedRefreshKeepsTheShownPageSoLoadingMoreAddsOnlyTheNextOne() throws Exception {
        server = startServer();
        MomentsTabActivity activity = Robolectric.buildActivity(MomentsTabActivity.class).setup().get();
        MomentsPageFragment fragment = (MomentsPageFragment) activity.getSupportFragmentManager().findFragmentByTag(MomentsPageFragment.TAG);
        View root = fragment.getView();
        waitUntil(() -> count(root, TextCardItem.class) == 20);

        server.stop();
        fragment.onRefresh();
        // idleFor advances the looper clock by 200 ms, so delayed callbacks of the failing refresh
        // can run before the offset is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the refresh's failure has come back: the offset is that of the page shown
        waitUntil(() -> fragment.getOffset() == 20);

        // A new server is started for loading more, and the field is updated so teardown stops
        // this one.
        server = startServer();
        fragment.onLoadMore();
        // Reaching exactly 26 shows load more continued from offset 20, adding only the 6
        // remaining materials to the 20 shown.
        waitUntil(() -> count(root, TextCardItem.class) == 26);
    }

    @Test
    public void savingAnImageMaterialAndSharingATextOne() throws Exception {
        server = startServer();
        MomentsTabActivity activity = Robolectric.buildActivity(MomentsTabActivity.class).setup().get();
        MomentsPageFragment fragment = (MomentsPageFragment) activity.getSupportFragmentManager().findFragmentByTag(MomentsPageFragment.TAG);
        waitUntil(() -> count(fragment.getView(), ImageCardItem.class) > 0);
        // The loop keeps the first ImageCardItem it meets and ignores every later one.
        ImageCardItem card = null;
        for (Object item : cards(fragment.getView())) {
            card = card == null && item instanceof ImageCardItem ? (ImageCardItem) item : card;
        }

        fragment.onClickSaveLocal(card.getMaterial(), 0);
        // The progress dialog must first appear and then be removed; only after that is the
        // download result toast shown.
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(CacheMaterialsBackgroundDialog.TAG) != null);
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(CacheMaterialsBackgroundDialog.TAG) == null);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.all_materials_download_succ), toast.getText().toString());

        // A text-only material is shared as text to WeChat Moments.
        TextCardItem textOnly = null;
        // A text-only material is a TextCardItem whose material has neither a video nor a picture
        // list.
        for (Object item : cards(fragment.getView())) {
            if (textOnly == null && item instanceof TextCardItem && ((TextCardItem) item).getMaterial().getVideo() == null
                    && ((TextCardItem) item).getMaterial().getPictures() == null) {
                textOnly = (TextCardItem) item;
            }
        }
        fragment.onClickFastShare(textOnly.getMaterial(), 0);
        // The success toast is what marks the text share as completed.
        waitUntil(() -> activity.getString(R.string.shareresult_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageOfAMaterialOpensThePreviewOfAllItsImages() throws Exception {
        server = startServer();
        MomentsTabActivity activity = Robolectric.buildActivity(MomentsTabActivity.class).setup().get();
        View root = activity.getSupportFragmentManager().findFragmentByTag(MomentsPageFragment.TAG).getView();
        waitUntil(() -> count(root, ImageCardItem.class) > 0);
        int position = 0;
        // The first image card's index in the loaded cards is also its adapter position.
        while (!(cards(root).get(position) instanceof ImageCardItem)) {
            position++;
        }
        RecyclerView list = root.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        final int imageCard = position;
        // Clicks need a bound view holder, which exists only after the scroll has been laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(imageCard) != null);
        ViewGroup grid = list.findViewHolderForAdapterPosition(imageCard).itemView.findViewById(R.id.iv_ninegrid_layout);
        // Tapping the second image of the grid opens the preview at index 1.
        grid.getChildAt(1).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        GPreviewActivity pages = Robolectric.buildActivity(GPreviewActivity.class, preview).setup().get();
        // The pager holds all three images of the material, not only the tapped one.
        assertEquals(3, ((ViewPager) pages.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) pages.findViewById(R.id.viewPager)).getCurrentItem());
        // The indicator counts from one: index 1 of 3 shows "2/3".
        assertEquals("2/3", ((TextView) pages.findViewById(R.id.tv_indicator)).getText().toString());

        // Paging on to the last picture, then a tap on it shrinks it back and closes.
        ((ViewPager) pages.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", ((TextView) pages.findViewById(R.id.tv_indicator)).getText().toString());
        // The page fragment is found by the tag a FragmentPagerAdapter gives its pages, made of
        // the pager's id and the page index 2.
        View page = pages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView();
        page.findViewById(R.id.rootView).performClick();
        // Closing runs after the shrink-back animation, so the test waits for finishing rather
        // than asserting at once.
        waitUntil(pages::isFinishing);
    }
}

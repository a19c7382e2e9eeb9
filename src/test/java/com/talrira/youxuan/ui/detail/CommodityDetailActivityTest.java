/*
 * Drives the goods detail screen under Robolectric against a local backend that each test starts
 * and stop() shuts down. A test opens CommodityDetailActivity with an EXTRA_ID, picks the wanted
 * page fragment out of the activity, then runs the main looper through waitUntil until the card
 * list holds the expected cards before reading any views. A card's views exist only while the
 * RecyclerView has laid it out, so shown scrolls to the card and waits for its view holder before
 * views are read. The tests cover pictures and prices, the materials tab, bad ids, a SKU choice,
 * an unknown good and sharing.
 */
package com.talrira.youxuan.ui.detail;

import static com.talrira.youxuan.ui.home.HomeTestSupport.cards;
import static com.talrira.youxuan.ui.home.HomeTestSupport.count;
import static com.talrira.youxuan.ui.home.HomeTestSupport.startServer;
import static com.talrira.youxuan.ui.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.constants.BaseAppConstants;
import com.talrira.youxuan.ui.detail.card.DetailImageCard;
import com.talrira.youxuan.ui.detail.card.DetailTemplateCard;
import com.talrira.youxuan.ui.detail.card.ProductImageCard;
import com.talrira.youxuan.ui.detail.card.ServicePromiseCard;
import com.talrira.youxuan.ui.detail.card.SkuCard;
import com.talrira.youxuan.ui.detail.card.TitleCard;
import com.talrira.youxuan.ui.detail.sheet.SkuOptionSelectDialogFragment;
import com.talrira.youxuan.ui.moments.PosterGenerateBaseDialog;
import com.talrira.youxuan.ui.moments.PosterGenerateDialog;
import com.talrira.youxuan.ui.moments.material.TextCardItem;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    /**
     * Every test assigns this first, because stop calls it after each test without a check.
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The id goes in as a long extra; the first page is the CommodityDetailFragment.
     */
    private static CommodityDetailFragment open(long id) {
        return page(open(new Intent().putExtra("EXTRA_ID", id)), CommodityDetailFragment.class);
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragments are attached
     * when this returns.
     */
    private static CommodityDetailActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class);
        return Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the type; a missing page fails the test with an
     * AssertionError naming the type.
     */
    private static <T> T page(CommodityDetailActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void showsThePicturesPricesPromisesAndTemplate() throws Exception {
        server = startServer();
        View root = open(1001).getView();
        // The detail image card is waited for as the sign that the loaded good has filled the
        // list.
        waitUntil(() -> count(root, DetailImageCard.class) == 1);
        // Good 1001's product image pager holds two pictures.
        assertEquals(2, ((ViewPager) shown(root, ProductImageCard.class).findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals("¥29.90", text(shown(root, TitleCard.class), R.id.tv_price));
        assertEquals("¥49.90", text(shown(root, TitleCard.class), R.id.tv_ori_price));
        assertEquals("正品保证 · 七天无理由退货", text(shown(root, ServicePromiseCard.class), R.id.tv_text));
        // The template card's text is the good's name followed by a fixed line.
        assertEquals("清风竹浆抽纸 24包：精选原料，严格品控。", text(shown(root, DetailTemplateCard.class), R.id.tv_text));
    }

    @Test
    public void theMaterialsPageListsThatGoodsMaterials() throws Exception {
        server = startServer();
        CommodityDetailFragment detail = open(1002);
        ((ViewPager) detail.getActivity().findViewById(R.id.vw_viewpager)).setCurrentItem(1);
        // Setting the pager to item 1 creates the materials page, which is then looked up among
        // the activity's fragments.
        View root = page((CommodityDetailActivity) detail.getActivity(), CommodityMaterialListFragment.class).getView();
        // Good 1002 yields five text material cards.
        waitUntil(() -> count(root, TextCardItem.class) == 5);
        // Each text card must carry a material of good 1002, so materials of other goods must not
        // leak into this list.
        for (Object card : cards(root)) {
            if (card instanceof TextCardItem) {
                assertEquals(1002, ((TextCardItem) card).getMaterial().getGood().getId());
            }
        }
    }

    @Test
    public void aMissingOrZeroIdIsToldAndCloses() throws Exception {
        server = startServer();
        // Covers both an absent extra and an explicit zero. The toast is reset on each pass, so
        // the latest toast comes from this opening alone.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("EXTRA_ID", 0L)}) {
            ShadowToast.reset();
            // The activity is already finishing straight after setup, so it closed itself during
            // startup.
            assertTrue(open(intent).isFinishing());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.param_exception), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void showsTheGoodAndASkuChoiceUpdatesIt() throws Exception {
        server = startServer();
        CommodityDetailFragment fragment = open(1001);
        View root = fragment.getView();
        waitUntil(() -> count(root, TitleCard.class) == 1);
        // firstOf returns the card's model object, not a view.
        TitleCard title = (TitleCard) firstOf(root, TitleCard.class);
        GoodModel good = title.getGood();
        assertEquals("清风竹浆抽纸 24包", good.getName());
        // The title card and the data delegate share one GoodModel instance, so the SKU choice
        // below, made on that object, is seen by both.
        assertSame(good, fragment.mCommodityDetailDataDelegate.getGoodModel());
        assertEquals(1, count(root, SkuCard.class));

        // The callback is called directly instead of tapping the SKU card.
        fragment.onClickSkuOptionsItemCallBack(good);
        // The sheet is added through the child fragment manager, which commits later on the main
        // looper, so the test waits for its tag.
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(SkuOptionSelectDialogFragment.TAG) != null);
        SkuOptionSelectDialogFragment sheet = (SkuOptionSelectDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(SkuOptionSelectDialogFragment.TAG);
        ViewGroup options = sheet.getDialog().findViewById(R.id.ll_sku_options);
        // Taps the second option of the sheet.
        options.getChildAt(1).performClick();

        // The choice is written into the same GoodModel in place.
        assertEquals("加大装", good.getSelectSkuInfo().getSpec());
        ((RecyclerView) root.findViewById(R.id.recycler_view)).scrollToPosition(cards(root).indexOf(title));
        // text returns null while no tv_price is laid out under root, so the wait keeps polling
        // until the title card rebinds with the chosen spec's price.
        waitUntil(() -> "¥39.90".equals(text(root, R.id.tv_price)));
    }

    @Test
    public void anUnknownGoodShowsTheRetryMask() throws Exception {
        server = startServer();
        // The backend has no good with id 999.
        CommodityDetailFragment fragment = open(999);
        CustomErrorMaskView mask = fragment.getView().findViewById(R.id.vw_maskView);
        waitUntil(mask::isRetryShown);
        // The share bar stays hidden when the good fails to load.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_share_layout).getVisibility());
    }

    @Test
    public void shareOpensTheMaterialsPageOrThePosterOfAGoodWithoutMaterialsWhichSaves() throws Exception {
        server = startServer();
        CommodityDetailFragment withMaterials = open(1001);
        waitUntil(() -> count(withMaterials.getView(), TitleCard.class) == 1);
        withMaterials.getView().findViewById(R.id.tv_share).performClick();
        // Good 1001 has materials, so sharing switches the pager to the materials page at index 1.
        assertEquals(1, ((ViewPager) withMaterials.getActivity().findViewById(R.id.vw_viewpager)).getCurrentItem());

        // Good 1006 has no materials, so sharing opens the poster dialog instead.
        CommodityDetailFragment withoutMaterials = open(1006);
        waitUntil(() -> count(withoutMaterials.getView(), TitleCard.class) == 1);
        withoutMaterials.getView().findViewById(R.id.tv_share).performClick();
        waitUntil(() -> withoutMaterials.getChildFragmentManager().findFragmentByTag(PosterGenerateBaseDialog.TAG) != null);
        PosterGenerateDialog poster = (PosterGenerateDialog) withoutMaterials.getChildFragmentManager().findFragmentByTag(PosterGenerateBaseDialog.TAG);
        // The dialog's fragment is found before its view has been created, hence the second wait.
        waitUntil(() -> poster.getView() != null);
        assertEquals("纯棉四件套 1.8m", text(poster.getView(), R.id.tv_subject));
        View status = poster.getView().findViewById(R.id.tv_minicode_status);
        // The test waits until the mini code status text is hidden before it saves.
        waitUntil(() -> status.getVisibility() == View.GONE);
        poster.getView().findViewById(R.id.tv_save).performClick();
        // The dialog removes itself once the save finishes.
        waitUntil(() -> !poster.isAdded());
        // list() gives null if the folder is absent, which makes the length read throw and fail
        // the test as well.
        String[] saved = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例应用").list();
        assertTrue(saved.length > 0);
    }

    /**
     * Returns null when no card has the type; indexOf(null) then gives -1.
     */
    private static Object firstOf(View root, Class<?> type) {
        for (Object card : cards(root)) {
            if (type.isInstance(card)) {
                return card;
            }
        }
        return null;
    }

    /** Scrolls the list to the first card of the type and returns its view. */
    private static View shown(View root, Class<?> type) throws InterruptedException {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // The card's index in the adapter items equals its adapter position.
        int position = cards(root).indexOf(firstOf(root, type));
        list.scrollToPosition(position);
        // The holder appears only after a layout pass, which the main looper runs inside
        // waitUntil.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives null instead of throwing when the id is not under root, so a caller's wait can keep
     * polling.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}

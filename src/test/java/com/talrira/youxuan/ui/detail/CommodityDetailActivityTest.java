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
import com.talrira.youxuan.ui.detail.card.SkuCard;
import com.talrira.youxuan.ui.detail.card.TitleCard;
import com.talrira.youxuan.ui.detail.sheet.SkuOptionSelectDialogFragment;
import com.talrira.youxuan.ui.moments.PosterGenerateBaseDialog;
import com.talrira.youxuan.ui.moments.PosterGenerateDialog;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static CommodityDetailFragment open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("EXTRA_ID", id);
        CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommodityDetailFragment) {
                return (CommodityDetailFragment) fragment;
            }
        }
        throw new AssertionError("no detail page");
    }

    @Test
    public void showsTheGoodAndASkuChoiceUpdatesIt() throws Exception {
        server = startServer();
        CommodityDetailFragment fragment = open(1001);
        View root = fragment.getView();
        waitUntil(() -> count(root, TitleCard.class) == 1);
        TitleCard title = (TitleCard) firstOf(root, TitleCard.class);
        GoodModel good = title.getGood();
        assertEquals("清风竹浆抽纸 24包", good.getName());
        assertSame(good, fragment.mCommodityDetailDataDelegate.getGoodModel());
        assertEquals(1, count(root, SkuCard.class));

        fragment.onClickSkuOptionsItemCallBack(good);
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag(SkuOptionSelectDialogFragment.TAG) != null);
        SkuOptionSelectDialogFragment sheet = (SkuOptionSelectDialogFragment) fragment.getChildFragmentManager().findFragmentByTag(SkuOptionSelectDialogFragment.TAG);
        ViewGroup options = sheet.getDialog().findViewById(R.id.ll_sku_options);
        options.getChildAt(1).performClick();

        assertEquals("加大装", good.getSelectSkuInfo().getSpec());
        ((RecyclerView) root.findViewById(R.id.recycler_view)).scrollToPosition(cards(root).indexOf(title));
        waitUntil(() -> "¥39.90".equals(text(root, R.id.tv_price)));
    }

    @Test
    public void anUnknownGoodShowsTheRetryMask() throws Exception {
        server = startServer();
        CommodityDetailFragment fragment = open(999);
        CustomErrorMaskView mask = fragment.getView().findViewById(R.id.vw_maskView);
        waitUntil(mask::isRetryShown);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_share_layout).getVisibility());
    }

    @Test
    public void shareOpensTheMaterialsPageOrThePosterOfAGoodWithoutMaterialsWhichSaves() throws Exception {
        server = startServer();
        CommodityDetailFragment withMaterials = open(1001);
        waitUntil(() -> count(withMaterials.getView(), TitleCard.class) == 1);
        withMaterials.getView().findViewById(R.id.tv_share).performClick();
        assertEquals(1, ((ViewPager) withMaterials.getActivity().findViewById(R.id.vw_viewpager)).getCurrentItem());

        CommodityDetailFragment withoutMaterials = open(1006);
        waitUntil(() -> count(withoutMaterials.getView(), TitleCard.class) == 1);
        withoutMaterials.getView().findViewById(R.id.tv_share).performClick();
        waitUntil(() -> withoutMaterials.getChildFragmentManager().findFragmentByTag(PosterGenerateBaseDialog.TAG) != null);
        PosterGenerateDialog poster = (PosterGenerateDialog) withoutMaterials.getChildFragmentManager().findFragmentByTag(PosterGenerateBaseDialog.TAG);
        waitUntil(() -> poster.getView() != null);
        assertEquals("纯棉四件套 1.8m", text(poster.getView(), R.id.tv_subject));
        View status = poster.getView().findViewById(R.id.tv_minicode_status);
        waitUntil(() -> status.getVisibility() == View.GONE);
        poster.getView().findViewById(R.id.tv_save).performClick();
        waitUntil(() -> !poster.isAdded());
        String[] saved = new File(BaseAppConstants.SD_CARD_DIRECTORY, "示例应用").list();
        assertTrue(saved.length > 0);
    }

    private static Object firstOf(View root, Class<?> type) {
        for (Object card : cards(root)) {
            if (type.isInstance(card)) {
                return card;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}

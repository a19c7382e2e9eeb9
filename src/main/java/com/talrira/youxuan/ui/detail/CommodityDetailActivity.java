/*
 * Hosts a two-tab commodity detail screen for one spu id read from the launching intent. onCreate
 * parses the intent first. With a valid id it injects the presenter and delegates from a lazily
 * built Dagger component, stores the id in the data delegate and wires the tab layout to a
 * fragment pager. Otherwise it shows a toast and finishes. Child fragments get the same component
 * through getCommodityInfoComponent to inject themselves, and call switchToPage to move the pager;
 * onDestroy releases the injected collaborators.
 */
package com.talrira.youxuan.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.di.component.CommodityInfoComponent;
import com.talrira.youxuan.di.component.DaggerCommodityInfoComponent;
import com.talrira.youxuan.di.module.CommodityDetailModule;
import com.talrira.youxuan.di.module.CommodityMediaModule;
import com.talrira.youxuan.di.module.CommodityStatModule;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.detail.adapter.CommodityDetailPagerFragmentAdapter;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDataDelegate;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDispatchMsgDelegate;
import com.talrira.youxuan.ui.detail.presenter.CommodityDetailPresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;

import javax.inject.Inject;

public class CommodityDetailActivity extends BaseActivity {

    /**
     * Value of EXTRA_FROM meaning the screen was opened from a share; the detail fragment compares
     * against it to open the share flow after its first load.
     */
    public static final int FROM_SHARE = 1;

    private TitleBar vwTitlebar;
    private TabLayout vwTablayout;
    private ViewPager vwViewpager;

    /**
     * Built on the first call to getCommodityInfoComponent and cached, so the activity and every
     * fragment that asks for it inject from one component instance.
     */
    public CommodityInfoComponent albumInfoComponent;

    @Inject public CommodityDetailPresenter mCommodityDetailPresenter;
    @Inject public CommodityDetailDispatchMsgDelegate mCommodityDetailDispatchMsgDelegate;
    @Inject public CommodityDetailDataDelegate mCommodityDetailDataDelegate;

    /**
     * Stays 0 when EXTRA_FROM is absent; it is handed to the pager adapter.
     */
    private int mFrom;
    private long spuId;
    /**
     * Requested starting tab; 0 when the extra is absent.
     */
    private int tabIndex;
    private String[] mTabTitles;
    private CommodityDetailPagerFragmentAdapter mCommodityDetailPagerFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        initWindowBackground();

        // Injection must run before initParam, which calls into the injected data delegate. On
        // failure no init step runs, so the injected fields stay null.
        if (parseIntent()) {
            initDagger2(getCommodityInfoComponent());
            initParam();
            initView();
            initListener();
        } else {
            ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
            finish();
        }
    }

    /**
     * Reads each extra only if present, so a missing key leaves the field at 0 on a new activity.
     * Success depends on the id alone: an intent with EXTRA_TAB_INDEX=1 but no EXTRA_ID returns
     * false.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle mBundle = intent.getExtras();
            if (mBundle.containsKey("EXTRA_ID")) {
                spuId = mBundle.getLong("EXTRA_ID");
            }

            if (mBundle.containsKey("EXTRA_TAB_INDEX")) {
                tabIndex = mBundle.getInt("EXTRA_TAB_INDEX");
            }

            if (mBundle.containsKey("EXTRA_FROM")) {
                mFrom = mBundle.getInt("EXTRA_FROM", 0);
            }
        }
        return spuId > 0;
    }

    @Override
    protected void initParam() {
        mTabTitles = getResources().getStringArray(R.array.commodity_detail_tab_titles);
        // Fragments read the id back through getSpuId() on the delegate they inject from the same
        // component.
        mCommodityDetailDataDelegate.setSpuId(spuId);
    }

    @Override
    protected void initView() {
        vwTitlebar = (TitleBar) findViewById(R.id.vw_titlebar);
        vwTablayout = (TabLayout) findViewById(R.id.vw_tablayout);
        vwViewpager = (ViewPager) findViewById(R.id.vw_viewpager);
    }

    @Override
    protected void initListener() {
        // setupWithViewPager repopulates the tabs from the adapter's pages and titles once it is
        // attached below.
        vwTablayout.addTab(vwTablayout.newTab());
        vwTablayout.addTab(vwTablayout.newTab());

        mCommodityDetailPagerFragmentAdapter = new CommodityDetailPagerFragmentAdapter(getSupportFragmentManager(),mFrom, mTabTitles);
        vwViewpager.setAdapter(mCommodityDetailPagerFragmentAdapter);
        vwTablayout.setupWithViewPager(vwViewpager);

        // Index 0 is already the pager's default page, so only a positive in-range index causes a
        // jump; an out-of-range extra is ignored.
        if (tabIndex > 0 && tabIndex < mCommodityDetailPagerFragmentAdapter.getCount()) {
            vwViewpager.setCurrentItem(tabIndex);
        }
    }

    protected void initDagger2(CommodityInfoComponent component) {
        component.inject(this);
    }

    /**
     * Creates the component with fresh detail, media and stat modules on the first call; later
     * calls return the cached instance.
     */
    public CommodityInfoComponent getCommodityInfoComponent() {
        if (albumInfoComponent == null) {
            albumInfoComponent = DaggerCommodityInfoComponent.builder()
                    .commodityDetailModule(new CommodityDetailModule())
                    .commodityMediaModule(new CommodityMediaModule())
                    .commodityStatModule(new CommodityStatModule())
                    .build();
        }
        return albumInfoComponent;
    }

    /**
     * tabIndex (1-> 分享)
     * @param tabIndex
     */
    public void switchToPage(int tabIndex) {
        // Unlike the intent path, 0 is accepted here; negative or too-large indexes are ignored.
        if (tabIndex >= 0 && tabIndex < mCommodityDetailPagerFragmentAdapter.getCount()) {
            vwViewpager.setCurrentItem(tabIndex);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null checks cover the path where parseIntent failed and injection never ran.
        if(ObjectUtils.checkNonNull(mCommodityDetailPresenter)) {
            mCommodityDetailPresenter.onDestroy();
        }

        if (ObjectUtils.checkNonNull(mCommodityDetailDispatchMsgDelegate)) {
            mCommodityDetailDispatchMsgDelegate.unregister();
        }

        if (ObjectUtils.checkNonNull(mCommodityDetailDataDelegate)) {
            mCommodityDetailDataDelegate.release();
        }
    }
}

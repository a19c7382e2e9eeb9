/*
 * Runs MainActivity's tab bar and embeds one local activity per tab in the content view. initTabs
 * picks the button to check from EXTRA_TAB_INDEX or keeps an existing selection. Checking a button
 * fires onCheckedChanged, which records curIndex and posts SWITCH_TAB_MSG with the target class
 * and container. SwitchTabHandler then removes the previous tab's view at index 0, starts the tab
 * activity in the LocalActivityManager under its simple class name, and inserts its decor view at
 * index 0. Three AtomicBoolean flags link onCheckedChanged and onClick so that a click which
 * changed the tab is consumed, while a click on the tab already checked gets past the guard.
 */
package com.talrira.youxuan.ui.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.sdk.common.toolbox.ActivityUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.video.sdk.utils.WeakReferenceHandler;
import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.home.HomePageTabActivity;
import com.talrira.youxuan.ui.mine.MineTabActivity;
import com.talrira.youxuan.ui.moments.MomentsTabActivity;
import com.talrira.youxuan.widget.activity.AbsBaseActivity;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.net.daylily.http.RequestManagerEx;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityPresenter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private final MainActivity mActivity;

    private static final String TAG = "MainActivityPresenter";


    /**
     * The only message SwitchTabHandler handles; its obj is a Pair of the tab activity class and
     * the container to put it in.
     */
    private static final int SWITCH_TAB_MSG = 0x102;

    private final RadioGroup mTab;
    private final RadioButton mHomepageTab;
    private final RadioButton mMomentsTab;
    private final RadioButton mPersonalCenterTab;
    /**
     * Container whose child at index 0 is the decor view of the tab activity currently shown.
     */
    private ViewGroup mContentView;

    /**
     * Request manager whose pending data requests are cancelled in onDestory.
     */
    private RequestManagerEx mRequestManagerEx;

    private SwitchTabHandler mSwitchTabHandler;

    /**
     * Holds MainActivity weakly and performs the actual view swap on the main looper, outside the
     * RadioGroup callback that asked for it.
     */
    @SuppressLint("HandlerLeak")
    private class SwitchTabHandler extends WeakReferenceHandler<MainActivity> {

        public SwitchTabHandler(MainActivity activity) {
            super(activity);
        }

        @Override
        protected void handleMessage(MainActivity activity, Message msg) {
            // A finishing host gets no new tab activity started during teardown.
            if(activity != null && activity.isFinishing()) {
                return;
            }
            switch(msg.what) {
                case SWITCH_TAB_MSG:
                    @SuppressWarnings("unchecked")
                    Pair<Class<?>, ViewGroup> data = (Pair<Class<?>, ViewGroup>) msg.obj;
                    if(data == null)
                        break;
                    try {
                        // The child at index 0 is removed unless it is a RadioGroup; any exception
                        // from the removal is printed and the switch still goes on.
                        if(!(data.second.getChildAt(0) instanceof RadioGroup))
                            data.second.removeViewAt(0);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // With FLAG_ACTIVITY_SINGLE_TOP, the LocalActivityManager reuses an activity
                    // already running under the same id and delivers the intent to it instead of
                    // recreating it.
                    Intent intent = new Intent(mActivity.getApplication(), data.first).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Intent mActivityIntent = mActivity.getIntent();
                    // Extras are forwarded only when the host intent asks for this very tab.
                    // Example: host EXTRA_TAB_INDEX=2 and target MineTabActivity gives true and
                    // copies all extras; a switch to MomentsTabActivity copies nothing.
                    boolean hasExtra = mActivityIntent != null && mActivityIntent.hasExtra("EXTRA_TAB_INDEX")
                            && data.first == convertIndexToClass(mActivityIntent.getIntExtra("EXTRA_TAB_INDEX", MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY));
                    if(hasExtra) {
                        LogUtils.d(TAG, "hasExtra");
                        intent.putExtras(mActivityIntent);
                    }
                    LogUtils.d(TAG, "SwitchTabHandler : " + data.first.getSimpleName());
                    try {
                        // The simple class name is the LocalActivityManager id, the same key
                        // getTabActivity uses for its lookup; the decor view goes in at index 0,
                        // filling the parent.
                        data.second.addView(mActivity.getLocalActivityManager().startActivity(data.first.getSimpleName(), intent).getDecorView(), 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the host intent hands the extras over once; later switches see a
                    // null intent and forward nothing.
                    if(hasExtra)
                        mActivity.setIntent(null);
                    Activity tabActivity = getTabActivity();
                    if(tabActivity == null) {
                        break;
                    }
                    // Every tab activity is cast to BaseActivity before it is passed to
                    // refreshTopActivity.
                    AbsBaseActivity.refreshTopActivity((BaseActivity) tabActivity);
                    break;
            }
        }

        /**
         * An index outside 0 to 2 maps to null, which never equals a tab class, so no extras are
         * forwarded.
         */
        private Class<?> convertIndexToClass(int mActivityIntent) {
            switch(mActivityIntent) {
                case MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY:
                    return HomePageTabActivity.class;
                case MainActivity.TAB_INDEX_MOMENTS_ACTIVITY:
                    return MomentsTabActivity.class;
                case MainActivity.TAB_INDEX_MINE_ACTIVITY:
                    return MineTabActivity.class;
            }
            return null;
        }
    }

    /**
     * Must run after setContentView, since every findViewById goes through the activity. mTab is
     * assigned before initTabs reads it, and the check made inside initTabs fires onCheckedChanged
     * at once, which posts the first switch.
     */
    public MainActivityPresenter (final MainActivity activity) {
        mRequestManagerEx = new RequestManagerEx();
        mActivity = activity;
        mSwitchTabHandler = new SwitchTabHandler(mActivity);
        mContentView = (ViewGroup) findViewById(R.id.content_view);
        mHomepageTab = (RadioButton) findViewById(R.id.rb_homepage);
        mMomentsTab = (RadioButton) findViewById(R.id.rb_moments);
        mPersonalCenterTab = (RadioButton) findViewById(R.id.rb_mine);
        mHomepageTab.setOnClickListener(this);
        mHomepageTab.setOnCheckedChangeListener(this);
        mMomentsTab.setOnClickListener(this);
        mMomentsTab.setOnCheckedChangeListener(this);
        mPersonalCenterTab.setOnClickListener(this);
        mPersonalCenterTab.setOnCheckedChangeListener(this);
        mTab = (RadioGroup)findViewById(R.id.rg_tabs);
        initTabs(mActivity.getIntent());
    }

    public View findViewById(int res){
       return mActivity.findViewById(res);
    }

    private int curIndex;
    /**
     * Each flag starts true; onCheckedChanged sets it false, and onClick consumes a false value.
     */
    private AtomicBoolean comsumerHomepageTabClick = new AtomicBoolean(true);
    private AtomicBoolean comsumerMomentsTabClick = new AtomicBoolean(true);
    private AtomicBoolean comsumerMineTabClick = new AtomicBoolean(true);

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb_homepage:
                // A RadioButton reports its check change before its click listener, so a click
                // that just switched to this tab finds the flag false, resets it and returns; a
                // click on the tab already checked finds it true and goes on.
                if(comsumerHomepageTabClick.compareAndSet(false, true))
                    return;
                if(mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                Activity tabActivity = getTabActivity();
                if(tabActivity != null) {
                    boolean isInstanceHomepageTabActivity = tabActivity instanceof HomePageTabActivity;
                }
                break;
            case R.id.rb_mine:
                if(comsumerMineTabClick.compareAndSet(false, true)) {
                    return;
                }
                if(mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                tabActivity = getTabActivity();
                if(tabActivity != null) {
                    boolean isInstanceHomepageTabActivity = tabActivity instanceof MineTabActivity;
                }
                break;
            case R.id.rb_moments:
                if(comsumerMomentsTabClick.compareAndSet(false, true)) {
                    return;
                }
                if(mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                tabActivity = getTabActivity();
                if(tabActivity != null) {
                    boolean isInstanceHomepageTabActivity = tabActivity instanceof MomentsTabActivity;
                }
                break;
        }
    }

    /**
     * 初始化选择哪个tab
     *
     * @param intent
     */
    public void initTabs(Intent intent) {
        RadioGroup mTab = this.mTab;
        // The intent's index wins whenever EXTRA_TAB_INDEX is present; without it, an existing
        // selection is kept; with neither, the homepage (0) is chosen. Example: onNewIntent with
        // index 1 checks moments even if mine was checked.
        boolean needInitTabByIntent = intent != null && intent.hasExtra("EXTRA_TAB_INDEX");
        boolean needInitTabByCache = mTab.getCheckedRadioButtonId() != -1;
        int indexKey = MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY;
        if(needInitTabByIntent) {
            indexKey = intent.getIntExtra("EXTRA_TAB_INDEX", MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY);
        } else {
            if(needInitTabByCache) {
                return;
            }
        }

        // When ActivityUtils reports the host as not alive, the mine tab index replaces whatever
        // was chosen.
        if (!ActivityUtils.isActivityAlive(mActivity)) {
            indexKey = MainActivity.TAB_INDEX_MINE_ACTIVITY;
        }
        // curIndex is set before check, so the onCheckedChanged it triggers leaves the chosen
        // tab's click flag untouched.
        curIndex = indexKey;
        LogUtils.d(TAG, "indexKey=" + indexKey);
        // An unknown index checks nothing, leaving the current tab in place.
        switch(indexKey) {
            case MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY:
                mTab.check(R.id.rb_homepage);
                break;
            case MainActivity.TAB_INDEX_MOMENTS_ACTIVITY:
                mTab.check(R.id.rb_moments);
                break;
            case MainActivity.TAB_INDEX_MINE_ACTIVITY:
                mTab.check(R.id.rb_mine);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button being unchecked also reports here; only the newly checked one acts.
        if(!isChecked) return;
        // Flags are cleared relative to the previous tab held in curIndex, before curIndex moves
        // to the new one.
        if(curIndex != MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY){
            comsumerHomepageTabClick.set(false);
        }
        if(curIndex!= MainActivity.TAB_INDEX_MOMENTS_ACTIVITY)
            comsumerMomentsTabClick.set(false);
        if(curIndex!= MainActivity.TAB_INDEX_MINE_ACTIVITY)
            comsumerMineTabClick.set(false);
        LogUtils.d(TAG, "onCheckedChange");
        switch(buttonView.getId()) {
            case R.id.rb_homepage:
                curIndex = MainActivity.TAB_INDEX_HOMEPAGELIST_ACTIVITY;
                switchTab(HomePageTabActivity.class, mContentView);
                break;
            case R.id.rb_moments:
                curIndex = MainActivity.TAB_INDEX_MOMENTS_ACTIVITY;
                switchTab(MomentsTabActivity.class, mContentView);
                break;
            case R.id.rb_mine:
                curIndex = MainActivity.TAB_INDEX_MINE_ACTIVITY;
                switchTab(MineTabActivity.class, mContentView);
                break;
        }
    }

    /**
     * The checked button picks the class, with the homepage as fallback when none is checked; the
     * result is null if no activity has been started under that simple name.
     */
    public Activity getTabActivity() {
        Class<?> clz = null;
        switch(mTab.getCheckedRadioButtonId()) {
            case R.id.rb_homepage:
                clz = HomePageTabActivity.class;
                break;
            case R.id.rb_moments:
                clz = MomentsTabActivity.class;
                break;
            case R.id.rb_mine:
                clz = MineTabActivity.class;
                break;
            default:
                clz = HomePageTabActivity.class;
                break;
        }

        return mActivity.getLocalActivityManager().getActivity(clz.getSimpleName());
    }

    private void switchTab(Class<?> clz, ViewGroup viewGroup) {
        Message msg = Message.obtain();
        Pair<Class<?>, ViewGroup> pair = new Pair<Class<?>, ViewGroup>(clz, viewGroup);
        msg.obj = pair;
        msg.what = SWITCH_TAB_MSG;
        // Posting, even with no delay, defers the view swap until the current RadioGroup event has
        // finished.
        mSwitchTabHandler.sendMessageDelayed(msg, 0);
    }

    public RadioGroup getTab(){
        return mTab;
    }

    public void onDestory() {
        if(mRequestManagerEx != null) {
            mRequestManagerEx.cancelAllDataRequest();
            mRequestManagerEx = null;
        }
    }
}

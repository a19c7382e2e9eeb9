/*
 * Hosts a three-tab main screen as an ActivityGroup. onCreate sets the status bar and layout,
 * tells the lifecycle tool when this activity is the task root, then builds a
 * MainActivityPresenter and hands it the launch intent. The presenter owns the RadioGroup and
 * embeds the tab activities, and this class drives it by checking radio buttons, both from the
 * public startTo...Tab methods and from the back key. Back on the moments or mine tab returns to
 * the homepage tab; on the homepage tab, two presses within three seconds send the task back and
 * finish. onNewIntent replaces the stored intent so the presenter reads the new tab index, and
 * onDestroy clears pending handler messages and lets the presenter cancel its requests.
 */
package com.talrira.youxuan.ui.tab;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.gyf.barlibrary.ImmersionBar;
import com.talrira.video.sdk.android.tools.SystemLifecycleTools;
import com.talrira.video.sdk.utils.WeakReferenceHandler;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.home.HomePageTabActivity;

public class MainActivity extends ActivityGroup {
    private static final String TAG = "MainActivity";
    private MainActivityPresenter mPresenter;
    /**
     * Tab indices carried in the "EXTRA_TAB_INDEX" intent extra; the presenter maps 0, 1 and 2 to
     * the homepage, moments and mine tab activities.
     */
    public final static int TAB_INDEX_HOMEPAGELIST_ACTIVITY = 0;
    public final static int TAB_INDEX_MOMENTS_ACTIVITY = 1;
    public final static int TAB_INDEX_MINE_ACTIVITY = 2;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast, since the current time minus 0 exceeds three seconds.
     */
    private long mExitTime = 0;
    private static final long EXIT_TIMEOUT = 3 * 1000; // 3s
    private static final int MESSAGE_VERSION_CHECK = 110;

    /**
     * Set once checkApkUpdate has queued its message, so later calls on the same activity instance
     * post nothing.
     */
    private boolean icCheckedApkUpdate;

    /**
     * Holds the activity only weakly; onDestroy removes its pending messages and drops it.
     */
    private WeakReferenceHandler mHandler = new WeakReferenceHandler<MainActivity>(this) {

        @Override
        protected void handleMessage(MainActivity activity, Message msg) {

            switch (msg.what) {
                case MESSAGE_VERSION_CHECK:
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colour is applied through ImmersionBar, which onDestroy tears down with
        // destroy.
        ImmersionBar.with(this).statusBarColor(R.color.black).init();

        setContentView(R.layout.activity_main);

        // getWindow can return null, so it is checked before the background is made transparent.
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //注册进入首页生命周期
        dispatchFirstActivityMessage();
//1.初始化参数
        initParam();
//        2.初始化View
        initView();
//3.初始化事件
        initListener();
//      处理intent事件
        handleIntent(getIntent());
    }

    /**
     * Only a MainActivity that is the root of its task reports itself to SystemLifecycleTools as
     * the created launcher activity; one opened above other activities in the task is not
     * reported.
     */
    private void dispatchFirstActivityMessage() {
        if (this instanceof MainActivity) {
            if (isTaskRoot()) {
                SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenLauncherActivityCreated(this);
            }
        }
    }

    /**
     * A false result from checkLogin means the session is still valid, so the update check is
     * queued; a true result means the login screen was already started and this activity finished.
     */
    private void checkSelfStatus() {
        if (!checkLogin()) {
            LogUtils.d(TAG, "checkSelfStatus loged in");
            checkApkUpdate();
            return;
        }
        //表示跳转登陆页面
        LogUtils.d(TAG, "checkSelfStatus not log in and is doing");
    }

    /**
     * Returns true only after it has started the login intent and finished this activity, so a
     * caller must stop using the activity on true.
     */
    private boolean checkLogin() {
        if (AccountManager2.getInstance().needLoginAgain()) {
            LogUtils.d(TAG, "need login again");
            startActivity(IntentFactory.loginIntent(this));
            finish();
            return true;
        }
        return false;
    }

    /**
     * The flag is set before posting, so repeated calls queue at most one MESSAGE_VERSION_CHECK,
     * delivered 100 ms later.
     */
    public void checkApkUpdate() {
        if (!icCheckedApkUpdate) {
            icCheckedApkUpdate = true;
            mHandler.sendEmptyMessageDelayed(MESSAGE_VERSION_CHECK, 100);
        }
    }

    //0.页面状态
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
    }
    //1.初始化参数
    private void initParam() {
    }

    //    2.初始化View
    protected void initView() {
        // The presenter looks up its views through this activity, so it must be built after
        // setContentView; its constructor already selects a tab from getIntent.
        mPresenter = new MainActivityPresenter(this);
    }

    //    3.初始化事件
    protected void initListener() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        // setIntent is needed because SwitchTabHandler later reads getIntent to forward the extras
        // into the chosen tab activity.
        setIntent(intent);
        handleIntent(intent);
    }
    private void handleIntent(Intent intent) {
        if(intent == null) {
            LogUtils.e(TAG, "handleIntent intent is null");
            return;
        }
        LogUtils.e(TAG, "handleIntent intent is  NOT null");
        // Only an intent with EXTRA_TAB_INDEX reselects a tab; onCreate calls initView before
        // handleIntent, so the presenter exists on that path.
        if (intent.hasExtra("EXTRA_TAB_INDEX") && mPresenter != null) {
            mPresenter.initTabs(intent);
        }
        if (intent.hasExtra("TAB_PARAM")) {
            if(intent.getIntExtra("EXTRA_TAB_INDEX", TAB_INDEX_HOMEPAGELIST_ACTIVITY) == TAB_INDEX_HOMEPAGELIST_ACTIVITY) {
            }
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is intercepted; its ACTION_UP and all other keys reach
        // super.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // On the homepage tab the press goes to the exit logic; on moments or mine it checks
            // the homepage button, whose change event makes the presenter switch tabs. If the
            // presenter or its tab activity is null, the event falls through to super.
            if(! isKeyEventDispatched() ) {
                LogUtils.d(TAG, "dispatchKeyEvent   back  ");
                back();
                return true;
            }else {
                //回到首页
                if(mPresenter != null && mPresenter.getTabActivity() != null){
                    mPresenter.getTab().check(R.id.rb_homepage);
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True only when moments or mine is the checked button; homepage or no selection (-1) gives
     * false.
     */
    private boolean isKeyEventDispatched(){
        if(mPresenter != null && mPresenter.getTab()!= null){
           int tabChecked = mPresenter.getTab().getCheckedRadioButtonId();
           if(R.id.rb_moments == tabChecked || R.id.rb_mine == tabChecked ){
               return true;
           }
        }

        return false;
    }

    /**
     * getTabActivity falls back to the homepage class when no button is checked, so this can be
     * true before any selection if a HomePageTabActivity is already running.
     */
    public boolean isHomeTabChecked(){
        if(mPresenter != null && mPresenter.getTabActivity() != null){
            return mPresenter.getTabActivity() instanceof HomePageTabActivity;
        }
        return false;
    }

    /**
     * Each startTo...Tab only checks a button; the switch itself happens in the presenter's
     * onCheckedChanged.
     */
    public void startToHomePageTab(){
        if(mPresenter != null && mPresenter.getTab()!= null){
            mPresenter.getTab().check(R.id.rb_homepage);
        }
    }

    public void startToMomentsTab(){
        if(mPresenter != null && mPresenter.getTab()!= null){
            mPresenter.getTab().check(R.id.rb_moments);
        }
    }

    public void startToProfileTab(){
        if(mPresenter != null && mPresenter.getTab()!= null){
            mPresenter.getTab().check(R.id.rb_mine);
        }
    }

    /**
     * A null context is ignored instead of throwing.
     */
    public static void startActivity(Context context, Intent intent) {
        if(context == null)
            return;
        context.startActivity(intent);
    }

    /**
     * Example: with mExitTime 0, a press at 10000 ms shows the toast and stores 10000; a press at
     * 12000 (2000 ≤ 3000) exits, while one at 14000 (4000 > 3000) shows the toast again and
     * restarts the window.
     */
    public void back() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mExitTime > EXIT_TIMEOUT) {
            ToastUtils2.showToast(MxYouXuanApplication.getInstance(), R.string.click_once_more_exit);
            mExitTime = currentTimeMillis;
        } else {
            exitMainActivity();
        }
    }

    private void exitMainActivity() {
        // The whole task is moved to the background before the activity finishes, and ToastUtils2
        // is released first.
        moveTaskToBack(true);
        ToastUtils2.release();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing every pending message keeps the handler from running anything after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPresenter != null) {
            // Lets the presenter cancel its outstanding data requests.
            mPresenter.onDestory();
        }
        ImmersionBar.with(this).destroy();
    }
}

/*
 * Fragment-based main screen: onCreate sets the layout and window background, reports itself to
 * the lifecycle tool when it is the task root, then loads a MainFragment into fl_container unless
 * one already exists. Fragment changes use horizontal animations, and swipe-back is turned off for
 * this activity.
 */
package com.talrira.youxuan.ui.tab;

import android.os.Bundle;

import com.talrira.video.sdk.android.tools.SystemLifecycleTools;
import com.talrira.youxuan.R;
import com.talrira.youxuan.helper.MainFragmentFactory;
import com.talrira.youxuan.widget.activity.BaseActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivityV2 extends BaseActivity {
    private static final String TAG = "MainActivityV2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        initWindowBackground();
        dispatchFirstActivityMessage();
        initView();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    //    2.初始化View
    @Override
    protected void initView() {
        // After the activity is recreated, findFragment returns the restored instance, so a new
        // root is created and loaded only when none is present.
        MainFragment mainFragment = findFragment(MainFragment.class);
        if(mainFragment == null) {
            mainFragment = MainFragmentFactory.create();
            loadRootFragment(R.id.fl_container, mainFragment);
        }
        setSwipeBackEnable(false);
    }

    //    3.初始化事件
    @Override
    protected void initListener() {
    }
    private void dispatchFirstActivityMessage() {
        // Only the task root reports itself as the created launcher activity.
        if (isTaskRoot()) {
            SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenLauncherActivityCreated(this);
        }
    }

}

/*
 * Base activity that records every created instance on a shared static stack and gives each one an
 * indeterminate, non-cancellable loading HUD. onCreate pushes the activity and builds the HUD.
 * onDestroy removes the activity from the stack and dismisses the HUD, so the stack tracks live
 * activities with the newest on top. Static helpers read or reorder that stack:
 * getTopActivityOfStack returns the newest entry, refreshTopActivity moves one to the top,
 * checkNeedNewInstance asks existing instances of a class whether a new one is wanted, and
 * closeApplication finishes them all. The showLoadingView and dismissLoadingView methods do
 * nothing until onCreate has built the HUD.
 */
package com.talrira.youxuan.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrira.youxuan.widget.hud.MxProgressHUD;

import java.util.Stack;

public abstract class AbsBaseActivity extends DelegateActivity{
    private static String TAG = "AbsBaseActivity";

    // 状态栏模式 ：黑底白字：1；透明底：0；
    public static final int STATUS_BAR_BLACK = 1;
    public static final int STATUS_BAR_TRUNS = 0;

    // activites的栈,用来存储所有的已启动的activity
    public static Stack<Activity> mActivities = new Stack<Activity>();

    /** 全局loading动画 */
    protected MxProgressHUD mLoadingView;

    protected boolean isOverride = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed before super.onCreate, so the activity is already on the stack while the rest of
        // the creation chain runs.
        pushActivityToStack(this);

        // The HUD is built only after super.onCreate returns. Until then mLoadingView is null and
        // the show and dismiss methods silently do nothing.
        super.onCreate(savedInstanceState);

        // 初始化Loading模块
        initHudProgress();
    }

    /**
     * 初始化Loading模块
     *
     */
    private void initHudProgress() {
        // setCancellable(false) stops the user from cancelling the spinner, so it is hidden only
        // through dismissLoadingView or onDestroy.
        mLoadingView = MxProgressHUD.create(this).setStyle(MxProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
    }

    protected void initWindowBackground() {
        // Makes the window background transparent. The null check skips the call when no window is
        // attached.
        if(getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * True from onPause until the next onResume. It starts false, so it reads false before the
     * first pause.
     */
    public boolean isActivityPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so a stack lookup made during the rest of destruction no
        // longer finds this activity. The HUD is then dismissed and nulled, so later show calls
        // are no-ops.
        popActivityOutOfStack(this);
        super.onDestroy();
        // 全局loading动画销毁
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView = null;
        }
    }

    /** 初始化布局以及View控件* */
    protected abstract void initView();

    /** 事件监听器注册* */
    protected abstract void initListener();

    /** 推入一个Activity* */
    private void pushActivityToStack(AbsBaseActivity activity) {
        if (activity == null) {
            return;
        }
        mActivities.push(activity);
    }

    /** 移除一个Activity* */
    private void popActivityOutOfStack(AbsBaseActivity activity) {
        if (activity == null) {
            return;
        }

        if (mActivities.contains(activity)) {

            mActivities.remove(activity);
        }
    }

    public static AbsBaseActivity getTopActivityOfStack() {
        // Returns null on an empty stack instead of letting peek() throw EmptyStackException.
        // Otherwise it returns the most recently pushed or refreshed activity.
        if (mActivities.empty()) {
            return null;
        }

        return (AbsBaseActivity) mActivities.peek();
    }

    /**
     * 刷新顶部Activity
     * 
     * @param activity
     */
    public static void refreshTopActivity(AbsBaseActivity activity) {
        // Moves the activity to the top by taking it out wherever it sits and pushing it again.
        // Example: the stack [A, B, C] with A refreshed becomes [B, C, A]. An activity not yet on
        // the stack is simply pushed, and null is ignored by both helpers.
        removeActivity(activity);
        addActivity(activity);
    }

    private static void removeActivity(AbsBaseActivity activity) {
        if (activity == null) {
            return;
        }

        if (mActivities.contains(activity)) {
            mActivities.remove(activity);
        }
    }

    private static void addActivity(AbsBaseActivity activity) {
        if (activity == null) {
            return;
        }

        mActivities.push(activity);
    }

    /**
     * Finishes every tracked activity, oldest first, then clears the stack straight away, so their
     * later onDestroy calls find nothing to remove. The method is synchronized on the class, so
     * two calls do not interleave.
     */
    public static synchronized void closeApplication() {

        if (!mActivities.empty()) {
            for (Activity activity : mActivities) {
                activity.finish();
            }
            // 清空堆栈信息
            mActivities.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示全局Loading动画
     *
     * @param text 提示文字
     */
    public void showLoadingView(String text) {
        if (mLoadingView != null) {
            mLoadingView.setLabel(text);
            mLoadingView.show();
        }
    }

    /**
     *
     * @param res 需要显示的文字的字符串资源id
     */
    public void showLoadingView(int res) {
         showLoadingView(getString(res));
    }

    /**
     * 显示全局Loading动画
     */
    public void showLoadingView() {
        showLoadingView("");
    }

    /**
     * 隐藏全局Loading动画
     */
    public void dismissLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    /**
     * 是否需要重新创建Activity实例
     */
    protected boolean needNewInstance(Object... params) {
        // By default a fresh instance is always wanted. Subclasses override this to compare params
        // with their own state.
        return true;
    }

    /**
     * Walks the stack from oldest to newest and asks each instance of cls through
     * needNewInstance(params). The first false answer ends the walk and is returned. If no
     * instance matches, or the stack is empty, the result is true. Example: two matching instances
     * answering true and then false give false.
     */
    public static  <T extends AbsBaseActivity> boolean checkNeedNewInstance(Class<T> cls, Object... params) {
        boolean needNewInstance = true;
        if (mActivities != null && !mActivities.empty()) {
            for (Activity activity : mActivities) {
                if (cls.isInstance(activity)) {
                    needNewInstance = ((AbsBaseActivity)activity).needNewInstance(params);
                    if(!needNewInstance) {
                        break;
                    }
                }
            }
        }
        return needNewInstance;
    }

}

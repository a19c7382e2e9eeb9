/*
 * Base fragment that adds a loading HUD, paging fields, screen-lock tracking and a set of shared
 * argument key names on top of the back-key handling. The HUD and the ScreenStateReceiver are both
 * created in onViewCreated, so the show and dismiss methods and registScreenListener do nothing
 * before the view exists. isScreenUnlocked is driven by the receiver's callbacks and forced to
 * false in onPause. Nothing in this class calls the register or unregister methods. onDestroy
 * dismisses and drops the HUD before the framework teardown.
 */
package com.talrira.youxuan.widget.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.widget.receiver.ScreenStateReceiver;
import com.talrira.youxuan.widget.hud.MxProgressHUD;

public abstract class BaseFragment extends BackKeyHandleFragment {
    private static String TAG = "BaseFragment";

    /**
     * Distinct codes 1, 2 and 3 for success, failure and blank-finish results.
     */
    public static final int MESSAGE_SUCCESS = 1;
    public static final int MESSAGE_FAIL = 2;
    public static final int MESSAGE_BLANK_FINISH = 3;
    public boolean showTitleBar; // 显示标题栏

    /**
     * Defaults are 20 items per page, pages numbered from 1, and offset 0. The getters and setters
     * below only store values; nothing in this class advances them.
     */
    private int pageSize = 20;
    public int pageNo = 1;
    private int offset;

    public boolean needFirstLoadAhead;   //是否需要提前加载
    public boolean needCacheList = true; //是否需要缓存数据
    public boolean needAutoLoad;      //是否需要自动刷新接口
    public boolean isFirst;
    public boolean isRefresh;

    /**
     * Argument key names, each equal to its own field name.
     */
    public static String EXTRA_STRING = "EXTRA_STRING";
    public static String EXTRA_INT = "EXTRA_INT";
    public static String EXTRA_INFO = "EXTRA_INFO";
    public static String EXTRA_INFO_LIST = "EXTRA_INFO_LIST";
    public static String EXTRA_VIDEO_WIDTH = "EXTRA_VIDEO_WIDTH";
    public static String EXTRA_VIDEO_HEIGHT = "EXTRA_VIDEO_HEIGHT";
    public static String EXTRA_PROGRAM_INFO = "EXTRA_PROGRAM_INFO";
    public static String EXTRA_LIST = "EXTRA_LIST";
    public static String EXTRA_INDEX = "EXTRA_INDEX";
    public static String EXTRA_URL_PATH = "EXTRA_URL_PATH";
    public static String EXTRA_SUMMARY = "EXTRA_SUMMARY";
    public static String EXTRA_COVER = "EXTRA_COVER";
    public static String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static String EXTRA_DELEGATE = "EXTRA_DELEGATE";
    public static String EXTRA_FROM = "EXTRA_FROM";
    public static String EXTRA_OBJECT_TYPE = "EXTRA_OBJECT_TYPE";
    public static String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public static String EXTRA_SHOW_TITLE = "EXTRA_SHOW_TITLE";
    public static String EXTRA_AUTO_LOAD = "EXTRA_AUTO_LOAD";
    public static String EXTRA_SOURCE = "EXTRA_SOURCE";
    public static String EXTRA_SUBJECT = "EXTRA_SUBJECT";
    public static String EXTRA_ORDER_FROM = "EXTRA_ORDER_FROM";
    public static String EXTRA_PRICE = "EXTRA_PRICE";
    public static String EXTRA_PERIODS_SIZE = "EXTRA_PERIODS_SIZE";
    public static String EXTRA_FREE_WATCHING = "EXTRA_FREE_WATCHING";
    public static String EXTRA_MODE = "EXTRA_MODE";
    public static String EXTRA_PASSPORT = "EXTRA_PASSPORT";
    public static String EXTRA_SUB_TITLE = "EXTRA_SUB_TITLE";
    public static String EXTRA_TYPE = "EXTRA_TYPE";
    public static String EXTRA_BOOL = "EXTRA_BOOL";
    public static String EXTRA_LONG = "EXTRA_LONG";
    public static String EXTRA_CACHE = "EXTRA_CACHE";
    public static String EXTRA_URL = "EXTRA_URL";
    public static String EXTRA_LAYOUT_TYPE = "EXTRA_LAYOUT_TYPE";
    public static String EXTRA_DRAFT_INFO = "EXTRA_DRAFT_INFO";
    public static String EXTRA_FROM_COLLECTION = "EXTRA_FROM_COLLECTION";

    /**
     * True after screen-on or user-present events, and false after screen-off and after onPause.
     * Resuming does not set it back to true; only a later screen event does.
     */
    protected boolean isScreenUnlocked;
    protected ScreenStateReceiver mScreenStateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both the receiver and the HUD are created here, after the view exists. Before this point
        // mLoadingView and mScreenStateReceiver are null.
        super.onViewCreated(view, savedInstanceState);

        // The receiver is created with the context but not registered; registScreenListener does
        // that.
        mScreenStateReceiver = new ScreenStateReceiver(getContext());

        // 初始化Loading模块
        mLoadingView = MxProgressHUD.create(getContext()).setStyle(MxProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared on every pause, even when no receiver is registered.
        isScreenUnlocked = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // 全局loading动画销毁
        if (mLoadingView != null) {
            // Dismissed before super.onDestroy and nulled, so later show calls are no-ops.
            mLoadingView.dismiss();
            mLoadingView = null;
        }

        super.onDestroy();
    }

    /**
     * 初始化参数
     */
    public abstract void initParam();

    /**
     * 注册监听
     */
    public abstract void initListener();

    /**
     * 初始化视图控件
     */
    public abstract void initView(View view);

    /**
     * Does nothing until onViewCreated has built the receiver. Each call registers a new listener
     * object, and both screen-on and user-present count as unlocked.
     */
    protected void registScreenListener() {
        if (mScreenStateReceiver != null) {
            mScreenStateReceiver.register(new ScreenStateReceiver.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    LogUtils.d(TAG, "BaseFragment --> onScreenOn--> ");
                    isScreenUnlocked = true;
                }

                @Override
                public void onScreenOff() {
                    LogUtils.d(TAG, "BaseFragment --> onScreenOff--> ");
                    isScreenUnlocked = false;
                }

                @Override
                public void onUserPresent() {
                    LogUtils.d(TAG, "BaseFragment --> onUserPresent--> ");

                    isScreenUnlocked = true;
                }
            });
        }
    }

    protected void unregistScreenListener() {
        if (mScreenStateReceiver != null) {
            mScreenStateReceiver.unregister();
        }
    }

    /** 全局loading动画* */
    protected MxProgressHUD mLoadingView;

    /**
     * 显示全局Loading动画
     */
    public void showLoadingView() {
        // Passes an empty label, which the overload sets before showing the HUD.
        showLoadingView("");
    }

    /**
     * 显示全局Loading动画
     *
     * @param text 提示文字
     */
    public void showLoadingView(String text) {
        // Silently skipped before onViewCreated or after onDestroy, when mLoadingView is null.
        if (mLoadingView != null) {
            mLoadingView.setLabel(text);
            mLoadingView.show();
        }
    }

    /**
     * 隐藏全局Loading动画
     */
    public void dismissLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }
}

package com.talrira.youxuan.widget.activity;

import com.talrira.video.sdk.android.tools.SystemLifecycleTools;

/**
 * Base of the app's screens: reports resume/pause to SystemLifecycleTools (which tells when the
 * app goes to the background or comes back), and offers the loading dialog.
 */
public abstract class BaseActivity extends AbsBaseActivity {

    /** Reads the screen's parameters; called by subclasses before initView. */
    protected void initParam() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenActivityResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SystemLifecycleTools.getInstance(getApplicationContext()).invokeWhenActivityPause(getApplicationContext());
    }

    public void showLoadingDialog(String text) {
        showLoadingView(text);
    }

    public void showLoadingDialog(int res) {
        showLoadingView(res);
    }

    public void dismissLoadingDialog() {
        dismissLoadingView();
    }
}

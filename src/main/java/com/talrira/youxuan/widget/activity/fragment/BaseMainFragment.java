package com.talrira.youxuan.widget.activity.fragment;

import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.widget.R;

/**
 * Base of the first main tab: back asks for a second press within 3 s, which closes the app.
 */
public abstract class BaseMainFragment extends BaseFragment {
    private static final long EXIT_TIMEOUT = 3 * 1000;

    private long exitTime;

    @Override
    public boolean onBackPressedSupport() {
        long now = System.currentTimeMillis();
        if (now - exitTime > EXIT_TIMEOUT) {
            exitTime = now;
            ToastUtils2.showToast(_mActivity, R.string.click_once_more_exit);
        } else {
            _mActivity.finish();
        }
        return true;
    }
}

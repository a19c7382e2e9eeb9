/*
 * Hosts the material list screen: on creation it sets the layout and places a new
 * MomentsPageFragment in its container under that fragment's tag. The commit allows state loss,
 * and any exception is only logged.
 */
package com.talrira.youxuan.ui.moments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.activity.BaseActivity;

public class MomentsTabActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_moments);
        this.initView();
        this.initListener();
    }

    @Override
    protected void initView() {
        MomentsPageFragment fragment = MomentsPageFragment.newInstance();
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Uses replace, so any fragment already in the container is swapped out rather than
            // stacked.
            ft.replace(R.id.fragment_moments, fragment, MomentsPageFragment.TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception exception) {
            LogUtils.printStackTrace(exception);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {

    }

}

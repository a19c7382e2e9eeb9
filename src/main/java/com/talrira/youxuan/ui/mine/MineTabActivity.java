/*
 * Hosts MineFragment as its own screen: onCreate sets the layout and then places a new
 * MineFragment into the fragment_mine container.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.activity.BaseActivity;

public class MineTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        initWindowBackground();
        initView();
        initFragment();
        initListener();
    }

    @Override
    protected void initView() {
        initFragment();
    }

    @Override
    protected void initListener() {
    }

    private void initFragment() {
        MineFragment fragment = MineFragment.newInstance();
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction trx = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container and tags the new one with
            // MineFragment.TAG. commitAllowingStateLoss lets the commit go through even after
            // state is saved, and any exception from the transaction is only logged.
            trx.replace(R.id.fragment_mine, fragment, MineFragment.TAG);
            trx.show(fragment);
            trx.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtils.printStackTrace(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

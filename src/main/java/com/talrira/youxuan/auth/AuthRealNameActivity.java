/*
 * Sets up the real-name verification screen: onCreate inflates the layout, then calls initView and
 * initListener in that order, so the title bar already exists when its title is set.
 */
package com.talrira.youxuan.auth;

import android.os.Bundle;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;

/**
 * Real-name verification screen (opened by IntentFactory.authRealNameIntent): its title bar.
 */
public class AuthRealNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_real_name);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        ((TitleBar) findViewById(R.id.vw_titlebar)).setDefaultTitleInfo(R.string.auth_real_name_title);
    }

    @Override
    protected void initListener() {
    }
}

/*
 * Reads a topic id from the launching intent's "EXTRA_ID" extra and, when it is above zero, hosts
 * a TopicFragment for that id in the fragment_topic container. Otherwise it shows a
 * parameter-error toast and finishes without building any view.
 */
package com.talrira.youxuan.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.youxuan.R;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.widget.activity.BaseActivity;

public class TopicActivity extends BaseActivity{

    /**
     * Stays 0 when the extra is absent, and parseIntent treats 0 as invalid.
     */
    private long topicId = 0;  //id 话题id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        initWindowBackground();

        // parseIntent must run before initView, because initFragment passes topicId on to the
        // fragment.
        if (parseIntent()){
            initView();
            initListener();
        }else {
            ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
            finish();
        }
    }

    private boolean parseIntent(){
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null && intent.getExtras() != null){
            bundle = intent.getExtras();
            if (bundle.containsKey("EXTRA_ID")){
                topicId = bundle.getLong("EXTRA_ID");
            }
        }


        // Only ids above zero pass. A missing intent, bundle or key, or a negative id, all return
        // false.
        return topicId > 0;
    }

    @Override
    protected void initView() {
        initFragment();
    }

    @Override
    protected void initListener() {

    }

    private void initFragment(){
        TopicFragment topicFragment = TopicFragment.newInstance(topicId);
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // replace removes whatever fragment already sits in the container, so a second call
            // swaps fragments instead of stacking them.
            transaction.replace(R.id.fragment_topic, topicFragment,TopicFragment.TAG);
            transaction.show(topicFragment);
            // commitAllowingStateLoss does not throw when the state has already been saved. Any
            // other exception from the transaction is only logged.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            LogUtils.printStackTrace(e);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Binds LoginActivity's views from the given source view and connects three clickable views to
 * their own click methods. The login image goes to onLoginWxClick, and the two clause texts go to
 * onServiceTextClick and onPrivateServiceTextClick. Each listener is a DebouncingOnClickListener,
 * which ignores rapid repeat clicks. References to the clickable views are kept so that unbind can
 * detach their listeners. unbind may run only once, because it nulls target and a second call
 * throws.
 */
package com.talrira.youxuan.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginWxView;
    private View serviceTextView;
    private View privateServiceTextView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The view is looked up once with findRequiredView, so the same instance both fills the
        // field through castView and receives the listener. The description text is used only in
        // the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_login_wx, "field 'mIvLoginWX' and method 'onLoginWxClick'");
        target.mIvLoginWX = Utils.castView(view, R.id.iv_login_wx, "field 'mIvLoginWX'", ImageView.class);
        loginWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginWxClick();
            }
        });
        target.mTvServiceTextTip = Utils.findRequiredViewAsType(source, R.id.tv_service_text_tip, "field 'mTvServiceTextTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_service_text, "field 'mTvServiceText' and method 'onServiceTextClick'");
        target.mTvServiceText = Utils.castView(view, R.id.tv_service_text, "field 'mTvServiceText'", TextView.class);
        serviceTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceTextClick();
            }
        });
        // The private clause text has a click method but no field, so unbind only removes its
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_private_service_text, "method 'onPrivateServiceTextClick'");
        privateServiceTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivateServiceTextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // LoginActivity.onDestroy nulls its Unbinder right after calling unbind, so this exception
        // is not reached from that path.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoginWX = null;
        target.mTvServiceTextTip = null;
        target.mTvServiceText = null;

        loginWxView.setOnClickListener(null);
        loginWxView = null;
        serviceTextView.setOnClickListener(null);
        serviceTextView = null;
        privateServiceTextView.setOnClickListener(null);
        privateServiceTextView = null;
    }
}

/*
 * Binds the check-login screen's views into CheckLoginActivity's fields and sends clicks on three
 * of them to its single onViewClicked(View) handler. The constructor looks up each view by id in
 * source and assigns the phone, auth-code, send-code and login fields. It also keeps the three
 * clickable views so that unbind can later detach their listeners. unbind may run only once: it
 * clears the target fields and listeners, and a second call throws.
 */
package com.talrira.youxuan.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;

public class CheckLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as already cleared.
     */
    private CheckLoginActivity target;

    private View sendAuthCodeView;
    private View loginView;
    private View serviceTextView;

    @UiThread
    public CheckLoginActivity_ViewBinding(final CheckLoginActivity target, View source) {
        this.target = target;

        View view;
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
        // The description string only names the field and method in the error raised when the id
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_send_auth_code, "field 'tvSendAuthCode' and method 'onViewClicked'");
        target.tvSendAuthCode = Utils.castView(view, R.id.tv_send_auth_code, "field 'tvSendAuthCode'", TextView.class);
        sendAuthCodeView = view;
        // All three listeners call the same onViewClicked, so the activity has to tell the views
        // apart by the View it receives, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The service text view gets a click handler but no field in the activity, so unbind only
        // detaches its listener.
        view = Utils.findRequiredView(source, R.id.tv_service_text, "method 'onViewClicked'");
        serviceTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhoneNumber = null;
        target.etAuthCode = null;
        target.tvSendAuthCode = null;
        target.tvLogin = null;

        sendAuthCodeView.setOnClickListener(null);
        sendAuthCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        serviceTextView.setOnClickListener(null);
        serviceTextView = null;
    }
}

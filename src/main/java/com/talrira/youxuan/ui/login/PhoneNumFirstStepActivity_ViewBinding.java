/*
 * Binds PhoneNumFirstStepActivity's title bar, phone input and next button from the source view.
 * Clicks on the next button are debounced against rapid repeats and routed to nextStep. The next
 * view is kept so that unbind can remove its listener. unbind nulls all three fields, which the
 * activity's delayed focus runnable checks before use, and a second call throws because target is
 * already null.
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
import com.talrira.youxuan.widget.view.TitleBar;

public class PhoneNumFirstStepActivity_ViewBinding implements Unbinder {
    private PhoneNumFirstStepActivity target;

    private View nextView;

    @UiThread
    public PhoneNumFirstStepActivity_ViewBinding(final PhoneNumFirstStepActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mPhoneInputEditText = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneInputEditText'", EditText.class);

        // The next view is fetched once so that the same instance both fills mNextButton and
        // receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mNextButton' and method 'nextStep'");
        target.mNextButton = Utils.castView(view, R.id.tv_next, "field 'mNextButton'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStep();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneNumFirstStepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mPhoneInputEditText = null;
        target.mNextButton = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}

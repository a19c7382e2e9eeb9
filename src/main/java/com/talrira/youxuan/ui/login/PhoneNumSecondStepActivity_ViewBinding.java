/*
 * ButterKnife binding for the second-step activity. The constructor finds the title bar, code
 * grid, phone text and resend button in the source view, stores them in the activity's fields, and
 * wires the resend button to sendAuthCode. unbind clears those fields and the click listener. A
 * second call throws IllegalStateException because target is already null by then.
 */
package com.talrira.youxuan.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.view.TitleBar;
import com.talrira.youxuan.widget.view.passwordview.CustomGridPasswordView;

public class PhoneNumSecondStepActivity_ViewBinding implements Unbinder {
  private PhoneNumSecondStepActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View sendAuthCodeView;

  @UiThread
  public PhoneNumSecondStepActivity_ViewBinding(final PhoneNumSecondStepActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAuthCodeInputView = Utils.findRequiredViewAsType(source, R.id.gpv_auth_code_input, "field 'mAuthCodeInputView'", CustomGridPasswordView.class);
    target.mPhoneNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_input_num_sub_tip, "field 'mPhoneNumTextView'", TextView.class);
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_send_auth_code, "field 'mSendAuthCodeButton' and method 'sendAuthCode'");
    target.mSendAuthCodeButton = Utils.castView(view, R.id.tv_send_auth_code, "field 'mSendAuthCodeButton'", TextView.class);
    sendAuthCodeView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap triggers one sendAuthCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumSecondStepActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mAuthCodeInputView = null;
    target.mPhoneNumTextView = null;
    target.mSendAuthCodeButton = null;

    sendAuthCodeView.setOnClickListener(null);
    sendAuthCodeView = null;
  }
}

/*
 * Binds BindWechatActivity's title bar, phone field and next button from a source view. It then
 * routes clicks on the next button to nextStep through a debouncing listener, so the activity
 * needs no listener code of its own. unbind nulls those three fields and detaches the listener,
 * and a second call throws IllegalStateException.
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

public class BindWechatActivity_ViewBinding implements Unbinder {
  private BindWechatActivity target;

  private View nextButtonView;

  @UiThread
  public BindWechatActivity_ViewBinding(BindWechatActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPhoneInputEditText = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mPhoneInputEditText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mNextButton' and method 'nextStep'");
    target.mNextButton = Utils.castView(view, R.id.tv_next, "field 'mNextButton'", TextView.class);
    // Kept so unbind can remove the click listener after the activity's mNextButton field has been
    // nulled.
    nextButtonView = view;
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
    BindWechatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPhoneInputEditText = null;
    target.mNextButton = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}

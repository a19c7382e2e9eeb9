/*
 * Wires BindPhoneConfirmActivity's views and clicks. The constructor looks up the tip, confirm and
 * cancel views in the given source view and assigns them to the activity's fields. It then routes
 * both button clicks to onViewClicked through debouncing listeners, and onViewClicked tells them
 * apart by view id. unbind reverses this by nulling the fields and removing the listeners, and it
 * may run only once per binding.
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

public class BindPhoneConfirmActivity_ViewBinding implements Unbinder {
  private BindPhoneConfirmActivity target;

  private View confirmView;
  private View cancelView;

  @UiThread
  public BindPhoneConfirmActivity_ViewBinding(BindPhoneConfirmActivity target, View source) {
    this.target = target;

    target.tvBindTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'tvBindTip'", TextView.class);
    View view;
    // The same View is also kept in confirmView, so unbind can still detach its listener after the
    // activity's field has been nulled.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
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
    BindPhoneConfirmActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindTip = null;
    target.tvConfirm = null;
    target.tvCancel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Connects the views of the transfer-input layout to fields of a BalanceTransferInputActivity and
 * sends clicks on four of those views to the activity's onViewClicked(View). The constructor looks
 * up each view in the given source hierarchy and assigns the cast views to the activity's fields.
 * It stores each clickable view in a private field and gives it a debouncing listener. unbind
 * undoes this by nulling the activity's fields and detaching every listener, and it may run only
 * once per instance.
 */
package com.talrira.youxuan.ui.withdrawals;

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

public class BalanceTransferInputActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared, so a
   * second unbind throws IllegalStateException.
   */
  private BalanceTransferInputActivity target;

  private View etMoneyView;

  private View tvNextView;

  private View tvTransferAllView;

  private View tvEmailAddressView;

  @UiThread
  public BalanceTransferInputActivity_ViewBinding(final BalanceTransferInputActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // findRequiredView throws if the id is absent from source; the description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.et_money, "field 'etMoney' and method 'onViewClicked'");
    target.etMoney = Utils.castView(view, R.id.et_money, "field 'etMoney'", EditText.class);
    etMoneyView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been handled, so fast double taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTotalBalance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'tvTotalBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_transfer_all and tv_email_address have no activity field, only a click listener, so the
    // reference kept here is the only handle unbind has to detach it.
    view = Utils.findRequiredView(source, R.id.tv_transfer_all, "method 'onViewClicked'");
    tvTransferAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email_address, "method 'onViewClicked'");
    tvEmailAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceTransferInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etMoney = null;
    target.tvTotalBalance = null;
    target.tvNext = null;

    // Detaching the listeners drops the anonymous listeners, each of which captures target, from
    // views that may outlive this binding.
    etMoneyView.setOnClickListener(null);
    etMoneyView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvTransferAllView.setOnClickListener(null);
    tvTransferAllView = null;
    tvEmailAddressView.setOnClickListener(null);
    tvEmailAddressView = null;
  }
}

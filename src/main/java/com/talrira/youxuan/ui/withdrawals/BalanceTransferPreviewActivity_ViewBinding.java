/*
 * Connects the views of the transfer-preview layout to fields of a BalanceTransferPreviewActivity
 * and routes clicks on tv_transfer to the activity's no-argument onViewClicked. The constructor
 * looks up each required view in the source hierarchy and casts it to the field's type. It keeps
 * the one clickable view so that unbind can detach its listener. unbind nulls every bound field,
 * after which the activity must not use them, and a second call throws.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.view.TitleBar;

public class BalanceTransferPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that state is what the IllegalStateException check detects.
   */
  private BalanceTransferPreviewActivity target;

  private View mTvTransferView;

  @UiThread
  public BalanceTransferPreviewActivity_ViewBinding(final BalanceTransferPreviewActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a layout mismatch fails here, not at first use.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvChannelFee = Utils.findRequiredViewAsType(source, R.id.tv_channel_fee, "field 'mTvChannelFee'", TextView.class);
    target.mTvTaxFee = Utils.findRequiredViewAsType(source, R.id.tv_tax_fee, "field 'mTvTaxFee'", TextView.class);
    target.mRvMethods = Utils.findRequiredViewAsType(source, R.id.rv_methods, "field 'mRvMethods'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'mTvTransfer' and method 'onViewClicked'");
    target.mTvTransfer = Utils.castView(view, R.id.tv_transfer, "field 'mTvTransfer'", TextView.class);
    mTvTransferView = view;
    // The debouncing listener drops a second click arriving before the first is handled, so one
    // tap starts one login or auth request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument overload, matching the @OnClick method that takes no View.
        target.onViewClicked();
      }
    });
    target.mTvArrivalMoney = Utils.findRequiredViewAsType(source, R.id.tv_arrival_money, "field 'mTvArrivalMoney'", TextView.class);
    target.tvTransferAmount = Utils.findRequiredViewAsType(source, R.id.tv_transfer_amount, "field 'tvTransferAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceTransferPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvChannelFee = null;
    target.mTvTaxFee = null;
    target.mRvMethods = null;
    target.mTvTransfer = null;
    target.mTvArrivalMoney = null;
    target.tvTransferAmount = null;

    // The listener captures target, so it is cleared to stop the view from keeping the activity
    // reachable.
    mTvTransferView.setOnClickListener(null);
    mTvTransferView = null;
  }
}

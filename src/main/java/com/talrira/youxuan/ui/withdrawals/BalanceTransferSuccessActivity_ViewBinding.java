/*
 * Connects the views of the transfer-success layout to fields of a BalanceTransferSuccessActivity
 * and routes clicks on iv_close and tv_ensure to the activity's onViewClicked(View). The
 * constructor looks up each required view, casts it to its field type and assigns it. It installs
 * debouncing listeners on the two clickable views and keeps references to them for unbind. unbind
 * clears the five fields and both listeners, and calling it twice throws.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;

public class BalanceTransferSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which the check at the start of unbind turns into an exception.
   */
  private BalanceTransferSuccessActivity target;

  private View ivCloseView;

  private View tvEnsureView;

  @UiThread
  public BalanceTransferSuccessActivity_ViewBinding(final BalanceTransferSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class throws here, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    // Debounced so a quick double tap on close calls finish through onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the activity can tell iv_close from tv_ensure by id.
        target.onViewClicked(v);
      }
    });
    target.mTvNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'mTvNameTitle'", TextView.class);
    target.mTvTransferMoney = Utils.findRequiredViewAsType(source, R.id.tv_transfer_money, "field 'mTvTransferMoney'", TextView.class);
    // Bound the same way as iv_close; both listeners share the one onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_ensure, "field 'mTvEnsure' and method 'onViewClicked'");
    target.mTvEnsure = Utils.castView(view, R.id.tv_ensure, "field 'mTvEnsure'", TextView.class);
    tvEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceTransferSuccessActivity target = this.target;
    // Guards against a second unbind, since the fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvNameTitle = null;
    target.mTvTransferMoney = null;
    target.mTvEnsure = null;
    target.tvNickName = null;

    // Each listener captures target, so removing it lets the activity be released even if the
    // views outlive it.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvEnsureView.setOnClickListener(null);
    tvEnsureView = null;
  }
}

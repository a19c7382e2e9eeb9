/*
 * Connects SettingFragment to its inflated view. The constructor stores three display views in the
 * fragment's fields and routes clicks on four rows to onViewClicked. unbind, which the fragment
 * calls from onDestroyView, undoes both. The click views are held in fields only so their
 * listeners can be detached.
 */
package com.talrira.youxuan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.view.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View viewClNickName;

  private View viewClAvatar;

  private View viewClMobile;

  private View viewTvExit;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_nick_name, "method 'onViewClicked'");
    viewClNickName = view;
    // Debounced, so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_avatar, "method 'onViewClicked'");
    viewClAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_mobile, "method 'onViewClicked'");
    viewClMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    viewTvExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners means the destroyed views and the fragment no longer point
    // at each other.
    target.tvNickName = null;
    target.civAvatar = null;
    target.tvMobile = null;

    viewClNickName.setOnClickListener(null);
    viewClNickName = null;
    viewClAvatar.setOnClickListener(null);
    viewClAvatar = null;
    viewClMobile.setOnClickListener(null);
    viewClMobile = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}

/*
 * Connects SettingActivity to its layout. The constructor stores four display views in the
 * activity's fields and routes clicks on five rows to onViewClicked, and unbind reverses both.
 * Each clickable view is kept in its own field only so that unbind can detach its listener. The
 * constructor runs on the UI thread, and unbind may be called once.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewClNickName;

  private View viewClAvatar;

  private View viewClWeChat;

  private View viewClMobile;

  private View viewTvExit;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has another type. The layout must therefore contain every id used here.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_we_chat, "field 'tvWeChat'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_nick_name, "method 'onViewClicked'");
    viewClNickName = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
    // handled the previous one, so a double tap opens a single editor or dialog.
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
    // The WeChat and mobile rows go to the same handler as the others, and onViewClicked decides
    // what each id does.
    view = Utils.findRequiredView(source, R.id.cl_we_chat, "method 'onViewClicked'");
    viewClWeChat = view;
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
    SettingActivity target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields and listeners removes the references between the torn-down views and
    // the activity in both directions.
    target.tvNickName = null;
    target.tvWeChat = null;
    target.tvMobile = null;
    target.civAvatar = null;

    viewClNickName.setOnClickListener(null);
    viewClNickName = null;
    viewClAvatar.setOnClickListener(null);
    viewClAvatar = null;
    viewClWeChat.setOnClickListener(null);
    viewClWeChat = null;
    viewClMobile.setOnClickListener(null);
    viewClMobile = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}

/*
 * Binds WatercourseActivity's four @BindView fields to views found under the given source view,
 * and clears them again on unbind. findRequiredViewAsType fails when an id is missing or has the
 * wrong type, naming the field in its message. unbind works once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.view.TitleBar;

public class WatercourseActivity_ViewBinding implements Unbinder {
  private WatercourseActivity target;

  @UiThread
  public WatercourseActivity_ViewBinding(WatercourseActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refreshLayout, "field 'srlRefreshLayout'", PullRefreshLayout.class);
    target.vwMaskView = Utils.findRequiredViewAsType(source, R.id.vw_maskView, "field 'vwMaskView'", CustomErrorMaskView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatercourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that any repeated unbind hits the guard above.
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.srlRefreshLayout = null;
    target.vwMaskView = null;
  }
}

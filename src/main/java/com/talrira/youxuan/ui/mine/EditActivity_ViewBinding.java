/*
 * Connects EditActivity's annotated fields to views found in the given root, and routes clicks on
 * the cancel icon to onViewClicked. Every lookup is a required one, so an id missing from the
 * layout stops the binding with an error. unbind undoes the work once, clearing the fields and the
 * click listener.
 */
package com.talrira.youxuan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.view.TitleBar;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  private View viewIvCancel;

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    // The cancel view is kept so unbind can remove its click listener later.
    viewIvCancel = view;
    // The debouncing listener drops clicks that arrive too close together, so one tap clears the
    // input only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.etContainer = Utils.findRequiredViewAsType(source, R.id.et_container, "field 'etContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // A second unbind finds target already null and throws rather than failing quietly.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.input = null;
    target.ivCancel = null;
    target.etContainer = null;

    // The listener is removed because the anonymous class holds a reference to the activity.
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
  }
}

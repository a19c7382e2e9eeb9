/*
 * Connects TimeSelectActivity's annotated fields and its click handler to the inflated layout.
 * ButterKnife.bind locates this class by name. Its constructor looks up each required view by id,
 * assigns it to the activity's field and routes clicks on the start-date label, the end-date label
 * and the type switcher to onViewClicked. unbind reverses this by clearing the fields and
 * detaching those three listeners.
 */
package com.talrira.youxuan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.view.TitleBar;

/**
 * 时间选择
 */
public class TimeSelectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private TimeSelectActivity target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View startTimeView;
    private View endTimeView;
    private View typeView;

    @UiThread
    public TimeSelectActivity_ViewBinding(final TimeSelectActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field if the layout lacks that
        // id, so layout and fields must stay in step.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ivSelectType = Utils.findRequiredViewAsType(source, R.id.iv_select_type, "field 'ivSelectType'", ImageView.class);
        // This view is both a bound field and a click source, so it is found once, cast to
        // TextView, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
        target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        startTimeView = view;
        // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.startTimeDivider = Utils.findRequiredView(source, R.id.start_time_divider, "field 'startTimeDivider'");
        target.endTimeDivider = Utils.findRequiredView(source, R.id.end_time_divider, "field 'endTimeDivider'");
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.monthGroup = Utils.findRequiredViewAsType(source, R.id.month_group, "field 'monthGroup'", Group.class);
        target.tvSelectTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_select_time_tip, "field 'tvSelectTimeTip'", TextView.class);
        target.rangeGroup = Utils.findRequiredViewAsType(source, R.id.range_group, "field 'rangeGroup'", Group.class);
        target.tvSelectType = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tvSelectType'", TextView.class);
        target.clTimePicker = Utils.findRequiredViewAsType(source, R.id.cl_time_picker, "field 'clTimePicker'", ConstraintLayout.class);
        // cl_type has no field in the activity; it is looked up only to attach the type-toggle
        // click.
        view = Utils.findRequiredView(source, R.id.cl_type, "method 'onViewClicked'");
        typeView = view;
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
        TimeSelectActivity target = this.target;
        // A second unbind fails rather than silently clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivSelectType = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.startTimeDivider = null;
        target.endTimeDivider = null;
        target.tvTime = null;
        target.divider = null;
        target.monthGroup = null;
        target.tvSelectTimeTip = null;
        target.rangeGroup = null;
        target.tvSelectType = null;
        target.clTimePicker = null;

        // Listeners are detached so the views no longer point back to the activity after
        // unbinding.
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        typeView.setOnClickListener(null);
        typeView = null;

    }
}

/*
 * Lets the user pick either a date range or a single month and hands the edited TimeSelectInfo
 * back to the caller. The info arrives in the "EXTRA_INFO" extra and is checked in initParam.
 * updateView then sets which view group is shown, the labels and the picker for the current time
 * type. Each wheel change lands in onTimeSelectChanged, which writes the start or end time into
 * mTimeInfo, keeps end later than start and refreshes the labels. The right title-bar button
 * returns the edited info with RESULT_OK.
 */
package com.talrira.youxuan.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.android.sdk.common.toolbox.ViewUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.model.utils.MxTimeUtils;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.view.TitleBar;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectActivity extends BaseActivity implements OnTimeSelectChangeListener {
    private static final String TAG = "TimeSelectActivity";
    public static final int REQUEST_CODE = 0x4;
    /**
     * 一天的毫秒数
     */
    private static final long DAY_TIME = 24 * 60 * 60 * 1000L;
    /**
     * 初始化时间 2018.06.1 00:00:00
     */
    public static final long INIT_TIME = 1527782400000L;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_select_type)
    ImageView ivSelectType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.start_time_divider)
    View startTimeDivider;
    @BindView(R.id.end_time_divider)
    View endTimeDivider;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.month_group)
    Group monthGroup;
    @BindView(R.id.tv_select_time_tip)
    TextView tvSelectTimeTip;
    @BindView(R.id.range_group)
    Group rangeGroup;
    @BindView(R.id.tv_select_type)
    TextView tvSelectType;
    @BindView(R.id.cl_time_picker)
    ConstraintLayout clTimePicker;

    /**
     * Shared state: picker callbacks and type toggles change it in place, and the confirm button
     * returns it as is.
     */
    private TimeSelectInfo mTimeInfo;
    private TimePickerView mTimePickerView;
    /**
     * Holds this activity itself, so every rebuilt picker reports wheel changes to
     * onTimeSelectChanged.
     */
    private OnTimeSelectChangeListener mOnTimeSelectChangeListener;
    /**
     * 选择的是终止日期
     */
    private boolean isEndDate;
    /**
     * Lower picker bound, fixed at INIT_TIME in initParam.
     */
    private Calendar startCalendar;
    /**
     * Upper picker bound, holding the clock time read when initParam runs.
     */
    private Calendar endCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        ButterKnife.bind(this);
        // initParam must run before initView because updateView reads mTimeInfo and both
        // calendars.
        initParam();
        initView();
        initListener();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        // A missing extra, or one that is not a TimeSelectInfo, shows a toast and closes the
        // screen, leaving mTimeInfo null.
        if (intent != null && intent.hasExtra("EXTRA_INFO")) {
            Parcelable parcelable = intent.getParcelableExtra("EXTRA_INFO");
            if (parcelable != null && parcelable instanceof TimeSelectInfo) {
                mTimeInfo = (TimeSelectInfo) parcelable;
            } else {
                ToastUtils2.show(this, R.string.param_exception);
                finish();
                return;
            }
            mOnTimeSelectChangeListener = this;
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(INIT_TIME);

            if (mTimeInfo.getStartTime()<= 0 || mTimeInfo.getEndTime() <= 0) {
                ToastUtils2.show(this, R.string.param_exception);
                finish();
            }
        } else {
            ToastUtils2.show(this, R.string.param_exception);
            finish();
        }
    }

    @Override
    protected void initView() {
        // Null when initParam rejected the intent, so nothing is drawn while the activity
        // finishes.
        if (mTimeInfo == null) return;
        updateView();
    }

    @Override
    protected void initListener() {
        titleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Sends back the same object under the key it came in with, carrying any edits
                // made on this screen.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_INFO", mTimeInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 更新View状态
     */
    private void updateView() {
        // Type 0 is the start/end date mode; any other value is treated as month mode.
        if (mTimeInfo.getTimeType() == 0) {
            ViewUtils.setVisibility(monthGroup, View.GONE);
            ViewUtils.setVisibility(rangeGroup, View.VISIBLE);
            if (mTimeInfo.isEndTime()) {
                startTimeDivider.setEnabled(false);
                endTimeDivider.setEnabled(true);
            } else {
                startTimeDivider.setEnabled(true);
                endTimeDivider.setEnabled(false);
            }
            tvSelectType.setText(R.string.look_by_date);
            tvSelectTimeTip.setText(mTimeInfo.isEndTime() ? R.string.select_end_date_tip : R.string.select_start_date_tip);
        } else {
            ViewUtils.setVisibility(monthGroup, View.VISIBLE);
            ViewUtils.setVisibility(rangeGroup, View.GONE);
            tvSelectType.setText(R.string.look_by_month);
            tvSelectTimeTip.setText(R.string.select_month_tip);
        }
        // Resets the active side from the info's flag, so a side chosen by tapping a date label is
        // replaced whenever the type is toggled.
        isEndDate = mTimeInfo.isEndTime();
        updateTimeView(mTimeInfo.getStartTime(), mTimeInfo.getEndTime());
        initPickerView();
    }

    /**
     * 更新选择的时间
     * @param startTime
     * @param endTime
     */
    private void updateTimeView(long startTime, long endTime) {
        // In month mode only the start time is shown, formatted as year and month.
        if (mTimeInfo.getTimeType() == 0) {
            tvStartTime.setText(MxTimeUtils.getTime(startTime, "yyyy-MM-dd"));
            tvEndTime.setText(MxTimeUtils.getTime(endTime, "yyyy-MM-dd"));
        } else {
            tvTime.setText(MxTimeUtils.getTime(startTime, "yyyy年M月"));
        }
    }

    /**
     * 更新选择控件
     */
    private void initPickerView() {
        // 滚轮显示的年月日
        boolean[] type;
        Calendar startC;
        Calendar endC;
        Calendar mTime;
        // Bounds keep the two dates apart. When editing the end, the earliest choice is start plus
        // one day: a start of the 5th gives a minimum of the 6th. When editing the start, the
        // latest choice is now minus one day. Month mode allows the whole INIT_TIME-to-now range.
        if (mTimeInfo.getTimeType() == 0) {
            type = new boolean[]{true, true, true, false, false, false};
            if (isEndDate) {
                startC =  Calendar.getInstance();
                startC.setTimeInMillis(mTimeInfo.getStartTime() + DAY_TIME);
                mTime =  Calendar.getInstance();
                mTime.setTimeInMillis(mTimeInfo.getEndTime());
                endC = endCalendar;
            } else {
                startC = startCalendar;
                mTime =  Calendar.getInstance();
                mTime.setTimeInMillis(mTimeInfo.getStartTime());
                endC =  Calendar.getInstance();
                endC.setTimeInMillis(endCalendar.getTimeInMillis() - DAY_TIME);
            }
        } else {
            type = new boolean[]{true, true, false, false, false, false};
            startC = startCalendar;
            mTime =  Calendar.getInstance();
            mTime.setTimeInMillis(mTimeInfo.getStartTime());
            endC = endCalendar;
        }
        // 将显示控件移除，避免堆积
        clTimePicker.removeAllViews();
        // A new picker is built for every mode or side change, with the bounds and initial date
        // chosen above, and is attached inside clTimePicker.
        mTimePickerView = new TimePickerBuilder(this, null)
                // 时间变化监听
                .setTimeSelectChangeListener(mOnTimeSelectChangeListener)
                .isCenterLabel(false)
                .setContentTextSize(20)
                .setBgColor(ContextCompat.getColor(this, R.color.white))
                .setLineSpacingMultiplier(2.5f)
                .setDividerColor(ContextCompat.getColor(this, R.color.c_666666))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.c_333333))
                // 时间显示范围
                .setRangDate(startC, endC)
                // 默认选中时间
                .setDate(mTime)
                .isCyclic(false)
                // 滚轮显示的年月日
                .setType(type)
                // 显示控件
                .setDecorView(clTimePicker)
                .setOutSideCancelable(false)
                .build();
        mTimePickerView.show(false);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.cl_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 切换
            case R.id.cl_type:
                // Flips between type 0 and type 1; any non-zero type becomes 0. updateView then
                // rebuilds the groups, labels and picker.
                if (mTimeInfo.getTimeType() == 0) {
                    mTimeInfo.setTimeType(1);
                } else {
                    mTimeInfo.setTimeType(0);
                }
                updateView();

                break;
            // 点击选择了开始日期
            case R.id.tv_start_time:
                // Switches editing to the start side and rebuilds the picker so its bounds follow
                // the current end date.
                startTimeDivider.setEnabled(true);
                endTimeDivider.setEnabled(false);
                tvSelectTimeTip.setText(R.string.select_start_date_tip);
                isEndDate = false;
                initPickerView();
                break;
            //点击选择了结束日期
            case R.id.tv_end_time:
                // Switches editing to the end side; the rebuilt picker starts one day after the
                // current start.
                startTimeDivider.setEnabled(false);
                endTimeDivider.setEnabled(true);
                tvSelectTimeTip.setText(R.string.select_end_date_tip);
                isEndDate = true;
                initPickerView();
                break;
            default:
                break;
        }

    }

    @Override
    public void onTimeSelectChanged(Date date) {
        LogUtils.d(TAG, date.toString());
        // The picker bounds normally keep the two dates apart, but the checks below still enforce
        // a one-day gap. Example: setting the end to the same day as the start moves the start
        // back to the day before the end.
        if (isEndDate) {
            mTimeInfo.setEndTime(date.getTime());
            // 保证终止时间大于开始时间
            if (mTimeInfo.getEndTime() <= mTimeInfo.getStartTime()) {
                mTimeInfo.setStartTime(mTimeInfo.getEndTime() - DAY_TIME);
            }
        } else {
            mTimeInfo.setStartTime(date.getTime());
            // 保证终止时间大于开始时间
            if (mTimeInfo.getEndTime() <= mTimeInfo.getStartTime()) {
                mTimeInfo.setEndTime(mTimeInfo.getStartTime() + DAY_TIME);
            }
        }

        // Only the labels are refreshed here; the picker keeps its old bounds until it is rebuilt.
        updateTimeView(mTimeInfo.getStartTime(), mTimeInfo.getEndTime());
    }
}

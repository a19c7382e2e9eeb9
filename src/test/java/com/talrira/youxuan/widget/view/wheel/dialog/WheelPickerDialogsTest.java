/*
 * Shows each wheel picker bottom sheet in a bare AppCompatActivity, taps OK and checks what
 * reaches the listener. All tests collect the reported values into the shared picked list. The
 * last test drives the SingleHourMinutePicker view directly and checks that scrolling its hour
 * wheel reports the new time. Sheets are added with display(fragmentManager), and the main looper
 * is drained before and after the tap so the dialog exists and the callback has run.
 */
package com.talrira.youxuan.widget.view.wheel.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talrira.youxuan.widget.R;
import com.talrira.youxuan.widget.view.wheel.SingleHourMinutePicker;
import com.talrira.youxuan.widget.view.wheel.WheelHourPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Each wheel picker sheet hands the value it shows to its listener when OK is tapped. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerDialogsTest {
    private AppCompatActivity activity;
    /**
     * Collects what each listener reported, in order: Dates from the date sheet, strings built by
     * the other tests.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Lets the sheet show, then taps its OK button; with no cancel text bound, no Cancel shows. */
    private void tapOk(DialogFragment sheet) {
        // The first drain runs the sheet's show transaction, so getDialog is not null; the second
        // lets the OK click's callback finish.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = sheet.getDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonCancel).getVisibility());
        dialog.findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateSheetReturnsTheDefaultDate() {
        Calendar c = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, so the date holds only the fields set.
        c.set(2026, Calendar.DECEMBER, 20, 10, 30, 0);
        c.set(Calendar.MILLISECOND, 0);
        DateAndTimePickerBottomSheetDialogFragment sheet = new DateAndTimePickerBottomSheetDialogFragment()
                .setDefaultDate(c.getTime())
                .setListener(new DatePickerListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        picked.add(date);
                    }

                    @Override
                    public void onDateChanged(Date temporalDate) {
                    }
                });
        sheet.display(activity.getSupportFragmentManager());
        tapOk(sheet);
        assertEquals(1, picked.size());
        Calendar got = Calendar.getInstance();
        got.setTime((Date) picked.get(0));
        // Only day, hour and minute are compared.
        assertEquals(20, got.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, got.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, got.get(Calendar.MINUTE));
    }

    @Test
    public void hourMinuteSheetReturnsThePickedTime() {
        HourAndMinutePickerBottomSheet sheet = new HourAndMinutePickerBottomSheet()
                .setDefaultDate("09:30")
                .setListener((time, hour, minute) -> picked.add(time + "|" + hour + "|" + minute));
        sheet.display(activity.getSupportFragmentManager());
        tapOk(sheet);
        // 09:30 comes back as the text and as the ints 9 and 30, so the hour has no leading zero.
        assertEquals("[09:30|9|30]", picked.toString());
    }

    @Test
    public void numberSheetReturnsTheShownNumber() {
        NumberPickerBottomSheetDialogFragment sheet = new NumberPickerBottomSheetDialogFragment()
                .dataSource(new String[]{"1", "2", "3"}).unit("pcs").defaultValue(1)
                .listen((view, number) -> picked.add(number));
        sheet.display(activity.getSupportFragmentManager());
        tapOk(sheet);
        // With entries 1, 2 and 3, defaultValue(1) shows the entry at index 1, and the listener
        // reports 2.
        assertEquals("[2]", picked.toString());
    }

    @Test
    public void exNumberSheetReturnsIndexAndText() {
        ExNumberPickerBottomSheetDialogFragment sheet = new ExNumberPickerBottomSheetDialogFragment()
                .dataSource(new String[]{"none", "daily", "weekly"}).defaultValue(9)
                .listen((view, number, display) -> picked.add(number + "|" + display));
        sheet.display(activity.getSupportFragmentManager());
        tapOk(sheet);
        // a default past the end is clamped to the last entry
        assertEquals("[2|weekly]", picked.toString());
    }

    @Test
    public void hourMinutePickerReportsAWheelChange() {
        SingleHourMinutePicker picker = new SingleHourMinutePicker(activity);
        // The time is set before the listener is attached, so selecting 08:30 reports nothing and
        // picked holds only the scroll's value.
        picker.selectDate("08:30");
        picker.setListener((time, hour, minute) -> picked.add(time + "|" + hour + "|" + minute));
        WheelHourPicker hours = picker.findViewById(R.id.hoursPicker);
        // scrollTo takes a wheel index, so hour 14 is turned into its index first; the minute
        // keeps the 30 from 08:30.
        hours.scrollTo(hours.findIndexOfHour(14));
        assertEquals("[14:30|14|30]", picked.toString());
    }
}

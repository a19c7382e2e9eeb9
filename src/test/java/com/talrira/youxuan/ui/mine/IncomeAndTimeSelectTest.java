/*
 * Tests the VIP recommendation income screen's time filter and the TimeSelectActivity range
 * picker. The first test signs in and opens the screen on a local backend. It captures the
 * TimeSelectInfo that the end-time click sends, edits its range, hands it back as the picker's
 * result, and waits for the listed members and total to follow. The other tests launch the picker
 * directly with an IntentFactory intent. They check how it keeps the end a day after the start,
 * what it returns on confirm, and that it closes when given no range.
 */
package com.talrira.youxuan.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.timeselect.TimeSelectInfo;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.ui.home.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomeAndTimeSelectTest {
    /**
     * Milliseconds: HOUR is 3,600,000 and DAY is 86,400,000.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    @Test
    public void recommendedVipIncomeFollowsThePickedRange() throws Exception {
        BackendServer server = HomeTestSupport.startServer();
        try {
            MineTestSupport.signIn("demo-token-1001");
            Activity activity = Robolectric.buildActivity(VipRecommendBenefitOrderActivity.class).setup().get();
            // Waits until the summary header with its time fields is in the view tree before
            // clicking one.
            assertTrue(MineTestSupport.await(() -> activity.findViewById(R.id.tv_start_time) != null));
            activity.findViewById(R.id.tv_end_time).performClick();
            // The click starts the picker for a result; capturing that request lets the test
            // answer it.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            TimeSelectInfo info = started.intent.getParcelableExtra("EXTRA_INFO");
            assertTrue(info.isEndTime());
            // 2001 (Ann) became VIP 30 h ago and 2002 (Bo) 400 h ago, each bringing 30.00; the first
            // range shows Bo without Ann, which the default range (this month) never does
            long now = System.currentTimeMillis();
            // A window from 500 h to 100 h ago holds Bo at 400 h but not Ann at 30 h.
            info.setStartTime(now - 500 * HOUR);
            info.setEndTime(now - 100 * HOUR);
            // Delivers the edited info as the picker's OK result to the request captured above.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_INFO", info));
            assertTrue(MineTestSupport.await(() -> {
                List<String> texts = MineTestSupport.texts(activity.getWindow().getDecorView());
                return texts.contains("Bo") && !texts.contains("Ann");
            }));
            assertTrue(MineTestSupport.texts(activity.getWindow().getDecorView()).contains("30.00"));
            // Moving the end to now also takes in Ann, so the total becomes 2 x 30.00 = 60.00
            // while Bo stays listed.
            info.setEndTime(now);
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_INFO", info));
            assertTrue(MineTestSupport.await(() -> MineTestSupport.texts(activity.getWindow().getDecorView()).contains("Ann")));
            assertTrue(MineTestSupport.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Bo", "60.00")));
        } finally {
            server.stop();
        }
    }

    /**
     * Local midnight of a calendar date. clear() drops every time field so only the date set here
     * remains. month is 1-based and is shifted to Calendar's 0-based field, so day(2025, 6, 10) is
     * 10 June 2025 at 00:00.
     */
    private static long day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date);
        return c.getTimeInMillis();
    }

    @Test
    public void theEndStaysAtLeastADayAfterTheStart() {
        TimeSelectInfo info = new TimeSelectInfo();
        info.setStartTime(day(2025, 6, 10));
        info.setEndTime(day(2025, 6, 20));
        // setEndTime(true) is the boolean overload that marks the end as the field being edited,
        // the same flag isEndTime reads in the first test.
        info.setTimeType(0);
        info.setEndTime(true);
        Intent intent = IntentFactory.timeSelectIntent(RuntimeEnvironment.getApplication(), info);
        TimeSelectActivity activity = Robolectric.buildActivity(TimeSelectActivity.class, intent).setup().get();

        // An end of June 5 falls before the start of June 10, so the screen moves the start back
        // to June 4 to keep it one day before the end.
        activity.onTimeSelectChanged(new Date(day(2025, 6, 5)));
        assertEquals("2025-06-04", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("2025-06-05", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());

        // Switching to the start field. Picking June 8 then leaves the end of June 5 behind it, so
        // the end is pushed to June 9.
        activity.onViewClicked(activity.findViewById(R.id.tv_start_time));
        activity.onTimeSelectChanged(new Date(day(2025, 6, 8)));
        assertEquals("2025-06-09", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());

        // The confirm area returns the range as an OK result; the end equals the start plus DAY.
        activity.findViewById(R.id.ll_right_texts).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TimeSelectInfo picked = shadowOf(activity).getResultIntent().getParcelableExtra("EXTRA_INFO");
        assertEquals(day(2025, 6, 8), picked.getStartTime());
        assertEquals(day(2025, 6, 8) + DAY, picked.getEndTime());
    }

    @Test
    public void withoutARangeTheScreenCloses() {
        // Built with no intent extras, there is no range to edit and the screen finishes during
        // setup.
        TimeSelectActivity activity = Robolectric.buildActivity(TimeSelectActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}

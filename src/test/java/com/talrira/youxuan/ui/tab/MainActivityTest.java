/*
 * Drives MainActivity under Robolectric: it opens on the mine tab through the EXTRA_TAB_INDEX
 * extra, then the test checks that back first returns to the home tab and that only a second back
 * on home finishes the activity.
 */
package com.talrira.youxuan.ui.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.talrira.youxuan.AppStart;
import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.mine.MineTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sends only a key-down back event, then drains the main looper so any posted tab switch or
     * finish has run before the next assertion.
     */
    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheTabNamedByTheIntentAndBackGoesHomeThenAsksTwice() throws Exception {
        AppStart.hostSetUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_TAB_INDEX", MainActivity.TAB_INDEX_MINE_ACTIVITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mine)).isChecked());
        // The mine tab is hosted as an embedded activity, found in the local activity manager
        // under the simple class name of MineTabActivity.
        assertNotNull(activity.getLocalActivityManager().getActivity(MineTabActivity.class.getSimpleName()));

        back(activity);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_homepage)).isChecked());

        // On the home tab, the first back leaves the activity running and the second one finishes
        // it.
        back(activity);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}

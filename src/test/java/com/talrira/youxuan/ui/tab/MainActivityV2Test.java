/*
 * Checks the tab host MainActivityV2 against a local test backend. For each tab it checks which
 * child fragment of MainFragment is visible, that back from another tab returns home, and that
 * back on home needs two presses to finish. Each test starts only after the home tab's cover image
 * has a drawable, so the first page has loaded, and the server is stopped after each test.
 */
package com.talrira.youxuan.ui.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.home.HomePageFragment;
import com.talrira.youxuan.ui.home.HomeTestSupport;
import com.talrira.youxuan.ui.mine.MineFragment;
import com.talrira.youxuan.ui.moments.MomentsPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {
    private MainActivityV2 activity;
    private MainFragment main;
    private BackendServer server;

    /** Starts as the start does: with the server, back pressed once the home tab's pictures show. */
    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so the home page's first requests
        // reach it.
        server = HomeTestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        HomeTestSupport.waitUntil(() -> {
            ImageView cover = activity.findViewById(R.id.iv_cover);
            return cover != null && cover.getDrawable() != null;
        });
        // MainFragment is looked up only after the wait, when the home tab has fully loaded.
        main = activity.findFragment(MainFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A tab counts as shown only when its fragment is added and not hidden. The lookup tries the
     * tag equal to the class name first. If no fragment has that tag, it scans the child fragments
     * and keeps the last one that is an instance of cls.
     */
    private boolean shown(Class<? extends Fragment> cls) {
        Fragment fragment = main.getChildFragmentManager().findFragmentByTag(cls.getName());
        if (fragment == null) {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f)) {
                    fragment = f;
                }
            }
        }
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Drains the main looper after the click so the tab switch's fragment transaction has been
     * applied before anything is checked.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnTheHomeTab() {
        assertNotNull(main);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_homepage)).isChecked());
        assertTrue(shown(HomePageFragment.class));
        assertFalse(shown(MomentsPageFragment.class));
        assertFalse(shown(MineFragment.class));
    }

    @Test
    public void tabsSwitchAndBackReturnsHome() {
        click(R.id.rb_moments);
        assertTrue(shown(MomentsPageFragment.class));
        assertFalse(shown(HomePageFragment.class));
        activity.onBackPressed();
        // Draining the looper after back lets the return to home take effect before the fragment
        // and radio button are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(HomePageFragment.class));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_homepage)).isChecked());

        click(R.id.rb_mine);
        assertTrue(shown(MineFragment.class));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(HomePageFragment.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnHomeAsksForASecondPress() {
        // The two presses follow each other with no looper drain and no clock advance between
        // them.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

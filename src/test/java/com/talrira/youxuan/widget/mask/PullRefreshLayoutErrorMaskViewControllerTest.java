/*
 * Drives PullRefreshLayoutErrorMaskViewController directly, with a real PullRefreshLayout and
 * CustomErrorMaskView built on the application context. It checks how each ListViewState shows or
 * hides the mask and ends the layout's refresh or load-more. JUnit builds a new instance per test,
 * so the views, controller and counters start fresh each time.
 */
package com.talrira.youxuan.widget.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController.ListViewState;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullRefreshLayoutErrorMaskViewControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PullRefreshLayout layout = new PullRefreshLayout(context);
    private final CustomErrorMaskView mask = new CustomErrorMaskView(context);
    private final PullRefreshLayoutErrorMaskViewController controller = new PullRefreshLayoutErrorMaskViewController(layout, mask);
    private int retries;
    private int loads;

    @Test
    public void retryTapCountsOnlyInTheRetryState() {
        controller.setOnRetryClickListener(new PullRefreshRetryClickListener() {
            @Override
            public void onRetryClick() {
                retries++;
            }
        });
        // In the loading state, a tap on the mask must not reach the retry listener.
        controller.setViewState(ListViewState.STATE_EMPTY_LOADING);
        mask.performClick();
        assertEquals(0, retries);
        controller.setViewState(ListViewState.STATE_EMPTY_RETRY);
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        assertEquals(1, retries);
        controller.setViewState(ListViewState.STATE_HIDE_MASK);
        assertEquals(View.GONE, mask.getVisibility());
        assertFalse(mask.isRetryShown());
    }

    @Test
    public void listStatesEndTheRefreshLayoutsWork() {
        controller.setOnLoadMoreListener(new PullRefreshLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        // autoRefresh returns true when a refresh starts; the refresh-complete state must then end
        // it.
        assertTrue(layout.autoRefresh());
        controller.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
        assertFalse(layout.isRefreshing());
        assertTrue(layout.autoLoadMore());
        // After NO_MORE, the layout stops loading and refuses autoLoadMore; HAS_MORE lets it load
        // again.
        controller.setViewState(ListViewState.STATE_LIST_NO_MORE);
        assertFalse(layout.isLoading());
        assertFalse(layout.autoLoadMore());
        controller.setViewState(ListViewState.STATE_LIST_HAS_MORE);
        assertTrue(layout.autoLoadMore());
        // Two loads: one from each autoLoadMore that returned true, before NO_MORE and after
        // HAS_MORE; the refused call adds none.
        assertEquals(2, loads);
    }
}

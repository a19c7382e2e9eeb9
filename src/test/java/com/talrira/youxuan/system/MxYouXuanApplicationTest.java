/*
 * Checks under Robolectric that the app's startup ran through. The runtime application must be the
 * app's own class and its own singleton. It must also have been handed to two module delegates and
 * have registered a connectivity receiver.
 */
package com.talrira.youxuan.system;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;

import com.talrira.youxuan.model.delegate.ModelsLibDelegate;
import com.talrira.youxuan.receiver.NetStateChangeReceiver;
import com.talrira.youxuan.widget.delegate.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MxYouXuanApplicationTest {

    @Test
    public void onCreateRunsToTheEnd() {
        // Robolectric creates this application and runs its onCreate before the test body starts.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MxYouXuanApplication);
        // assertSame checks identity, so the singleton has to be the running application itself
        // and not another instance.
        assertSame(app, MxYouXuanApplication.getInstance());
        // module delegates get the app (initModules)
        assertSame(app, ModelsLibDelegate.getInstance().getApplication());
        assertSame(app, AppContext.getInstance().getApplication());
        // the network receiver is registered (one of the last steps of onCreate)
        boolean registered = false;
        // The flag is ORed over every registered receiver, so their order does not matter, and one
        // matching receiver is enough.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            // Both parts must hold together: a NetStateChangeReceiver registered for other
            // actions, or another receiver on CONNECTIVITY_CHANGE, does not count.
            registered |= wrapper.getBroadcastReceiver() instanceof NetStateChangeReceiver
                    && filter.hasAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
        assertTrue(registered);
    }
}

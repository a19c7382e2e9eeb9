/*
 * Drives ConfigPresenter against a local backend from startServer, storing each callback's success
 * flag, config info and error in an AtomicReference that the test polls with waitUntil. The first
 * request must succeed with a system version of 1.0.0. After the server stops and the reference is
 * cleared, a second request must report failure with no info.
 */
package com.talrira.youxuan.ui.login.config;

import static com.talrira.youxuan.ui.login.LoginPayTestSupport.startServer;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.model.system.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConfigPresenterTest {

    @Test
    public void fetchesTheServersConfigAndReportsAFailure() throws Exception {
        BackendServer server = startServer();
        AtomicReference<Object[]> result = new AtomicReference<>();
        ConfigPresenter presenter = new ConfigPresenter((success, info, error) -> result.set(new Object[] {success, info, error}));
        presenter.requestConfig();
        waitUntil(() -> result.get() != null);
        assertEquals(true, result.get()[0]);
        assertEquals("1.0.0", ((ConfigInfo) result.get()[1]).getSystem().getTalrira_version());

        server.stop();
        // waitUntil only checks for a non-null value, so without this reset the first answer would
        // end the second wait at once.
        result.set(null);
        presenter.requestConfig();
        waitUntil(() -> result.get() != null);
        assertEquals(false, result.get()[0]);
        assertNull(result.get()[1]);
    }
}

/*
 * Starts an Alipay authorisation from a plain Activity under a bare Application and checks that
 * the auth listener reports failure with a null user id. The callback can arrive later, so the
 * test polls with waitUntil instead of asserting right after startAuth.
 */
package com.talrira.youxuan.ui.withdrawals;

import static com.talrira.youxuan.ui.login.LoginPayTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayProcessorTest {

    @Test
    public void anAuthorisationWithoutAlipayIsReportedAsFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        AlipayProcessor processor = new AlipayProcessor();
        // The listener folds success and userId into one string, "false null" on failure; authCode
        // is not checked.
        processor.setAuthListener((success, authCode, userId) -> result.set(success + " " + userId));
        processor.startAuth(activity, "apiname=com.alipay.account.auth&target_id=1");
        waitUntil(() -> result.get() != null);
        assertEquals("false null", result.get());
    }
}

/*
 * Runs RequestManagerEx against a local BackendServer that each test starts, points HttpConfig at
 * and stops afterwards. Requests run off the main thread and their callbacks arrive through the
 * main looper. Each test therefore waits with await, which idles that looper until a callback has
 * filled an AtomicReference. The tests cover parsed data, a business status error, an expired
 * login that logs out, an unreachable server, a retry policy, the image cache and cancelling an
 * image by URL.
 */
package com.net.daylily.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.net.daylily.http.error.StatusError;
import com.net.daylily.http.error.VolleyError;
import com.net.daylily.interfaces.IDataResponseListener;
import com.net.daylily.interfaces.IImageResponseListener;
import com.net.http.center.ErrorType;
import com.talrira.backend.BackendServer;
import com.talrira.http.HttpConfig;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.login.LoginManager;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.response.ResponseCallback;
import com.talrira.youxuan.model.system.ConfigInfoDataModel;
import com.talrira.youxuan.model.user.VipLevelInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestManagerExTest {

    private BackendServer server;
    /**
     * One manager per test instance; setUp calls initiate with the application before any request.
     */
    private final RequestManagerEx manager = new RequestManagerEx();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        HttpConfig.setBaseUrl(server.baseUrl());
        RequestManagerEx.initiate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the callback has set the reference. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; on timeout it returns null and the
        // caller's assertion fails.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            // Callbacks posted to the main looper only run when the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ref.get();
    }

    private static IDataResponseListener failures(final AtomicReference<Object[]> failure) {
        return new IDataResponseListener() {
            @Override public void onSuccess(Object data, boolean isFromCache) {
                // Success and cancel are recorded with marker strings, so an unexpected outcome
                // fails on got[0] instead of timing out.
                failure.set(new Object[] {"success", data});
            }
            @Override public void onFailure(ErrorType type, StatusError error) {
                failure.set(new Object[] {type, error});
            }
            @Override public void onCancelled() {
                failure.set(new Object[] {"cancelled"});
            }
        };
    }

    @Test
    public void dataRequestIsParsedAndDeliveredOnTheMainThread() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        manager.startDataRequestAsync(OssRequestFactory.getConfigRequest(), new ResponseCallback() {
            @Override public void onSuccess(Object data, boolean isFromCache) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(data);
            }
            @Override public void onFailure(StatusError error) {
                result.set(error);
            }
        }, new DataModelParser(ConfigInfoDataModel.class));

        // The parser must turn the config body into a ConfigInfoDataModel carrying the status and
        // version this test expects from the local server.
        ConfigInfoDataModel model = (ConfigInfoDataModel) await(result);
        assertEquals(200, model.getStatus());
        assertEquals("1.0.0", model.getData().getSystem().getTalrira_version());
    }

    @Test
    public void businessErrorReachesOnFailureWithItsStatus() throws Exception {
        AtomicReference<Object[]> failure = new AtomicReference<>();
        // No user is logged in, so the request carries no valid token.
        manager.startDataRequestAsync(OssRequestFactory.getVipLevelInfoRequest(), failures(failure),
                new DataModelParser(VipLevelInfoModel.class));

        Object[] got = await(failure);
        // The status error type, with the server's business code 40006, must reach onFailure.
        assertEquals(ErrorType.ERROR_STATUS_ERROR, got[0]);
        assertEquals(40006, ((StatusError) got[1]).getStatusCode());
    }

    @Test
    public void expiredLoginLogsOutInsteadOfReportingTheError() throws Exception {
        final AtomicInteger logouts = new AtomicInteger();
        final AtomicReference<Object> reported = new AtomicReference<>();
        // The handler counts logouts and marks the shared reference, so the first value await sees
        // must come from logout, not from a callback.
        LoginManager.getInstance().setSessionHandler(new LoginManager.SessionHandler() {
            @Override public void logout() {
                logouts.incrementAndGet();
                reported.set("logout");
            }
            @Override public void clearAccessToken() {
            }
        });
        manager.startDataRequestAsync(OssRequestFactory.getVipLevelInfoRequest(), new ResponseCallback() {
            @Override public void onSuccess(Object data, boolean isFromCache) {
                reported.set(data);
            }
            @Override public void onFailure(StatusError error) {
                reported.set(error);
            }
        }, new DataModelParser(VipLevelInfoModel.class));

        assertEquals("logout", await(reported));
        // Exactly one logout for one request.
        assertEquals(1, logouts.get());
        // Unset so later tests run without this handler.
        LoginManager.getInstance().setSessionHandler(null);
    }

    @Test
    public void serverThatDoesNotAnswerGivesNetworkFailure() throws Exception {
        // Stopped before the request, so the connection itself fails.
        server.stop();
        AtomicReference<Object[]> failure = new AtomicReference<>();
        manager.startDataRequestAsync(OssRequestFactory.getConfigRequest(), failures(failure),
                new DataModelParser(ConfigInfoDataModel.class));

        Object[] got = await(failure);
        assertEquals(ErrorType.ERROR_DEFAULT_NET_FAILED, got[0]);
        // A network failure carries no StatusError.
        assertNull(got[1]);
    }

    @Test
    public void silentServerIsRetriedByThePolicyThenFails() throws Exception {
        // Counts attempts, starting at 1 for the first one.
        final AtomicInteger attempts = new AtomicInteger(1);
        AtomicReference<Object[]> failure = new AtomicReference<>();
        // Port 0 takes a free port. Connections wait in the backlog but nothing reads or replies,
        // so each attempt runs into the 300 ms timeout.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            DaylilyRequest request = new DaylilyRequest("http://127.0.0.1:" + silent.getLocalPort() + "/api/config",
                    DaylilyRequest.Method.GET);
            request.setRetryPolicy(new RetryPolicy() {
                @Override public int getCurrentTimeout() { return 300; }
                @Override public int getCurrentRetryCount() { return attempts.get() - 1; }
                @Override public int getReadTimeout() { return 300; }
                @Override public void retry(VolleyError error) throws VolleyError {
                    // The first failure is retried and the second is thrown, giving two attempts
                    // in all.
                    if (attempts.get() >= 2) {
                        throw error;
                    }
                    attempts.incrementAndGet();
                }
            });
            // A hand-built request replaces the factory ones, so the URL points at the silent
            // socket.
            manager.startDataRequestAsync(request, failures(failure), new DataModelParser(ConfigInfoDataModel.class));
            Object[] got = await(failure);
            assertEquals(ErrorType.ERROR_DEFAULT_NET_FAILED, got[0]);
            assertEquals(2, attempts.get());
        }
    }

    @Test
    public void imageIsDecodedScaledAndKeptInTheImageCache() throws Exception {
        String url = server.baseUrl() + "/img/64x48/3366cc.png";
        final AtomicReference<Object> result = new AtomicReference<>();
        // Nothing is cached yet, so the call returns null and the bitmap comes later through the
        // listener.
        assertNull(manager.startImageRequestAsync(url, 32, 24, new IImageResponseListener() {
            @Override public void onFailure() {
                result.set("failed");
            }
            @Override public void onSuccess(Bitmap bitmap, boolean isFromCache) {
                result.set(bitmap);
            }
        }));

        Bitmap bitmap = (Bitmap) await(result);
        // The served image is scaled to the requested 32 by 24.
        assertEquals(32, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());
        Bitmap cached = manager.startImageRequestFromCacheOnly(url, 32, 24);
        assertNotNull(cached);
        // The cache holds the very same Bitmap object.
        assertSame(bitmap, cached);
        // A cached image is returned at once, even with a null listener.
        assertTrue(manager.startImageRequestAsync(url, 32, 24, null) == bitmap);
    }

    @Test
    public void anImageCancelledByItsUrlWhileLoadingIsNeverDelivered() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch hold = new CountDownLatch(1);
        // The route signals that the request arrived and then blocks until released, so the cancel
        // happens while the load is in flight.
        server.rawRoute("/held/", request -> {
            asked.countDown();
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // An empty body. A failure would also set the reference, so null at the end shows that
            // neither callback ran.
            return new BackendServer.Raw("image/png", new byte[0]);
        });
        String url = server.baseUrl() + "/held/a.png";
        final AtomicReference<Object> result = new AtomicReference<>();
        manager.startImageRequestAsync(url, 32, 24, new IImageResponseListener() {
            @Override public void onFailure() {
                result.set("failed");
            }
            @Override public void onSuccess(Bitmap bitmap, boolean isFromCache) {
                result.set(bitmap);
            }
        });
        // Cancelling only after the server has the request makes sure a load is under way.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        manager.cancelImageRequest(url);
        hold.countDown();
        // About one second of idling gives any late delivery time to run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(result.get());
    }
}

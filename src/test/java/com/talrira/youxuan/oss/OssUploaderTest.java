/*
 * Before each test it starts the backend through LoginPayTestSupport and signs in, and it stops
 * the server after. The test writes a temp file, uploads it through uploader 0 from
 * OssUploaderManager, and waits until a success url or a failure reason has been recorded. It then
 * checks that the url lies under the backend's storage path and that downloading it gives back the
 * same bytes.
 */
package com.talrira.youxuan.oss;

import static com.talrira.youxuan.ui.login.LoginPayTestSupport.signIn;
import static com.talrira.youxuan.ui.login.LoginPayTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.talrira.backend.BackendServer;
import com.talrira.youxuan.oss.callback.UploadListener;
import com.talrira.youxuan.ui.login.LoginPayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginPayTestSupport.startServer();
        signIn("demo-token-1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPictureUploadsAndReadsBackFromItsUrl() throws Exception {
        // A small fixed byte array is the file content; the download must return exactly these
        // bytes.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), picture);
        // AtomicReference carries results set by callbacks on other threads to the waiting test
        // thread.
        final AtomicReference<String> url = new AtomicReference<>();
        final AtomicReference<String> failed = new AtomicReference<>();
        // Initialisation errors are recorded as "init ..." so they appear in the failure message
        // below.
        OssUploaderManager.getInstance().setListener(e -> failed.set("init " + e)).getUploader(0)
                .upload(file.getPath(), "pic-1.png", new UploadListener() {
                    @Override public void onFailure() { failed.set("failure"); }
                    @Override public void onSuccess(String remotePictureUrl) { url.set(remotePictureUrl); }
                    @Override public void onProgress(long currentSize, long totalSize) { }
                    @Override public void onCancel() { failed.set("cancel"); }
                });
        // Either outcome ends the wait, so a failed upload does not stall the test.
        waitUntil(() -> url.get() != null || failed.get() != null);
        // The recorded failure reason is the message; the expected prefix carries u1001 for the
        // demo-token-1001 sign-in done in setUp.
        assertTrue(String.valueOf(failed.get()), url.get().startsWith(server.baseUrl() + "/oss/primary/u1001/"));
        // Reads the object back over plain HTTP from the returned url.
        try (InputStream in = new URL(url.get()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}

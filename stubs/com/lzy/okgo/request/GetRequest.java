/*
 * Unlike okgo, the callback gets no start or finish call, progress carries only fraction, and an
 * error response holds neither the exception nor the HTTP status.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Stand-in for okgo's com.lzy.okgo.request.GetRequest: a GET whose body is downloaded to the
 * callback's file on a background thread, retried retryCount times, with progress, success and
 * error reported on the main thread. This stand-in keeps no cache. Once its call is cancelled
 * (OkGo.cancelTag), it neither retries nor reports.
 */
public class GetRequest<T> {
    private final String url;
    private Object tag;
    /**
     * Defaults to 0, which means a single attempt unless retryCount is called, whereas okgo's
     * global default allows three retries.
     */
    private int retryCount;
    private volatile Call call;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /** No cache here, so the key is not used. */
    public GetRequest<T> cacheKey(String cacheKey) {
        return this;
    }

    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = callback.getDestFile();
                for (int attempt = 0; attempt <= retryCount; attempt++) {
                    try {
                        download(file, callback, main);
                        post(main, new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(new Response<>(file));
                            }
                        });
                        return;
                    } catch (IOException e) {
                        file.delete();
                        if (call.isCanceled()) {
                            return;
                        }
                    }
                }
                post(main, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<File>(null));
                    }
                });
            }
        }, "okgo-download").start();
    }

    private void download(File file, final FileCallback callback, Handler main) throws IOException {
        Request request = new Request.Builder().url(url).tag(tag).build();
        call = OkGo.getClient().newCall(request);
        try (okhttp3.Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = body.contentLength();
            long done = 0;
            int reported = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != reported) {
                        reported = percent;
                        final Progress progress = new Progress();
                        progress.fraction = percent / 100f;
                        post(main, new Runnable() {
                            @Override
                            public void run() {
                                callback.downloadProgress(progress);
                            }
                        });
                    }
                }
            }
        }
    }

    /** Runs the delivery on the main thread unless the call has been cancelled by then. */
    private void post(Handler main, final Runnable delivery) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    delivery.run();
                }
            }
        });
    }
}

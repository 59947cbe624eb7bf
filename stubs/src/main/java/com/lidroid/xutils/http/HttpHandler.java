// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request run over HttpURLConnection on a background thread; its callbacks are posted
 * to the main looper. Without a target file the body is answered as a String, with one it is
 * downloaded into that file.
 */
public class HttpHandler<T> implements Runnable {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final String method, url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection conn;
    private long lastLoading;

    private HttpHandler(String method, String url, RequestParams params, File target, boolean autoResume,
            RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    /** Used by HttpUtils: posts onStart and queues the request. */
    public static <T> HttpHandler<T> start(String method, String url, RequestParams params, File target,
            boolean autoResume, RequestCallBack<T> callBack) {
        HttpHandler<T> h = new HttpHandler<T>(method, url, params, target, autoResume, callBack);
        h.post(callBack::onStart);
        POOL.execute(h);
        return h;
    }

    /** Stops the request; no further callbacks run. */
    public void cancel() {
        // xUtils reports a cancel through an onCancelled callback, but here a cancel stays silent.
        cancelled = true;
        HttpURLConnection c = conn;
        if (c != null) c.disconnect();
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (!cancelled) r.run();
        });
    }

    private void loading(long total, long current, boolean up, boolean force) {
        long now = System.currentTimeMillis();
        // One second is also xUtils' default onLoading rate. Here the rate is fixed, whereas
        // xUtils lets a callback change it.
        if (!force && now - lastLoading < 1000) return;
        lastLoading = now;
        post(() -> callBack.onLoading(total, current, up));
    }

    private void fail(Throwable cause, String msg) {
        post(() -> callBack.onFailure(new HttpException(msg, cause), msg));
    }

    @SuppressWarnings("unchecked")
    public void run() {
        if (cancelled) return;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            conn = c;
            // Fifteen seconds matches xUtils' default timeout. No failed request is retried here,
            // whereas xUtils retries by default.
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod(method);
            if (params != null) for (String[] h : params.headers) c.addRequestProperty(h[0], h[1]);
            long have = target != null && autoResume ? target.length() : 0;
            if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
            if (params != null && !params.body.isEmpty()) writeBody(c);
            int code = c.getResponseCode();
            if (code == 416 && have > 0) {
                fail(null, "maybe the file has downloaded completely");
                return;
            }
            if (code < 200 || code > 299) {
                fail(null, c.getResponseMessage());
                return;
            }
            Object result;
            try (InputStream in = c.getInputStream()) {
                if (target == null) {
                    result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } else {
                    if (code != 206) have = 0; // the server sent the whole file
                    long total = have + c.getContentLengthLong(), cur = have;
                    File dir = target.getParentFile();
                    if (dir != null) dir.mkdirs();
                    try (OutputStream out = new FileOutputStream(target, have > 0)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            if (cancelled) return;
                            out.write(buf, 0, n);
                            cur += n;
                            loading(total, cur, false, false);
                        }
                    }
                    loading(total, cur, false, true);
                    result = target;
                }
            }
            ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            post(() -> callBack.onSuccess(info));
        } catch (Exception e) {
            fail(e, e.getMessage());
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Sends the fields form-encoded, or multipart when one is a File, reporting upload progress. */
    private void writeBody(HttpURLConnection c) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        boolean multipart = false;
        for (Object[] p : params.body) multipart |= p[1] instanceof File;
        if (multipart) {
            String boundary = "----xutils" + System.nanoTime();
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Object[] p : params.body) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
                if (p[1] instanceof File) {
                    File f = (File) p[1];
                    head += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                    b.write(head.getBytes(StandardCharsets.UTF_8));
                    b.write(Files.readAllBytes(f.toPath()));
                } else {
                    head += "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1];
                    b.write(head.getBytes(StandardCharsets.UTF_8));
                }
                b.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            b.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } else {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder s = new StringBuilder();
            for (Object[] p : params.body) {
                if (s.length() > 0) s.append('&');
                s.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) p[1], "UTF-8"));
            }
            b.write(s.toString().getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = b.toByteArray();
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = c.getOutputStream()) {
            for (int off = 0; off < body.length; off += 8192) {
                int n = Math.min(8192, body.length - off);
                out.write(body, off, n);
                loading(body.length, off + n, true, off + n == body.length);
            }
        }
    }
}

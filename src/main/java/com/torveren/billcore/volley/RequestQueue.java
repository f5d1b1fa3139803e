/*
 * add hands each request to a four-thread pool, where perform opens the connection, sends any POST
 * form, checks the status and reads the body. The body or the failure is then posted to the
 * handler's looper. There deliver calls parse, and then exactly one listener method.
 */
package com.torveren.billcore.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request's HTTP exchange on a worker thread, then parses the body and calls the
 * listener on the main thread.
 */
public class RequestQueue {

    /**
     * Applied to the connect and again, separately, to each read, so a slow but steady reply can
     * take longer than 15 seconds in all.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * At most four exchanges run at once; further requests wait in the pool's unbounded queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mDelivery;

    RequestQueue(Looper looper) {
        mDelivery = new Handler(looper);
    }

    public <T> Request<T> add(final Request<T> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                VolleyError error = null;
                try {
                    body = perform(request);
                } catch (Exception e) {
                    // IO failures and the HTTP status error both end up here; an exception that is
                    // not a VolleyError is wrapped, with its cause kept.
                    error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                }
                // Copied into final locals so the posted runnable can capture them.
                final String content = body;
                final VolleyError failure = error;
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, content, failure);
                    }
                });
            }
        });
        // Returns at once, before the exchange has started.
        return request;
    }

    private static <T> void deliver(Request<T> request, String content, VolleyError error) {
        Response.Listener<T> listener = request.getListener();
        T result = null;
        if (error == null) {
            // parse is skipped after a failed exchange; a VolleyError it throws is delivered just
            // like a network failure.
            try {
                result = request.parse(content);
            } catch (VolleyError e) {
                error = e;
            }
        }
        // With no listener set, parse has still run.
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onErrorResponse(error);
        } else {
            // Nothing here caches, so fromCache is always false.
            listener.onResponse(result, false);
        }
    }

    private static String perform(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(request.getMethod());
            Map<String, String> params = request.getParams();
            // Only POST writes the params; for GET the map is ignored.
            if ("POST".equals(request.getMethod())) {
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // Pairs are joined with & in the map's iteration order. {"a":"1
                        // 2","b":"x&y"} gives a=1+2&b=x%26y, or the two pairs the other way round,
                        // and a null value is sent as the text null.
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                }
                byte[] bytes = form.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The byte count is known in advance, so the body is streamed with a fixed
                // Content-Length.
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status outside 200 to 299 fails. A 404, for example, becomes "HTTP 404 for" plus
            // the URL and reaches onErrorResponse.
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status + " for " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            // Runs after success and after every exception.
            conn.disconnect();
        }
    }
}

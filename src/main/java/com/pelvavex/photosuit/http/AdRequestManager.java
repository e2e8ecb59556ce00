/*
 * Runs each GET on a shared thread pool and keeps its Future in a list for the Context that asked
 * for it, so that cancel(context) can interrupt that Context's requests. A worker posts onStart to
 * the main thread, opens the connection, reads the body, and posts onSuccess or onFailure followed
 * by onFinish. The timeout, redirect and user-agent fields are read by the worker when it runs,
 * not when get is called. Settings changed after get but before the worker starts therefore apply
 * to that request.
 */
package com.pelvavex.photosuit.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's HTTP client: GET requests on HttpURLConnection off the main thread, each reported to
 * its AdResponseHandler on the main thread, and cancelled by the Context that made them.
 */
public class AdRequestManager {

    /**
     * 20 seconds, used for both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 20 * 1000;
    /**
     * Static, so all instances share it; a cached pool makes new threads as needed with no upper
     * bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so every handler callback runs on the UI thread whatever thread
     * called get.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let a Context's list go once that Context is collected. Finished Futures stay
     * listed until cancel or collection. All access is under synchronized(requests).
     */
    private final Map<Context, List<Future<?>>> requests = new WeakHashMap<Context, List<Future<?>>>();
    private String userAgent;
    private int timeout = DEFAULT_TIMEOUT;
    private boolean followRedirects;

    /** Back to the defaults: no user agent, default timeout, redirects not followed. */
    public void reset() {
        userAgent = null;
        timeout = DEFAULT_TIMEOUT;
        followRedirects = false;
    }

    /** Sets the connect and read timeouts to the default. */
    public void useDefaultTimeout() {
        timeout = DEFAULT_TIMEOUT;
    }

    /** Lets requests follow the server's redirects. */
    public void enableRedirects() {
        followRedirects = true;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void get(Context context, String url, AdResponseHandler handler) {
        get(context, url, null, handler);
    }

    public void get(Context context, String url, RequestParams params, final AdResponseHandler handler) {
        String query = params == null ? "" : params.toQueryString();
        final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        Future<?> request = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                execute(fullUrl, handler);
            }
        });
        // The Future is recorded after submit, so the request may already be running or even
        // finished by then.
        synchronized (requests) {
            List<Future<?>> list = requests.get(context);
            if (list == null) {
                list = new ArrayList<Future<?>>();
                requests.put(context, list);
            }
            list.add(request);
        }
    }

    /** Cancels the requests the context made; their handlers hear nothing more. */
    public void cancel(Context context) {
        List<Future<?>> list;
        synchronized (requests) {
            // The list is removed under the lock and cancelled outside it. A later get for the
            // same Context starts a new list.
            list = requests.remove(context);
        }
        if (list != null) {
            for (Future<?> request : list) {
                // Interrupts a running worker. A result the worker has already posted to the main
                // handler is still delivered.
                request.cancel(true);
            }
        }
    }

    private void execute(String url, final AdResponseHandler handler) {
        // onStart and the result go through the same main Handler, so onStart always runs first.
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        HttpURLConnection connection = null;
        int status = 0;
        byte[] body = null;
        Throwable error = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setInstanceFollowRedirects(followRedirects);
            if (userAgent != null && userAgent.length() > 0) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Sends the request. An IOException before a reply leaves status at 0, and onFailure
            // receives that 0.
            status = connection.getResponseCode();
            // Replies of 400 or above are read from the error stream, which may be null; the body
            // is then null.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? null : readAll(in);
            // Anything outside 200 to 299, for example 304 or 404, becomes a failure named "HTTP
            // 304" or "HTTP 404". The body read above still goes to onFailure.
            if (status < 200 || status >= 300) {
                error = new IOException("HTTP " + status);
            }
        } catch (IOException e) {
            error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A cancelled request stops here, so its handler gets neither a result nor onFinish.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        final int statusCode = status;
        final byte[] replyBody = body;
        final Throwable failure = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    handler.onSuccess(statusCode, null, replyBody);
                } else {
                    handler.onFailure(statusCode, null, replyBody, failure);
                }
                handler.onFinish();
            }
        });
    }

    private void post(Runnable runnable) {
        // Drops the runnable once this thread is interrupted, which also covers onStart for a
        // request cancelled before it began.
        if (!Thread.currentThread().isInterrupted()) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and closes the stream even when a read fails.
     * DefaultWebClient and UriPathResolver reuse it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

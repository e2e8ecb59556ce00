package com.pelvavex.photosuit.http;

/**
 * Receives the outcome of one AdRequestManager request, every call on the main thread: onStart,
 * then onSuccess for a 2xx reply or onFailure for anything else, then onFinish. The headers are
 * null: the app reads none.
 */
public abstract class AdResponseHandler {

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody,
            Throwable error);

    public void onFinish() {
    }
}

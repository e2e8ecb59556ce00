package com.pelvavex.photosuit.httpclient;

/**
 * A server reply: its status and body.
 */
public class WebResponse {

    private final int statusCode;
    private final byte[] entity;

    public WebResponse(int statusCode, byte[] entity) {
        this.statusCode = statusCode;
        this.entity = entity;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getEntity() {
        return entity;
    }
}

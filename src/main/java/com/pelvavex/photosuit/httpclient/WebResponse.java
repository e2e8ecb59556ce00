/*
 * Holds a reply body as raw bytes; DefaultWebClient's replies carry an empty array rather than
 * null when nothing was sent back.
 */
package com.pelvavex.photosuit.httpclient;

/**
 * A server reply's body.
 */
public class WebResponse {

    private final byte[] entity;

    public WebResponse(byte[] entity) {
        this.entity = entity;
    }

    public byte[] getEntity() {
        return entity;
    }
}

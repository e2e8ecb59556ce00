/*
 * Describes one form POST: the target URL, the headers in the order set, and the public entity
 * that DefaultWebClient reads directly. Leaving the entity null sends a POST with no body.
 */
package com.pelvavex.photosuit.httpmethods;

import com.pelvavex.photosuit.httpentity.UrlEncodedFormData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST of a form to a URL, with its headers.
 */
public class PostRequest {

    public UrlEncodedFormData entity;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public PostRequest(String url) {
        this.url = url;
    }

    public void setHeader(String name, String value) {
        // Setting the same name again replaces its value and keeps its first position.
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, so later changes by the caller are sent too.
        return headers;
    }
}

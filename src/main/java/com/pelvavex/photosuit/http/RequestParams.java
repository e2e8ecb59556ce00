/*
 * Keeps string parameters in insertion order and turns them into a UTF-8, URL-encoded query string
 * that AdRequestManager.get appends to its URL.
 */
package com.pelvavex.photosuit.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, sent as the URL's query string in the order they were put.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null key or value is dropped. Putting a key again replaces its value but keeps its
        // first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Example: {q="a b", n="1"} gives "q=a+b&n=1". No parameters give "", which get treats as no
     * query.
     */
    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the JVM, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}

/*
 * Holds one immutable form field for UrlEncodedFormData. The value may be null, which the form
 * encodes as an empty value.
 */
package com.pelvavex.photosuit.httpmessage;

import com.pelvavex.photosuit.httpcore.KeyValuePair;

public class BasicKeyValuePair implements KeyValuePair {

    private final String name;
    private final String value;

    public BasicKeyValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}

package com.pelvavex.photosuit.httpcore;

/**
 * A form field.
 */
public interface KeyValuePair {

    String getName();

    String getValue();
}

/*
 * Stores int settings by name. getInt falls back to the given default for a name never set; for
 * example, DefaultWebClient reads an unset timeout as 0.
 */
package com.pelvavex.photosuit.httpparams;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection settings of a web client, by name.
 */
public class BasicParams {

    private final Map<String, Integer> values = new HashMap<String, Integer>();

    public void setInt(String name, int value) {
        values.put(name, value);
    }

    public int getInt(String name, int defaultValue) {
        Integer value = values.get(name);
        return value == null ? defaultValue : value;
    }
}

package com.pelvavex.photosuit.httputil;

import java.io.UnsupportedEncodingException;

public final class EntityHelper {

    /** A reply body as UTF-8 text, or null when there is none. */
    public static String readString(byte[] entity) throws UnsupportedEncodingException {
        return entity == null ? null : new String(entity, "UTF-8");
    }
}

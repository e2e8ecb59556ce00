/*
 * Encodes a list of name/value pairs into a form body once, in the constructor, and keeps the
 * bytes with their matching content type for DefaultWebClient to send.
 */
package com.pelvavex.photosuit.httpentity;

import com.pelvavex.photosuit.httpcore.KeyValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * A form body, application/x-www-form-urlencoded, in the given charset.
 */
public class UrlEncodedFormData {

    private final byte[] content;
    private final String contentType;

    /**
     * A null value becomes empty. Example: ("a", null), ("b", "x y") gives "a=&b=x+y". An unknown
     * charset throws UnsupportedEncodingException.
     */
    public UrlEncodedFormData(List<? extends KeyValuePair> pairs, String charset)
            throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (KeyValuePair pair : pairs) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), charset)).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), charset));
        }
        // After URL encoding the text is plain ASCII, so these bytes are the same in any
        // ASCII-based charset.
        content = form.toString().getBytes(charset);
        contentType = "application/x-www-form-urlencoded; charset=" + charset;
    }

    public byte[] getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }
}

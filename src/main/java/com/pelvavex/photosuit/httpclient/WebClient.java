package com.pelvavex.photosuit.httpclient;

import com.pelvavex.photosuit.httpmethods.PostRequest;

import java.io.IOException;

/**
 * Sends a request and returns the server's reply.
 */
public interface WebClient {

    WebResponse execute(PostRequest request, Object context) throws IOException;
}

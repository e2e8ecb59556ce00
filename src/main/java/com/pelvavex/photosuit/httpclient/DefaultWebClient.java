/*
 * Sends a PostRequest synchronously on the calling thread as a POST over HttpURLConnection. It
 * takes the connect and read timeouts from BasicParams, applies the request's headers, writes the
 * form body when one is set, and reads the whole reply with AdRequestManager.readAll. The status
 * is not checked: an error reply's body comes back the same way as a successful one.
 */
package com.pelvavex.photosuit.httpclient;

import com.pelvavex.photosuit.http.AdRequestManager;
import com.pelvavex.photosuit.httpmethods.PostRequest;
import com.pelvavex.photosuit.httpparams.BasicParams;
import com.pelvavex.photosuit.httpparams.ConnectionParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a request's form on HttpURLConnection with the params' timeouts and reads the whole reply.
 */
public class DefaultWebClient implements WebClient {

    private final BasicParams params;

    public DefaultWebClient(BasicParams params) {
        this.params = params;
    }

    @Override
    public WebResponse execute(PostRequest request, Object context) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // An unset key gives 0, which HttpURLConnection takes as no timeout at all.
            connection.setConnectTimeout(params.getInt(ConnectionParams.CONNECTION_TIMEOUT, 0));
            connection.setReadTimeout(params.getInt(ConnectionParams.SOCKET_TIMEOUT, 0));
            connection.setRequestMethod("POST");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Without an entity, no body and no Content-Type are sent.
            if (request.entity != null) {
                connection.setDoOutput(true);
                // Set after the caller's headers, so it overrides a Content-Type given through
                // setHeader.
                connection.setRequestProperty("Content-Type", request.entity.getContentType());
                // The body must be written before getResponseCode, which sends the request.
                OutputStream out = connection.getOutputStream();
                out.write(request.entity.getContent());
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // Replies of 400 or above come from the error stream. When there is no stream, the
            // body is an empty array, not null.
            return new WebResponse(in == null ? new byte[0] : AdRequestManager.readAll(in));
        } finally {
            // Runs even when sending or reading throws.
            connection.disconnect();
        }
    }
}

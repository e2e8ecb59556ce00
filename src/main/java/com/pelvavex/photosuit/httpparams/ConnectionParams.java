/*
 * Names the two timeout keys and writes them into a BasicParams. DefaultWebClient passes
 * CONNECTION_TIMEOUT to connect and SOCKET_TIMEOUT to read, both in milliseconds.
 */
package com.pelvavex.photosuit.httpparams;

/**
 * The connect and read timeouts kept in a BasicParams.
 */
public final class ConnectionParams {

    public static final String CONNECTION_TIMEOUT = "connection.timeout";
    public static final String SOCKET_TIMEOUT = "socket.timeout";

    public static void setConnectionTimeout(BasicParams params, int timeout) {
        params.setInt(CONNECTION_TIMEOUT, timeout);
    }

    public static void setSocketTimeout(BasicParams params, int timeout) {
        params.setInt(SOCKET_TIMEOUT, timeout);
    }
}

package com.pelvavex.photosuit.http;

/**
 * A header of a server reply. The app reads none, so AdRequestManager hands its handlers null.
 */
public class HttpHeader {
}

/*
 * Stand-in for ksoap2-android (not served on Maven Central): an HTTPS connection that keeps the
 * connection open: a "Connection: close" request header is dropped.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpsServiceConnectionSEIgnoringConnectionClose extends HttpsServiceConnectionSE {

    public HttpsServiceConnectionSEIgnoringConnectionClose(String host, int port, String file, int timeout)
            throws IOException {
        super(host, port, file, timeout);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        if ("Connection".equalsIgnoreCase(key) && "close".equalsIgnoreCase(value)) {
            return;
        }
        super.setRequestProperty(key, value);
    }
}

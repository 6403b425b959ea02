/*
 * Stand-in for ksoap2-android (not served on Maven Central): a ServiceConnection over
 * javax.net.ssl.HttpsURLConnection to https://host:port/file.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpsServiceConnectionSE extends ServiceConnectionSE {

    public HttpsServiceConnectionSE(String host, int port, String file, int timeout) throws IOException {
        super((HttpsURLConnection) new URL("https", host, port, file).openConnection(), timeout);
    }

    public void setSSLSocketFactory(SSLSocketFactory sf) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(sf);
    }
}

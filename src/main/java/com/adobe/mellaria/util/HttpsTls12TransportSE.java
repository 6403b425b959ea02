/*
 * A ksoap2 HTTPS transport whose service connections ask for keep-alive and, when the factory can
 * be built, use SignSSLSocketFactory for their sockets.
 */
package com.adobe.mellaria.util;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsServiceConnectionSEIgnoringConnectionClose;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class HttpsTls12TransportSE extends HttpsTransportSE {

    public HttpsTls12TransportSE(String host, int port, String file, int timeout) {
        super(host, port, file, timeout);
    }

    @Override
    public ServiceConnection getServiceConnection() throws IOException {
        // Each call builds a new connection from the host, port, file and timeout given to the
        // constructor.
        ServiceConnection conn = new HttpsServiceConnectionSEIgnoringConnectionClose(host, port, file, timeout);
        conn.setRequestProperty("Connection", "keep-alive");

        // If building the factory throws NoSuchAlgorithmException or KeyManagementException, the
        // error is only logged and the connection is still returned, without the custom factory
        // set.
        try {
            SignSSLSocketFactory socketFactory = new SignSSLSocketFactory();
            HttpsServiceConnectionSE httpsConnection = (HttpsServiceConnectionSE)conn;
            httpsConnection.setSSLSocketFactory(socketFactory);
        } catch (NoSuchAlgorithmException e) {
            MellariaLog.log(e.toString());
        } catch (KeyManagementException e) {
            MellariaLog.log(e.toString());
        }

        return conn;
    }
}

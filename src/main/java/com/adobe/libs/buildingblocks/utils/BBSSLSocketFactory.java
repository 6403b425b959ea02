/*
 * An SSLSocketFactory that delegates to a default TLS SSLContext factory and restricts every
 * socket it creates to the protocols chosen at construction. The constructor initialises the
 * context with the default key managers, trust managers and random source. It then probes an
 * unconnected socket to find which of TLSv1.2 and TLSv1.3 the platform supports. Each createSocket
 * overload casts the delegate's socket to SSLSocket and sets those protocols before returning it.
 */
package com.adobe.libs.buildingblocks.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class BBSSLSocketFactory extends SSLSocketFactory {

    /**
     * Set once in initSignSSLSocketFactory; every override depends on it.
     */
    private SSLSocketFactory mSocketFactory;
    /**
     * Chosen once per instance and not null after construction, though it is empty when probing
     * succeeds but neither protocol is supported.
     */
    private String[] mProtocols;

    public BBSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // Null managers and a null random source make SSLContext.init use the platform defaults.
        initSignSSLSocketFactory(null, null, null);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        // This overload layers TLS over the existing socket s; autoClose decides whether closing
        // the TLS socket also closes s.
        SSLSocket ss = (SSLSocket) mSocketFactory.createSocket(s, host, port,
                autoClose);
        // The protocols are set before any handshake has started, so only the chosen ones can be
        // negotiated.
        ss.setEnabledProtocols(mProtocols);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        SSLSocket ss = (SSLSocket) mSocketFactory.createSocket(address, port,
                localAddress, localPort);
        ss.setEnabledProtocols(mProtocols);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        SSLSocket ss = (SSLSocket) mSocketFactory.createSocket(host, port,
                localHost, localPort);
        ss.setEnabledProtocols(mProtocols);
        return ss;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket ss = (SSLSocket) mSocketFactory.createSocket(host, port);
        ss.setEnabledProtocols(mProtocols);
        return ss;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        SSLSocket ss = (SSLSocket) mSocketFactory.createSocket(host, port);
        ss.setEnabledProtocols(mProtocols);
        return ss;
    }

    private void initSignSSLSocketFactory(KeyManager[] km, TrustManager[] tm,
                                          SecureRandom random) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext instance = SSLContext.getInstance("TLS");
        instance.init(km, tm, random);
        // The factory must be assigned before GetProtocolList runs, because the probe socket comes
        // from it.
        mSocketFactory = instance.getSocketFactory();

        mProtocols = GetProtocolList();
    }

    // Returns the preferred protocols that the socket supports
    protected String[] GetProtocolList() {
        SSLSocket socket = null;
        String[] supportedProtocols = {"TLSv1.2", "TLSv1.3"};
        try {
            // The unconnected probe socket only reports its supported protocols; it is closed in
            // finally on every path.
            socket = (SSLSocket) mSocketFactory.createSocket();
            String[] protocols = socket.getSupportedProtocols();

            // Arrays.binarySearch below needs a sorted array.
            Arrays.sort(protocols);

            List<String> supported = new ArrayList<String>();
            // Output keeps the order of the preference list, so TLSv1.2 comes before TLSv1.3 when
            // both are present.
            for (int i = 0; i < supportedProtocols.length; i++) {
                if (Arrays.binarySearch(protocols, supportedProtocols[i]) < 0) {
                    continue;
                }

                supported.add(supportedProtocols[i]);
            }

            return supported.toArray(new String[0]);

        } catch (Exception e) {
            // fall back to TLSv1.2 below
        } finally {
            if (null != socket) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when probing threw.
        return new String[]{"TLSv1.2"};
    }
}

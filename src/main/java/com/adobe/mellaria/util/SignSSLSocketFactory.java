/*
 * Supplies TLS sockets whose enabled protocols are limited to TLSv1.2 and TLSv1.3, whichever of
 * the two the platform supports. Construction builds a default SSLContext and stores its socket
 * factory in mSocketFactory. It then probes a throwaway socket once to compute mProtocols. The
 * factory must be set first because the probe uses it. Every createSocket overload delegates to
 * the wrapped factory and applies the same mProtocols before returning, and the cipher-suite
 * queries pass straight through.
 */
package com.adobe.mellaria.util;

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

/**
 * SignSSLSocketFactory wraps SSLSocketFactory to enable only TLS 1.2 and TLS 1.3 where supported.
 */
public class SignSSLSocketFactory extends SSLSocketFactory {

    /**
     * Computed once at construction and shared by every socket this factory makes; ordered TLSv1.2
     * then TLSv1.3, and empty if the platform reports neither.
     */
    private String[] mProtocols;
    private SSLSocketFactory mSocketFactory;

    public SignSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // Passing null for all three makes SSLContext.init use the provider's default key
        // managers, trust managers and random source.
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
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The wrapped factory comes from an SSLContext, so its sockets are SSLSockets, and
        // protocols are set before any caller can use the socket.
        SSLSocket patchedSocket = (SSLSocket) mSocketFactory.createSocket(socket, host, port, autoClose);
        patchedSocket.setEnabledProtocols(mProtocols);
        return patchedSocket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket patchedSocket = (SSLSocket) mSocketFactory.createSocket(address, port, localAddress, localPort);
        patchedSocket.setEnabledProtocols(mProtocols);
        return patchedSocket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        SSLSocket patchedSocket = (SSLSocket) mSocketFactory.createSocket(host, port, localAddress, localPort);
        patchedSocket.setEnabledProtocols(mProtocols);
        return patchedSocket;
    }
    
    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        SSLSocket patchedSocket = (SSLSocket) mSocketFactory.createSocket(address, port);
        patchedSocket.setEnabledProtocols(mProtocols);
        return patchedSocket;
    }
    
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        SSLSocket patchedSocket = (SSLSocket) mSocketFactory.createSocket(host, port);
        patchedSocket.setEnabledProtocols(mProtocols);
        return patchedSocket;
    }

    private void initSignSSLSocketFactory(KeyManager[] keyManager, TrustManager[] trustManager,
                                          SecureRandom secureRandom)
            throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManager, trustManager, secureRandom);
        // Must be assigned before GetProtocolList runs, because that method opens its probe socket
        // from this factory.
        mSocketFactory = context.getSocketFactory();
        mProtocols = GetProtocolList();
    }

    // get TLS 1.2 and 1.3 as supported by the platform; falls back to TLS 1.2 on failure
    protected String[] GetProtocolList()
    {
        SSLSocket testSocket = null;
        String[] usefulProtocols = new String[]{"TLSv1.2", "TLSv1.3"};
        String[] protocols;
        try {
            // An unconnected socket is enough to ask which protocols the provider supports; the
            // finally block closes it.
            testSocket = (SSLSocket)mSocketFactory.createSocket();
            protocols = testSocket.getSupportedProtocols();
            // binarySearch below needs sorted input. Example: supported {TLSv1.3, TLSv1, TLSv1.2}
            // sorts to {TLSv1, TLSv1.2, TLSv1.3}, both searches hit, and the result is {TLSv1.2,
            // TLSv1.3}.
            Arrays.sort(protocols);
            List<String> found = new ArrayList<String>();
            for (int i = 0; i < usefulProtocols.length; ++i) {
                if (Arrays.binarySearch(protocols, usefulProtocols[i]) >= 0) {
                    found.add(usefulProtocols[i]);
                }
            }
            // The result keeps the order of usefulProtocols, not the order of the platform list.
            protocols = found.toArray(new String[]{});
        } catch (Exception e){
            // Any exception while probing, including from creating the socket, yields this
            // single-entry list.
            protocols = new String[]{"TLSv1.2"};
        } finally {
            if (testSocket != null)
                try {
                    testSocket.close();
                } catch (IOException e) {
                    // A failure to close the probe is printed and ignored, so the computed list is
                    // still returned.
                    e.printStackTrace();
                }
        }
        return protocols;
    }
}

/*
 * Stand-in for ksoap2-android (not served on Maven Central): a ServiceConnection over
 * java.net.HttpURLConnection.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;

/**
 * Wraps an HttpURLConnection opened on the URL, with caching off, input and output on, and one
 * timeout for both connecting and reading. Reply headers come back as one HeaderProperty per
 * value, leaving out the status line.
 */
public class ServiceConnectionSE implements ServiceConnection {
    protected HttpURLConnection connection;

    public ServiceConnectionSE(String url, int timeout) throws IOException {
        this((HttpURLConnection) new URL(url).openConnection(), timeout);
    }

    protected ServiceConnectionSE(HttpURLConnection connection, int timeout) {
        this.connection = connection;
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public List getResponseProperties() {
        List<HeaderProperty> result = new ArrayList<HeaderProperty>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue; // the status line
            }
            for (String value : entry.getValue()) {
                result.add(new HeaderProperty(entry.getKey(), value));
            }
        }
        return result;
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public void setRequestProperty(String propertyName, String value) {
        connection.setRequestProperty(propertyName, value);
    }

    @Override
    public void setRequestMethod(String requestMethodType) throws IOException {
        connection.setRequestMethod(requestMethodType);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }
}

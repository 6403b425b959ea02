/*
 * Stand-in for ksoap2-android (not served on Maven Central): the HTTP connection a transport
 * posts a SOAP request over.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface ServiceConnection {
    void connect() throws IOException;

    void disconnect() throws IOException;

    /** The reply headers as HeaderProperty entries. */
    List getResponseProperties() throws IOException;

    int getResponseCode() throws IOException;

    void setRequestProperty(String propertyName, String value) throws IOException;

    void setRequestMethod(String requestMethodType) throws IOException;

    void setFixedLengthStreamingMode(int contentLength);

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();
}

/*
 * Stand-in for ksoap2-android (not served on Maven Central): posts a SOAP envelope over HTTP and
 * parses the reply into it. A reply with an HTTP error status is thrown: as its SoapFault when it
 * carries one, else as an IOException naming the status.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Serializes the envelope as UTF-8 and sends it with POST and a fixed length, then parses a 200 or
 * 202 reply into it. Any other status throws the reply's SoapFault if the reply parses to one,
 * else an IOException naming the status. The connection is closed on every path.
 */
public class HttpTransportSE {
    protected String url;
    protected int timeout = 20000;
    /** Keep requestDump and responseDump of the last call. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, timeout);
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /** Returns the reply headers as HeaderProperty entries. */
    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        requestDump = debug ? new String(request, "UTF-8") : null;
        responseDump = null;

        ServiceConnection connection = getServiceConnection();
        connection.setRequestProperty("User-Agent", "ksoap2-android/stand-in");
        if (envelope.version == SoapEnvelope.VER12) {
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\""
                    + (soapAction == null ? "" : soapAction) + "\"");
        } else {
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        }
        connection.setRequestProperty("Connection", "close");
        if (headers != null) {
            for (Object o : headers) {
                HeaderProperty hp = (HeaderProperty) o;
                connection.setRequestProperty(hp.getKey(), hp.getValue());
            }
        }
        connection.setRequestMethod("POST");
        connection.setFixedLengthStreamingMode(request.length);
        try {
            OutputStream os = connection.openOutputStream();
            os.write(request);
            os.flush();
            os.close();

            int status = connection.getResponseCode();
            List responseHeaders = connection.getResponseProperties();
            InputStream is = status < 400 ? connection.openInputStream() : connection.getErrorStream();
            byte[] response = is == null ? new byte[0] : readAll(is);
            if (debug) {
                responseDump = new String(response, "UTF-8");
            }
            if (status == 200 || status == 202) {
                if (response.length > 0) {
                    parseResponse(envelope, response);
                }
                return responseHeaders;
            }
            if (response.length > 0) {
                try {
                    parseResponse(envelope, response);
                } catch (XmlPullParserException notSoap) {
                    // not a SOAP reply; reported by status below
                }
                if (envelope.bodyIn instanceof SoapFault) {
                    throw (SoapFault) envelope.bodyIn;
                }
            }
            throw new IOException("HTTP request failed, HTTP status: " + status);
        } finally {
            connection.disconnect();
        }
    }

    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            XmlSerializer xw = XmlPullParserFactory.newInstance().newSerializer();
            xw.setOutput(bos, "UTF-8");
            envelope.write(xw);
            xw.flush();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return bos.toByteArray();
    }

    protected void parseResponse(SoapEnvelope envelope, byte[] response)
            throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xp = factory.newPullParser();
        xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xp.setInput(new ByteArrayInputStream(response), null);
        envelope.parse(xp);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        return bos.toByteArray();
    }
}

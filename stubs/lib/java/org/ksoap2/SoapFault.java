/*
 * Stand-in for ksoap2-android (not served on Maven Central): a SOAP Fault read from a reply
 * body. It is an IOException, so a transport can throw it for an HTTP error that carries a fault.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** The text of the detail element's children, if any. */
    public String detail;
    public int version;

    public SoapFault() {
        this(SoapEnvelope.VER11);
    }

    public SoapFault(int version) {
        this.version = version;
    }

    /**
     * Called on the Fault start tag and leaves the parser on its end tag. Reads the SOAP 1.1
     * children (faultcode, faultstring, faultactor, detail) and the SOAP 1.2 ones (Code/Value,
     * Reason/Text, Role, Detail).
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                faultstring = parser.nextText();
            } else if ("faultactor".equals(name) || "Role".equals(name)) {
                faultactor = parser.nextText();
            } else if ("Code".equals(name) || "Reason".equals(name)) {
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    String text = parser.nextText();
                    if ("Code".equals(name)) {
                        faultcode = text;
                    } else {
                        faultstring = text;
                    }
                }
            } else if ("detail".equals(name) || "Detail".equals(name)) {
                detail = readText(parser);
            } else {
                readText(parser);
            }
        }
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString().trim();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}

/*
 * Stand-in for ksoap2-android (not served on Maven Central): byte arrays as xsd:base64Binary.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Converts byte arrays to and from base64 element text, registered under XSD base64Binary and
 * SOAP-encoding base64.
 */
public class MarshalBase64 implements Marshal {
    public static Class BYTE_ARRAY_CLASS = new byte[0].getClass();

    @Override
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        return Base64.getMimeDecoder().decode(parser.nextText().trim());
    }

    @Override
    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        writer.text(Base64.getEncoder().encodeToString((byte[]) instance));
    }

    @Override
    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "base64Binary", BYTE_ARRAY_CLASS, this);
        envelope.addMapping(SoapSerializationEnvelope.ENC, "base64", BYTE_ARRAY_CLASS, this);
    }
}

/*
 * Extends the ksoap2 serialization envelope so that null property values are written as an xsi nil
 * or null attribute instead of going to the superclass. Non-null values are passed to
 * SoapSerializationEnvelope unchanged.
 */
package com.adobe.mellaria.util;

import java.io.IOException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

public class ExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public ExtendedSoapSerializationEnvelope(int envelopeType) {
        super(envelopeType);
    }

    @Override
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null) {
            if (obj instanceof SoapObject){
                writer.attribute(xsi, version < VER12 ? "null" : "nil", "true");
            } else {
                // Envelopes below VER11 write the attribute as null and later versions write it as
                // nil, both with the value "true".
                writer.attribute(xsi, version < VER11 ? "null" : "nil", "true");
            }
        } else {
            super.writeProperty(writer, obj, type);
        }
    }
}

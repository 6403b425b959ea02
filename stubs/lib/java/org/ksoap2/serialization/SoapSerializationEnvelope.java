/*
 * Stand-in for ksoap2-android (not served on Maven Central): writes a SoapObject request (with
 * KvmSerializable, marshalled and plain values) as a SOAP body and reads the reply body
 * into SoapObject / SoapPrimitive trees, or a SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Leave xsi:type attributes off the written values. */
    public boolean implicitTypes;
    /** Child elements without a namespace of their own take the namespace of their parent. */
    public boolean dotNet;
    /** Reply elements that cannot be read as a mapped type are kept as plain objects. */
    public boolean avoidExceptionForUnknownProperty;

    protected boolean addAdornments = true;

    /** "namespace|name" to class, and class to {namespace, name}. */
    protected Hashtable<String, Class> qNameToClass = new Hashtable<String, Class>();
    protected Hashtable<Class, String[]> classToQName = new Hashtable<Class, String[]>();
    protected Hashtable<Class, Marshal> classToMarshal = new Hashtable<Class, Marshal>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** With adornments the request element is marked as the serialization root. */
    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        qNameToClass.put(namespace + "|" + name, clazz);
        classToQName.put(clazz, new String[] {namespace, name});
        if (marshal != null) {
            classToMarshal.put(clazz, marshal);
        }
    }

    /**
     * The content of the reply element: its only child, all children as a Vector when there are
     * several, or null when there are none. A fault is thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject so = (SoapObject) bodyIn;
        if (so.getPropertyCount() == 0) {
            return null;
        } else if (so.getPropertyCount() == 1) {
            return so.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < so.getPropertyCount(); i++) {
            all.add(so.getProperty(i));
        }
        return all;
    }

    // ---- writing ----

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(writer);
            return;
        }
        SoapObject request = (SoapObject) bodyOut;
        String ns = request.getNamespace() == null ? "" : request.getNamespace();
        if (dotNet) {
            // Unprefixed, so the children written in the same namespace inherit it.
            writer.setPrefix("", ns);
        }
        writer.startTag(ns, request.getName());
        if (addAdornments) {
            writer.attribute(enc, "root", "1");
        }
        writeObjectBody(writer, request);
        writer.endTag(ns, request.getName());
    }

    /** Writes every property of the object as a child element. */
    private void writeObjectBody(XmlSerializer writer, SoapObject obj) throws IOException {
        String parentNs = obj.getNamespace();
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, info);
            writeElement(writer, parentNs, info, info.value);
        }
    }

    /** Writes every property of a KvmSerializable as a child element. */
    private void writeObjectBody(XmlSerializer writer, KvmSerializable obj, String parentNs) throws IOException {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, new Hashtable(), info);
            writeElement(writer, parentNs, info, obj.getProperty(i));
        }
    }

    private void writeElement(XmlSerializer writer, String parentNs, PropertyInfo info, Object value)
            throws IOException {
        String ns = info.namespace != null ? info.namespace : (dotNet && parentNs != null ? parentNs : "");
        writer.startTag(ns, info.name);
        writeProperty(writer, value, withNamespace(info, ns));
        writer.endTag(ns, info.name);
    }

    private static PropertyInfo withNamespace(PropertyInfo info, String ns) {
        if (ns.equals(info.namespace)) {
            return info;
        }
        PropertyInfo copy = new PropertyInfo();
        copy.name = info.name;
        copy.namespace = ns;
        copy.type = info.type;
        copy.value = info.value;
        return copy;
    }

    /**
     * Writes the attributes and content of an element whose start tag is open. A null value
     * leaves the element empty.
     */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null) {
            return;
        }
        String ns = type.namespace == null ? "" : type.namespace;
        Marshal marshal = classToMarshal.get(obj.getClass());
        if (marshal != null) {
            writeType(writer, classToQName.get(obj.getClass()));
            marshal.writeInstance(writer, obj);
        } else if (obj instanceof SoapObject) {
            SoapObject so = (SoapObject) obj;
            for (int i = 0; i < so.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                so.getPropertyInfo(i, info);
                writeElement(writer, so.getNamespace() != null && so.getNamespace().length() > 0
                        ? so.getNamespace() : ns, info, info.value);
            }
        } else if (obj instanceof KvmSerializable) {
            writeType(writer, classToQName.get(obj.getClass()));
            writeObjectBody(writer, (KvmSerializable) obj, ns);
        } else {
            if (obj instanceof String) {
                writeType(writer, new String[] {xsd, "string"});
            } else if (obj instanceof Integer) {
                writeType(writer, new String[] {xsd, "int"});
            } else if (obj instanceof Long) {
                writeType(writer, new String[] {xsd, "long"});
            } else if (obj instanceof Boolean) {
                writeType(writer, new String[] {xsd, "boolean"});
            }
            writer.text(obj.toString());
        }
    }

    private void writeType(XmlSerializer writer, String[] qName) throws IOException {
        if (implicitTypes || qName == null) {
            return;
        }
        String prefix = writer.getPrefix(qName[0], false);
        if (prefix != null) {
            writer.attribute(xsi, "type", prefix.length() == 0 ? qName[1] : prefix + ":" + qName[1]);
        }
    }

    // ---- reading ----

    /** Reads the first element of the body (the reply element) as a SoapObject, or a fault. */
    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Fault".equals(parser.getName())
                && env.equals(parser.getNamespace())) {
            SoapFault fault = new SoapFault(version);
            fault.parse(parser);
            bodyIn = fault;
        } else if (parser.getEventType() == XmlPullParser.START_TAG) {
            Object read = readElement(parser);
            if (!(read instanceof SoapObject)) {
                // The reply element is a wrapper even when it holds nothing.
                read = new SoapObject(parser.getNamespace(), parser.getName());
            }
            bodyIn = read;
        } else {
            return;
        }
        // Further elements (multiple references) are not used.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            skipElement(parser);
        }
    }

    /**
     * On a start tag: null for xsi:nil, a marshalled value for a registered xsi:type, a SoapObject
     * when it has child elements or no content at all, else a SoapPrimitive with its text. Leaves
     * the parser on the end tag.
     */
    protected Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        String nil = parser.getAttributeValue(xsi, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(xsi, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            skipElement(parser);
            return null;
        }
        String type = parser.getAttributeValue(xsi, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            String typeNs = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            String typeName = type.substring(colon + 1);
            Class clazz = qNameToClass.get(typeNs + "|" + typeName);
            Marshal marshal = clazz == null ? null : classToMarshal.get(clazz);
            if (marshal != null) {
                return marshal.readInstance(parser, typeNs, typeName, null);
            }
        }
        StringBuilder text = new StringBuilder();
        SoapObject so = null;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(ns, name);
                }
                PropertyInfo info = new PropertyInfo();
                info.namespace = parser.getNamespace();
                info.name = parser.getName();
                info.value = readElement(parser);
                info.type = info.value == null ? PropertyInfo.OBJECT_CLASS : info.value.getClass();
                so.addProperty(info);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
                    || event == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (so == null && text.length() == 0) {
            so = new SoapObject(ns, name);
        }
        return so != null ? so : new SoapPrimitive(ns, name, text.toString());
    }
}

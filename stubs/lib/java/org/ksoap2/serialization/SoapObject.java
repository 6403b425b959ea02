/*
 * Stand-in for ksoap2-android (not served on Maven Central): a SOAP element with named child
 * properties, kept in the order they were added or read.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    protected String namespace;
    protected String name;
    protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property of that name; a missing one is an error, as hasProperty says. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return info.value;
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    /** The text of a present property; a nested object gives "". */
    public String getPrimitivePropertyAsString(String name) {
        Object value = getProperty(name);
        if (value == null || value instanceof SoapObject) {
            return "";
        }
        return value.toString();
    }

    /** As getPrimitivePropertyAsString, but a missing property gives "" too. */
    public String getPrimitivePropertySafelyAsString(String name) {
        return hasProperty(name) ? getPrimitivePropertyAsString(name) : "";
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.value = p.value;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.value = value;
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    /** Adds the object as a child element under its own name and namespace. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        PropertyInfo info = new PropertyInfo();
        info.name = soapObject.getName();
        info.namespace = soapObject.getNamespace();
        info.type = SoapObject.class;
        info.value = soapObject;
        return addProperty(info);
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            buf.append(info.name).append('=').append(info.value).append("; ");
        }
        return buf.append('}').toString();
    }
}

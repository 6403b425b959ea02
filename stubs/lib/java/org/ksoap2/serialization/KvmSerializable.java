/*
 * Stand-in for ksoap2-android (not served on Maven Central): an object the serialization envelope
 * writes property by property.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills in the name (and, if set, the namespace and type) of the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

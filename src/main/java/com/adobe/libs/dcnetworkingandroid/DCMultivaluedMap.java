package com.adobe.libs.dcnetworkingandroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map holding a list of values per key, such as the headers of one part of a multipart body.
 */
public class DCMultivaluedMap<K, V> extends HashMap<K, List<V>> {

    public void add(K key, V value) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<>();
            put(key, values);
        }
        values.add(value);
    }

    /**
     * @return the first value held for the key, or null
     */
    public V getFirst(K key) {
        List<V> values = get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}

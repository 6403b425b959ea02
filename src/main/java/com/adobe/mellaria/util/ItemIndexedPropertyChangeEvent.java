/*
 * An indexed property change event that also carries which item, and which property of that item,
 * changed inside a container, so the container can re-fire a child's event under its own source
 * and property name without losing where the change began.
 */
package com.adobe.mellaria.util;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;

public class ItemIndexedPropertyChangeEvent extends IndexedPropertyChangeEvent
{
    private Object mItemSource;
    private String mItemPropertyName;

    public ItemIndexedPropertyChangeEvent(Object source,
                                          String propertyName,
                                          Object itemSource,
                                          String itemPropertyName,
                                          Object oldValue,
                                          Object newValue,
                                          int index) {
        super(source, propertyName, oldValue, newValue, index);

        mItemSource = itemSource;
        mItemPropertyName = itemPropertyName;
    }

    /**
     * Wraps an indexed child event: its source and property name become the item fields, and its
     * old value, new value and index carry over unchanged.
     */
    public ItemIndexedPropertyChangeEvent(Object newSource,
                                             String propertyName,
                                             IndexedPropertyChangeEvent childEvent) {
        this(newSource, propertyName, childEvent.getSource(),
                childEvent.getPropertyName(), childEvent.getOldValue(),
                childEvent.getNewValue(), childEvent.getIndex());

    }

    /**
     * Wraps a plain child event, which has no index of its own, so the caller supplies the item's
     * position.
     */
    public ItemIndexedPropertyChangeEvent(Object parent, String propertyName,
                                          PropertyChangeEvent childEvent,
                                          int index) {
        this(parent, propertyName, childEvent.getSource(),
                childEvent.getPropertyName(), childEvent.getOldValue(),
                childEvent.getNewValue(), index);
    }

    public String getItemPropertyName() {
        return mItemPropertyName;
    }

    public Object getItemSource() {
        return mItemSource;
    }
}

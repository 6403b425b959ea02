/*
 * A property change event that also records which item and which of its properties changed, so a
 * container can pass on a child's event under its own source and name.
 */
package com.adobe.mellaria.util;

import java.beans.PropertyChangeEvent;

public class ItemPropertyChangeEvent extends PropertyChangeEvent
{
    private Object mItemSource;
    private String mItemPropertyName;

    public ItemPropertyChangeEvent(Object source,
                                   String propertyName,
                                   Object itemSource,
                                   String itemPropertyName,
                                   Object oldValue,
                                   Object newValue) {
        super(source, propertyName, oldValue, newValue);

        mItemSource = itemSource;
        mItemPropertyName = itemPropertyName;
    }

    /**
     * The child event's source and property name become the item fields, and its old and new
     * values are reused as they are.
     */
    public ItemPropertyChangeEvent(Object newSource,
                                             String propertyName,
                                             PropertyChangeEvent childEvent) {
        this(newSource, propertyName, childEvent.getSource(),
                childEvent.getPropertyName(), childEvent.getOldValue(),
                childEvent.getNewValue());
    }

    public String getItemPropertyName() {
        return mItemPropertyName;
    }

    public Object getItemSource() {
        return mItemSource;
    }
}

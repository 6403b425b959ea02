/*
 * Keeps an ArrayList and reports each add, remove, set and swap to registered listeners as an
 * indexed property change with an empty property name, fired after the list has changed; reads
 * pass straight through.
 */
package com.adobe.mellaria.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObservableList<E>
{
    /**
     * PropertyChangeSupport uses the class object, not this list instance, as the source of every
     * event it fires.
     */
    private PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(ObservableList.class);
    private ArrayList<E> mInternalList;

    public ObservableList() {
        mInternalList = new ArrayList<E>();
    }

    public ObservableList(List<E> elements) {
        mInternalList = new ArrayList<E>(elements);
    }

    public ObservableList(ObservableList<E> sourceList) {
        // Copies the source list's current elements; its listeners are not carried over.
        this(sourceList.toReadonlyList());
    }

    public void add(E element) {
        mInternalList.add(element);
        // The new element is last, so its index is size minus one; an old value of null marks an
        // insert.
        mPropertyChangeSupport.fireIndexedPropertyChange("", mInternalList.size() - 1, null, element);
    }

    public void add(int index, E element) {
        mInternalList.add(index, element);
        mPropertyChangeSupport.fireIndexedPropertyChange("", index, null, element);
    }

    public boolean contains(E element) {
        return mInternalList.contains(element);
    }

    public int indexOf(E element) {
        return mInternalList.indexOf(element);
    }

    public E get(int index) {
        return mInternalList.get(index);
    }

    public boolean isEmpty() {
        return mInternalList.isEmpty();
    }

    public E remove(int index) {
        E removedElement = mInternalList.remove(index);

        mPropertyChangeSupport.fireIndexedPropertyChange("", index, removedElement, null);

        return removedElement;
    }

    public int size() {
        return mInternalList.size();
    }

    public void set(int index, E newValue) {
        E oldValue = mInternalList.get(index);

        mInternalList.set(index, newValue);

        // PropertyChangeSupport drops an event whose old and new values are equal and non-null, so
        // setting an equal value notifies nobody.
        mPropertyChangeSupport.fireIndexedPropertyChange("", index, oldValue, newValue);
    }

    public void swap(int index1, int index2) {
        Collections.swap(mInternalList, index1, index2);
        // Example: [a, b] with swap(0, 1) gives [b, a] and fires index 0 with old a and new b,
        // then index 1 with old b and new a.
        mPropertyChangeSupport.fireIndexedPropertyChange("", index1,
                mInternalList.get(index2), mInternalList.get(index1));
        mPropertyChangeSupport.fireIndexedPropertyChange("", index2,
                mInternalList.get(index1), mInternalList.get(index2));
    }

    public List<E> toReadonlyList() {
        return Collections.unmodifiableList(mInternalList);
    }

    public void addListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.removePropertyChangeListener(listener);
    }
}

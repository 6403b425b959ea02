/*
 * Wraps an ArrayList and reports each mutation through PropertyChangeSupport as an indexed
 * property change with an empty property name. Listeners receive the index, the old value and the
 * new value. Additions report a null old value, and removals report a null new value. Reads
 * delegate straight to the backing list, and toReadonlyList gives an unmodifiable live view of it.
 */
package com.adobe.mellaria.nativesigning.signformfields.SFS;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Simple list to allow reporting of additions
 *
 */
public class ESObservableList<E> {

    private ArrayList<E> mInternalList;
    private PropertyChangeSupport mPropertyChangeSupport;

    public ESObservableList() {
        // The event source is the class object, not this instance, so listeners cannot tell from
        // the source which list fired.
        mPropertyChangeSupport = new PropertyChangeSupport(ESObservableList.class);
        mInternalList = new ArrayList<>();
    }

    public ESObservableList(List<E> collection) {
        mPropertyChangeSupport = new PropertyChangeSupport(ESObservableList.class);
        // The ArrayList copy constructor copies the elements, so later changes to the passed list
        // do not reach this one.
        mInternalList = new ArrayList<>(collection);
    }

    public ESObservableList(ESObservableList<E> collection) {
        // Copies the elements through the read-only view. Listeners registered on the source list
        // are not carried over, because a new PropertyChangeSupport is created.
        this(collection.toReadonlyList());
    }

    public void add(E object) {
        mInternalList.add(object);
        // The index is taken after appending. For example, adding to a three-element list reports
        // index 3.
        mPropertyChangeSupport.fireIndexedPropertyChange("", mInternalList.size() - 1, null,
                object);
    }

    public void add(int index, E object) {
        mInternalList.add(index, object);
        mPropertyChangeSupport.fireIndexedPropertyChange("", index, null,
                object);
    }

    public boolean contains(E object) {
        return mInternalList.contains(object);
    }


    public int indexOf(E object) {
        return mInternalList.indexOf(object);
    }

    public E get(int location) {
        return mInternalList.get(location);
    }

    public boolean isEmpty() {
        return mInternalList.isEmpty();
    }

    public E remove(int location) {
        E result = mInternalList.remove(location);
        // Fires a single event at the removed index, even though later elements shift down by one.
        mPropertyChangeSupport.fireIndexedPropertyChange("", location, result, null);

        return result;
    }

    public int size() {
        return mInternalList.size();
    }

    public void set(int location, E object) {
        E oldObject = mInternalList.get(location);
        mInternalList.set(location, object);
        // PropertyChangeSupport skips the event when the old and new values are non-null and
        // equal.
        mPropertyChangeSupport.fireIndexedPropertyChange("", location, oldObject, object);
    }

    public void swap(int i, int j) {
        Collections.swap(mInternalList, i, j);
        // After the swap, get(j) holds the element that used to be at i. For example, swap(0,1) on
        // [a,b] fires (0, a→b) and then (1, b→a). When i equals j, the equal values suppress both
        // events.
        mPropertyChangeSupport.fireIndexedPropertyChange("", i,
                mInternalList.get(j), mInternalList.get(i));
        mPropertyChangeSupport.fireIndexedPropertyChange("", j,
                mInternalList.get(i), mInternalList.get(j));
    }

    public List<E> toReadonlyList(){
        // The view reflects later changes to the list but throws on any attempt to modify it.
        return Collections.unmodifiableList(mInternalList);
    }

    public void addListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.removePropertyChangeListener(listener);
    }
}

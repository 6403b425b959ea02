/*
 * Keeps Comparable items in ascending order and reports insertions and removals to a DataObserver.
 * add inserts one item at its binary-search position, and setList replaces everything and signals
 * onChanged. startUpdate, sendUpdateItem and endUpdate merge a new ascending sequence in one pass:
 * a cursor walks the list, keeps equal items, inserts new ones and deletes the ones the sequence
 * skipped, so observers get small range edits.
 */
package com.adobe.dcmscan.util

import java.util.ArrayList
import java.util.Collections

/**
 * ArrayList with additional sorted access and
 * limited list editing.
 */
class SortedArrayList<E : Comparable<E>> : Iterable<E> {
    companion object {
        private const val LOG_TAG: String = "SortedArrayList"
    }

    private val sortedList: ArrayList<E> = ArrayList()
    private lateinit var mDataObserver: DataObserver<E>

    /**
     * Cursor for an update pass. -1 means no update is running, which add requires and which
     * setList and endUpdate restore.
     */
    private var mInsertionPoint: Int = -1

    init {
        // Fills the lateinit observer before any method can notify it.
        setDataObserver(null)
    }

    /**
     * Allows the client to set a DataObserver for the SortedArrayList (needs to be non-null).
     * If the given value is null a default, do nothing observer is set.
     */
    fun setDataObserver(dataObserver: DataObserver<E>?) {
        mDataObserver = dataObserver ?: object : DataObserver<E>() { }
    }

    fun size(): Int = sortedList.size

    operator fun get(index: Int): E = sortedList[index]

    fun indexOf(item: E): Int {
        // binarySearch returns -(insertion point)-1 for a missing item, so clamping turns every
        // miss into -1.
        return Math.max(-1, Collections.binarySearch(sortedList, item))
    }

    fun setList(list: Collection<E>) {
        sortedList.clear()
        sortedList.addAll(list)
        sortedList.sort()
        mDataObserver.onChanged()
        mInsertionPoint = -1
    }

    private fun onItemInserted(positionStart: Int) {
        mDataObserver.onItemRangeInserted(positionStart, 1)
    }

    private fun onItemsWillBeRemoved(items: List<E>) {
        mDataObserver.onItemsWillBeRemoved(items)
    }

    private fun onItemRangeRemoved(fromIndex: Int, toIndex: Int) {
        if (toIndex > fromIndex) {
            mDataObserver.onItemRangeRemoved(fromIndex, toIndex - fromIndex)
        }
    }

    private fun removeRange(fromIndex: Int, toIndex: Int) {
        // An empty range at the very end, with fromIndex equal to size, is rejected too, so
        // endUpdate checks for it first.
        if (fromIndex < 0 || toIndex < 0 ||
                fromIndex >= sortedList.size || toIndex > sortedList.size ||
                fromIndex > toIndex) {
            throw IllegalStateException(LOG_TAG + ": Range to remove is invalid.")
        }

        // The observer gets a live subList view that is cleared right after the callback, so it
        // must copy the items to keep them.
        if (toIndex > fromIndex) {
            val itemsToBeRemoved = sortedList.subList(fromIndex, toIndex)
            onItemsWillBeRemoved(itemsToBeRemoved)

            itemsToBeRemoved.clear()
            onItemRangeRemoved(fromIndex, toIndex)
        }
    }

    fun sendUpdateItem(nextItem: E) {
        if (mInsertionPoint < 0) {
            throw IllegalStateException(LOG_TAG + ": Must be in an update in order to " +
                    "send an update item.")
        } else if (mInsertionPoint > sortedList.size) {
            throw IllegalStateException(LOG_TAG + ": Insertion point outside of allowed " +
                    "range.")
        }

        // With the cursor at the end, no existing item is left to match, so the item is appended.
        if (mInsertionPoint == sortedList.size) {
            sortedList.add(mInsertionPoint, nextItem)
            onItemInserted(mInsertionPoint)
        } else {
            // Example: list [1,3,5], cursor 0, item 3. Since 1 < 3, binarySearch finds 3 at index
            // 1, 1 is removed and 3 stays at index 0, and the cursor becomes 1. Item 4 then meets
            // 5 > 4, so it is inserted at 1, and endUpdate removes 5.
            val compareResult = sortedList[mInsertionPoint].compareTo(nextItem)
            if (compareResult < 0) {
                var foundDuplicate = false
                var nextInsertPoint = Collections.binarySearch(sortedList, nextItem)
                if (nextInsertPoint < 0) {
                    nextInsertPoint = -nextInsertPoint - 1
                } else {
                    // If the item is already present, only the items before it are deleted and the
                    // existing instance is kept.
                    foundDuplicate = true
                }
                removeRange(mInsertionPoint, nextInsertPoint)

                if (!foundDuplicate) {
                    sortedList.add(mInsertionPoint, nextItem)
                    onItemInserted(mInsertionPoint)
                }
            } else if (compareResult > 0) {
                sortedList.add(mInsertionPoint, nextItem)
                onItemInserted(mInsertionPoint)
            }
        }

        // In every branch the item now sits at the old cursor, so the next comparison starts just
        // after it.
        mInsertionPoint++
    }

    fun endUpdate() {
        val originalSize = sortedList.size
        // Items from the cursor onward matched no sent item and are deleted.
        if (mInsertionPoint >= 0 && mInsertionPoint < originalSize) {
            removeRange(mInsertionPoint, originalSize)
        }
        mInsertionPoint = -1
    }

    fun add(item: E) {
        if (mInsertionPoint != -1) {
            throw IllegalStateException(LOG_TAG + ": Can't insert an item while an update is " +
                    "in progress.")
        }

        val searchIndex = Collections.binarySearch(sortedList, item)
        // Duplicates are ignored, leaving the list and the observer untouched.
        if (searchIndex < 0) {
            val insertionPoint = -searchIndex - 1
            sortedList.add(insertionPoint, item)
            onItemInserted(insertionPoint)
        }
    }

    fun subList(fromIndex: Int, toIndex: Int): ArrayList<E> {
        return ArrayList<E>(sortedList.subList(fromIndex, toIndex))
    }

    override fun iterator(): Iterator<E> = sortedList.iterator()

    fun startUpdate() {
        mInsertionPoint = 0
    }

    abstract class DataObserver<in E> {
        /**
         * Each callback is an empty default, so observers override only what they need.
         */
        open fun onChanged() {
        }

        open fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        }

        open fun onItemsWillBeRemoved(items: List<E>) {
        }

        open fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        }
    }
}

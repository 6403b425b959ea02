/*
 * Pools byte arrays by exact length under a lock: get takes out a pooled array of that size or
 * allocates one, and recycle returns arrays for reuse.
 */
package com.adobe.dcmscan.util

class ByteArrayCache {
    private val byteArrays : ArrayList<ByteArray> = ArrayList()

    fun get(size: Int) : ByteArray {
        var byteArray : ByteArray? = null

        synchronized(byteArrays) {
            for (b in byteArrays) {
                if (b.size == size) {
                    byteArray = b
                    // Breaking right after the removal keeps the for loop from iterating a
                    // modified list.
                    byteArrays.remove(b)
                    break
                }
            }
        }
        // A pooled array comes back with its old contents, not zeroed.
        if (byteArray != null ) {
            return byteArray!!
        } else {
            return ByteArray(size)
        }
    }

    fun recycle(byteArray: ByteArray?) {
        if (byteArray != null && byteArray.size != 0) {
            synchronized(byteArrays) {
                byteArrays.add(byteArray)
            }
        }
    }

    fun clear() {
        synchronized(byteArrays) {
            byteArrays.clear()
        }
    }
}

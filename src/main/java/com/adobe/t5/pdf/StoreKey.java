/*
 * Immutable pair of a position and an object number, both longs.
 */
package com.adobe.t5.pdf;

public final class StoreKey {
    public final long pos;
    public final long objNum;

    public StoreKey(long pos, long objNum) {
        this.pos = pos;
        this.objNum = objNum;
    }
}

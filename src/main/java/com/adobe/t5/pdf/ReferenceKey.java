/*
 * Immutable pair of an object number and a generation number.
 */
package com.adobe.t5.pdf;

public class ReferenceKey {
    public final int objNum;
    public final int genNum;

    public ReferenceKey(int objNum, int genNum) {
        this.objNum = objNum;
        this.genNum = genNum;
    }
}

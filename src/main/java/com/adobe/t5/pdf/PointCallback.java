/*
 * Receives a point as x and y coordinates plus a page index.
 */
package com.adobe.t5.pdf;

public interface PointCallback
{
    public void point(float xPos, float yPos, int pageIndex);
}

package com.adobe.libs.buildingblocks.utils;

import android.graphics.Point;

/**
 * Geometry helpers for views that draw and hit-test.
 */
public final class BBGraphicsUtils
{
    private BBGraphicsUtils()
    {
    }

    /**
     * @return the Euclidean distance between two points
     */
    public static double getDistanceBetweenPoints(Point first, Point second)
    {
        return Math.hypot(first.x - second.x, first.y - second.y);
    }
}

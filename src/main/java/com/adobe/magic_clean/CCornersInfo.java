/*
 * Holds four document corners together with the detection type that produced them and a display
 * flag. The no-argument constructor starts from the unit square with type kCCornersInfoTypeNone.
 * Callers can read a detached copy through getClonedPoints, or edit the stored points in place
 * through getPointsRef.
 */
package com.adobe.magic_clean;

import android.graphics.PointF;

// Corners info
public class CCornersInfo {

    // Corner info types
    public enum CCornersInfoType {
        kCCornersInfoTypeLive,
        kCCornersInfoTypeHC,
        kCCornersInfoTypeLC,
        kCCornersInfoTypeNN,
        kCCornersInfoTypeNone
    }

    // Members
    public CCornersInfoType mCornersType;
    private PointF[] mPoints; // 0 -> top left, 1 -> top right,
    // 2 -> Bottom right, 3 -> bottom left
    public boolean mIsGoodForDisplay;


    public CCornersInfo() {
        // The defaults trace the unit square in the order (0,0), (1,0), (1,1), (0,1).
        mPoints = new PointF[4];
        for (int i = 0; i < 4; ++i) {
            mPoints[0] = new PointF(0.0f, 0.0f);
            mPoints[1] = new PointF(1.0f, 0.0f);
            mPoints[2] = new PointF(1.0f, 1.0f);
            mPoints[3] = new PointF(0.0f, 1.0f);
        }
        mCornersType = CCornersInfoType.kCCornersInfoTypeNone;
        mIsGoodForDisplay = false;
    }
    /**
     * Keeps the caller's array itself, not a copy, and leaves mIsGoodForDisplay at its default of
     * false.
     */
    public CCornersInfo(CCornersInfoType cornersInfoType, PointF[] points) {
        mCornersType = cornersInfoType;
        mPoints = points;
    }
    public CCornersInfo(CCornersInfoType cornersInfoType, PointF[] points, boolean isGoodForDisplay) {
        mCornersType = cornersInfoType;
        mPoints = points;
        mIsGoodForDisplay = isGoodForDisplay;
    }

    public PointF[] getClonedPoints() {
        return deepClone(mPoints);
    }

    /**
     * Null slots stay null, and every other point is rebuilt, so edits to the result never reach
     * mPoints.
     */
    private PointF[] deepClone(PointF[] points) {
        final int size = points.length;
        PointF[] cloned = new PointF[size];
        for (int i = size - 1; i >= 0; --i) {
            if (points[i] != null) {
                cloned[i] = new PointF(points[i].x, points[i].y);
            }
        }
        return cloned;
    }

    public PointF[] getPointsRef() {
        return mPoints;
    }
}

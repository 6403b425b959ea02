/*
 * Mutable record of where a document was last viewed: page index, zoom, x and y offsets, reflow
 * font size and view mode. It can be copied, reset in one call and passed through an Android
 * Parcel. The fields are public, so callers may also read and write them directly.
 */
package com.adobe.libs.pdfviewer.misc;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.libs.pdfviewer.config.PVConstants;

public class PVLastViewedPosition implements Parcelable{
    public int    mPageIndex      = 0;
    public double mZoomLevel      = 0.0;
    public int    mOffsetX        = 0;
    public int    mOffsetY        = 0;
    public float  mReflowFontSize = 0.0f;
    /**
     * Defaults to PVConstants.INVALID_VIEW_MODE rather than zero, unlike the other fields.
     */
    public int mViewMode = PVConstants.INVALID_VIEW_MODE;

    /**
     * Android reads this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<PVLastViewedPosition> CREATOR = new Creator<PVLastViewedPosition>() {
        @Override
        public PVLastViewedPosition createFromParcel(Parcel in) {
            return new PVLastViewedPosition(in);
        }

        @Override
        public PVLastViewedPosition[] newArray(int size) {
            return new PVLastViewedPosition[size];
        }
    };

    /**
     * Every field keeps its declared default: page 0, zoom 0.0, offsets 0, font size 0.0.
     */
    public PVLastViewedPosition(){

    }

    public PVLastViewedPosition(int pageIndex, double zoomLevel, int offsetX, int offsetY,float reflowFontSize, int viewMode){
        mPageIndex = pageIndex;
        mZoomLevel = zoomLevel;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mReflowFontSize = reflowFontSize;
        mViewMode = viewMode;
    }

    /**
     * Copies each primitive field, so later changes to either object do not affect the other; a
     * null argument throws NullPointerException.
     */
    public PVLastViewedPosition(PVLastViewedPosition lastViewedPosition){
        mPageIndex = lastViewedPosition.mPageIndex;
        mZoomLevel = lastViewedPosition.mZoomLevel;
        mOffsetX = lastViewedPosition.mOffsetX;
        mOffsetY = lastViewedPosition.mOffsetY;
        mReflowFontSize = lastViewedPosition.mReflowFontSize;
        mViewMode = lastViewedPosition.mViewMode;
    }

    public int getPageIndex(){
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex){
        mPageIndex = pageIndex;
    }

    public void setPosition(int pageIndex, double zoomLevel, int offsetX, int offsetY, float reflowFontSize, int viewMode){
        mPageIndex = pageIndex;
        mZoomLevel = zoomLevel;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mReflowFontSize = reflowFontSize;
        mViewMode = viewMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order int, double, int, int, float, int must match the reads in the Parcel
        // constructor exactly; a new field has to be added in the same place in both.
        dest.writeInt(mPageIndex);
        dest.writeDouble(mZoomLevel);
        dest.writeInt(mOffsetX);
        dest.writeInt(mOffsetY);
        dest.writeFloat(mReflowFontSize);
        dest.writeInt(mViewMode);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them.
     */
    protected PVLastViewedPosition(Parcel in) {
        mPageIndex = in.readInt();
        mZoomLevel = in.readDouble();
        mOffsetX = in.readInt();
        mOffsetY = in.readInt();
        mReflowFontSize = in.readFloat();
        mViewMode = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}

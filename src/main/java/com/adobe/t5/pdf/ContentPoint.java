/*
 * Holds seven integers that locate a point in page content for the extraction APIs, and lets
 * Android pass them between components as a Parcel. writeToParcel writes the fields as seven ints,
 * the Parcel constructor reads them back in the same order, and CREATOR is the entry point Android
 * uses to rebuild instances.
 */
package com.adobe.t5.pdf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ContentPoint represents a point in PDF specifically used and returned by the extraction APIs.
 */
public class ContentPoint implements Parcelable {

    public static final Creator<ContentPoint> CREATOR = new Creator<ContentPoint>() {
        @Override
        public ContentPoint createFromParcel(final Parcel in) {
            return new ContentPoint(in);
        }
        @Override
        public ContentPoint[] newArray(final int size) {
            return new ContentPoint[size];
        }
    };

    private int mPageIndex;
    private int mDlEntryNum;
    private int mStringNum;
    private int mGlyphNum;
    private int mUnicodeNum;
    private int mIsAfter;
    private int mTotalNumUnicode;

    public ContentPoint(int pageIndex, int dlEntryNum, int stringNum, int glyphNum, int unicodeNum, int isAfter, int totalNumUnicode) {
        mPageIndex = pageIndex;
        mDlEntryNum = dlEntryNum;
        mStringNum = stringNum;
        mGlyphNum = glyphNum;
        mUnicodeNum = unicodeNum;
        mIsAfter = isAfter;
        mTotalNumUnicode = totalNumUnicode;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; Parcel ints carry no names,
     * so reordering one side without the other would silently shift values into the wrong fields.
     */
    protected ContentPoint(final Parcel in) {
        this.mPageIndex = in.readInt();
        this.mDlEntryNum = in.readInt();
        this.mStringNum = in.readInt();
        this.mGlyphNum = in.readInt();
        this.mUnicodeNum = in.readInt();
        this.mIsAfter = in.readInt();
        this.mTotalNumUnicode = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(this.mPageIndex);
        out.writeInt(this.mDlEntryNum);
        out.writeInt(this.mStringNum);
        out.writeInt(this.mGlyphNum);
        out.writeInt(this.mUnicodeNum);
        out.writeInt(this.mIsAfter);
        out.writeInt(this.mTotalNumUnicode);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only ints and no file descriptors.
        return 0;
    }
}

/*
 * Holds a page index and an image index, both defaulting to 0, and flattens them into a Parcel;
 * CREATOR rebuilds an instance from that Parcel.
 */
package com.adobe.dcmscan.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Used to store position within a multi-page multi-image document
 */
data class DocumentPosition(val pageIndex: Int = 0, val imageIndex: Int = 0) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageIndex)
        out.writeInt(imageIndex)
    }

    class Creator : Parcelable.Creator<DocumentPosition> {
        override fun createFromParcel(parcel: Parcel): DocumentPosition {
            // Reads pageIndex first, then imageIndex, matching the write order in writeToParcel;
            // reversing either side would swap the two indices.
            return DocumentPosition(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(sz: Int): Array<DocumentPosition?> {
            return arrayOfNulls(sz)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentPosition> = Creator()
    }
}

package com.adobe.scan.api.input

import android.os.Parcel
import android.os.Parcelable

/** Controls how the scans shown to the user during the scan session are displayed. */
data class ReviewOptions(
    /** Whether the review step is shown */
    val show: Boolean = true,
    /** Whether the user is shown crop controls */
    val showCropControls: Boolean = true,
    /** Whether the user is shown clean (enhancement) controls */
    val showCleanControls: Boolean = true,
    val autoCleanOption: AutoCleanOption = AutoCleanOption.DEFAULT
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel exactly. Booleans are stored
     * as ints 1 or 0, and any nonzero int reads back as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeInt(if (showCropControls) 1 else 0)
        parcel.writeInt(if (showCleanControls) 1 else 0)
        // The enum is stored by name. On reading, an unknown name makes valueOf throw
        // IllegalArgumentException, and a null string fails at the !!.
        parcel.writeString(autoCleanOption.name)
    }

    companion object CREATOR : Parcelable.Creator<ReviewOptions> {
        override fun createFromParcel(parcel: Parcel): ReviewOptions {
            return ReviewOptions(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                AutoCleanOption.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ReviewOptions?> {
            return arrayOfNulls(size)
        }
    }
}

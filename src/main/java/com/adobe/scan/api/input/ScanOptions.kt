package com.adobe.scan.api.input

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The options for controlling the workflow of the scan session. Used to configure how the scan
 * session behaves and options such as whether the user should be able to review the scanned pages
 * before primary saving.
 *
 * @param launchMode specifies the launch mode of the SDK: via the camera, gallery, etc
 * @param reviewOptions specifies what functionality should be enabled during the review step of the
 *   session.
 * @param saveAs the format the scan is saved as
 * @param clientData any app-specific extra data
 */
data class ScanOptions(
    val launchMode: LaunchMode = LaunchMode.CAMERA,
    /** Defaults to a [ReviewOptions] with its default values */
    val reviewOptions: ReviewOptions = ReviewOptions(),
    val saveAs: SaveAs = SaveAs.PDF,
    val clientData: Serializable? = null
) : ScanInput {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(launchMode.name)
        // ReviewOptions is written inline with no header of its own. createFromParcel must
        // therefore call ReviewOptions.createFromParcel at exactly this position.
        reviewOptions.writeToParcel(parcel, flags)
        parcel.writeString(saveAs.name)
        // This uses Java serialization. A null clientData reads back as null, while an object
        // graph holding a non-serializable member fails when written.
        parcel.writeSerializable(clientData)
    }

    companion object CREATOR : Parcelable.Creator<ScanOptions> {
        override fun createFromParcel(parcel: Parcel): ScanOptions {
            return ScanOptions(
                LaunchMode.valueOf(parcel.readString()!!),
                ReviewOptions.createFromParcel(parcel),
                SaveAs.valueOf(parcel.readString()!!),
                parcel.readSerializable()
            )
        }

        override fun newArray(size: Int): Array<ScanOptions?> {
            return arrayOfNulls(size)
        }
    }
}

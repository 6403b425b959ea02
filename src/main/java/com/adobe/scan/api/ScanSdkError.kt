/*
 * Defines a closed set of SDK errors that are both Throwables and Parcelables, so they can be
 * written to and restored from a Parcel. Generic carries a caller-chosen message and cause, while
 * the four singleton objects carry fixed messages. Each type pairs writeToParcel with a Creator
 * whose createFromParcel reads back exactly what was written, in the same order. Singletons
 * restore to their one instance, so identity checks still hold after unparceling.
 */
package com.adobe.scan.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Message and cause override Throwable's members so subclasses can supply them as constructor
 * properties; being sealed, a when over these errors can be exhaustive.
 */
public sealed class ScanSdkError(
    override val message: String?,
    override val cause: Throwable? = null,
) : Throwable(message, cause), Parcelable {

    public class Generic(
        override val message: String = "Something went wrong",
        override val cause: Throwable? = null,
    ) : ScanSdkError(message, cause) {
        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Only one string is written, and createFromParcel must read back exactly one string to
         * stay aligned.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(message)
        }

        public class Creator : Parcelable.Creator<Generic> {
            override fun createFromParcel(parcel: Parcel): Generic {
                // only the message is parceled; the cause falls back to its default
                return Generic(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Generic?> {
                return arrayOfNulls(size)
            }

        }

        public companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android looks up by that name when
             * unparceling.
             */
            @JvmField
            public val CREATOR: Parcelable.Creator<Generic> = Creator()
        }
    }

    public object NotInitialized : ScanSdkError(
        message = "SDK not initialized. See ${ScanSdk::class.java.name}",
    ) {
        @JvmField
        public val CREATOR: Parcelable.Creator<NotInitialized> = Creator()

        override fun describeContents(): Int = 0

        /**
         * The int is a placeholder whose value is discarded on read; writer and reader must agree
         * on it to keep parcel offsets aligned.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        public class Creator : Parcelable.Creator<NotInitialized> {
            override fun createFromParcel(parcel: Parcel): NotInitialized {
                // Consuming the placeholder keeps later reads from the same parcel at the right
                // offset, and returning the object keeps a single instance.
                parcel.readInt()
                return NotInitialized
            }

            override fun newArray(size: Int): Array<NotInitialized?> {
                return arrayOfNulls(size)
            }

        }
    }

    public object ScanCanceled : ScanSdkError(
        message = "User canceled/closed the Scan Activity",
    ) {
        @JvmField
        public val CREATOR: Parcelable.Creator<ScanCanceled> = Creator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        public class Creator : Parcelable.Creator<ScanCanceled> {
            override fun createFromParcel(parcel: Parcel): ScanCanceled {
                parcel.readInt()
                return ScanCanceled
            }

            override fun newArray(size: Int): Array<ScanCanceled?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Because unparceling returns this same instance, the fixed cause survives a round trip,
     * unlike Generic's cause.
     */
    public object UnsupportedInput : ScanSdkError(
        message = "Unsupported Input",
        cause = IllegalAccessError("This field is for internal use only."),
    ) {
        @JvmField
        public val CREATOR: Parcelable.Creator<UnsupportedInput> = Creator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        public class Creator : Parcelable.Creator<UnsupportedInput> {
            override fun createFromParcel(parcel: Parcel): UnsupportedInput {
                parcel.readInt()
                return UnsupportedInput
            }

            override fun newArray(size: Int): Array<UnsupportedInput?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Follows the same placeholder-int scheme as the other singleton errors, so its Creator must
     * read one int.
     */
    public object UnsupportedOutput : ScanSdkError(
        message = "Unsupported Output",
        cause = IllegalAccessError("This field is for internal use only."),
    ) {
        @JvmField
        public val CREATOR: Parcelable.Creator<UnsupportedOutput> = Creator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        public class Creator : Parcelable.Creator<UnsupportedOutput> {
            override fun createFromParcel(parcel: Parcel): UnsupportedOutput {
                parcel.readInt()
                return UnsupportedOutput
            }

            override fun newArray(size: Int): Array<UnsupportedOutput?> {
                return arrayOfNulls(size)
            }
        }
    }
}

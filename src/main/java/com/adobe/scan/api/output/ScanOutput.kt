package com.adobe.scan.api.output

import android.os.Parcelable

/**
 * Represents the output of a scan operation.
 *
 * This interface extends [Parcelable]. This means that values of this type can
 * be used as parameters in IPC methods and/or functions for new processes.
 */
interface ScanOutput : Parcelable

package com.adobe.scan.api.input

import android.os.Parcelable

/** Marker interface for things that can be passed into functions as input */
interface ScanInput : Parcelable

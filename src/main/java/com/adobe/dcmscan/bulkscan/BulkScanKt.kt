package com.adobe.dcmscan.bulkscan

import kotlinx.coroutines.flow.StateFlow

/**
 * Returns whether the current capture request state is capturing.
 */
inline val StateFlow<BulkScan.CaptureRequestState>.isCapturing: Boolean
    get() = value.isCapturing()

/*
 * Toast feedback item tagged TOAST; its duration defaults to 1 and is kept both in the base and
 * here.
 */
package com.adobe.dcmscan.util

class ToastItem : ScanCustomFeedbackItem {
    override val message: String
    override val duration: Int

    constructor(message: String, duration: Int = 1)
            : super(Helper.ScanFeedbackType.TOAST, message, duration) {
        this.message = message
        this.duration = duration
    }
}

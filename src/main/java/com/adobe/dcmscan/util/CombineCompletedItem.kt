/*
 * Success feedback item holding a combined file's name and optional error code.
 */
package com.adobe.dcmscan.util

class CombineCompletedItem(
    val fileName: String,
    val errorCode: String? = null,
) : ScanCustomFeedbackItem(Helper.ScanFeedbackType.SUCCESS, "")

/*
 * Success feedback item with an empty message, holding an optional file name and error code.
 */
package com.adobe.dcmscan.util

class  ProtectCompletedItem constructor(
    val fileName: String?,
    val errorCode: String? = null
) : ScanCustomFeedbackItem(Helper.ScanFeedbackType.SUCCESS, "")

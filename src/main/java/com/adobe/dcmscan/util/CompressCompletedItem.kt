/*
 * Success feedback item holding old name and size, new file's database id, size, optional error
 * code.
 */
package com.adobe.dcmscan.util

class CompressCompletedItem(
    val oldFilename: String,
    val oldFileSize: String,
    val newFileDatabaseId: Long,
    val newFileSize: String,
    val errorCode: String? = null,
) : ScanCustomFeedbackItem(Helper.ScanFeedbackType.SUCCESS, "")

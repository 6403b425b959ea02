package com.adobe.dcmscan.util

/**
 * Feedback item carrying the result of an unprotect action.
 *
 * @param fileName The file name of the pdf that has been unprotected
 * @param errorCode An optional error code from the unprotect job
 */
class UnprotectCompletedItem(val fileName: String?, val errorCode: String? = null) 
                                                : ScanCustomFeedbackItem(Helper.ScanFeedbackType.SUCCESS, "") {
    
}

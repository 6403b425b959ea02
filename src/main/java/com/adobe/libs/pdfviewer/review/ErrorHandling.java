/*
 * Logs a review-service error as one line through BBLogUtils: a fixed prefix, then errorCode,
 * httpStatusCode, domain, message and details separated by spaces.
 */
package com.adobe.libs.pdfviewer.review;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

public class ErrorHandling {

    public static void handleError(DataModels.Error error){
        String errorMessage = "review_service_error: " + error.errorCode + " " +
                error.httpStatusCode + " " + error.domain + " " +
                error.message + " " + error.details;
        BBLogUtils.logError(errorMessage);
    }
}

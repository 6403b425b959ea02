/*
 * Lists the error codes the AIS layer reports, each tied to the status string the server sends for
 * it. fromString maps a server string back to its constant, and constants with an empty string
 * stand for failures detected on the client side.
 */
package com.adobe.creativesdk.foundation.paywall.ais.error;

public enum AISErrorCode {

    // Custom error codes (non AIS)
    ErrorFromAISServer(""),
    /**
     * Constants with an empty code can't be reached from a real server string. The exception is
     * that fromString("") returns the first of them, ErrorFromAISServer.
     */
    RequestJSONCreationFailed(""),
    ResponseJSONParsingFailed(""),
    NetworkOffline(""),
    PurchaseInfoIsNull(""),

    AlreadyActiveSubscription("ERR_ALREADY_ACTIVE_SUBSCRIPTION"),
    InvalidTouchApp("ERR_INVALID_TOUCHAPP"),
    InvalidStoreName("ERR_INVALID_STORE"),
    InvalidProduct("ERR_INVALID_PRODUCT"),
    ReceiptExpired("ERR_RECEIPT_EXPIRED"),
    MandatoryParamMissing("ERR_MANDATORY_PARAM_MISSING"),
    NonTypeOneUser("ERR_NON_TYPE_1_USER"),
    ReceiptValidationFailed("ERR_RECEIPT_VALIDATION_FAILED"),
    PurchaseNotFound("ERR_PURCHASE_NOT_FOUND"),
    InvalidAccessToken("ERR_INVALID_ACCESS_TOKEN"),
    ImsCountryEmbargoed("ERR_IMS_COUNTRY_BLACKLISTED"),
    AlreadyProcessingSameReceipt("ERR_ALREADY_PROCESSING_SAME_RECEIPT"),
    AdobeChangedUserIdConflict("ERR_CHANGE_ADOBE_ID"),
    InternalServerError("INTERNAL_SERVER_ERROR"),
    AppStoreUnavailable("ERR_STORE_UNAVAILABLE"),

    //Common Server Error Code
    ServiceTemporarilyUnavailable(""),

    // Default
    UnknownError("");

    /**
     * The server string that fromString matches against, which is empty for codes set locally.
     */
    private final String aisErrorCode;

    AISErrorCode(String errorCode) {
        this.aisErrorCode = errorCode;
    }

    /**
     * Returns the constant whose AIS code matches the given string ignoring case, or null if none matches.
     */
    public static AISErrorCode fromString(String value) {
        // Scans in declaration order, so the first match wins. A null value matches nothing,
        // because equalsIgnoreCase returns false for null.
        for (AISErrorCode errorCode : AISErrorCode.values()) {
            if (errorCode.aisErrorCode.equalsIgnoreCase(value)) {
                return errorCode;
            }
        }
        // Callers must handle null for unrecognized strings, as AISException does by falling back
        // to ErrorFromAISServer.
        return null;
    }

}

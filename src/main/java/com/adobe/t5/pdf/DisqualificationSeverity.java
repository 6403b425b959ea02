package com.adobe.t5.pdf;

/**
 * Disqualification severity, determines whether or not a document is rejected
 */
public enum DisqualificationSeverity {

    /**
     * No disqualification, does not reject translation
     */
    NONE,

    /**
     * Soft rejection, response may include hint to user
     */
    SOFT,

    /**
     * Hard rejection, no response output
     */
    HARD

}

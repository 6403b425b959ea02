package com.adobe.t5.pdf;

/**
 * Represents the possible methods that can be used when considering whether or not to disqualify input content.
 */
public enum DisqualificationMethod {

    /**
     * Standard disqualification.
     */
    NORMAL,

    /**
     * Relaxed disqualification.
     */
    RELAXED,

    /**
     * Do not disqualify PDFs based on content.
     */
    DISABLED
}

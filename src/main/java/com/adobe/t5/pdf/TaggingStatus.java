package com.adobe.t5.pdf;

/**
 * This status describes the results of evaluating the tagging Document Heuristic
 */
public enum TaggingStatus {
    /**
     * The document follows the legacy RPDF tagging format.
     */
    LEGACY_RPDF,
    /**
     * The document is marked as having accessible tagging.
     */
    FULLY_TAGGED,
    /**
     * The document does not meet the requirements for being marked "fully-tagged".
     */
    NOT_FULLY_TAGGED
}

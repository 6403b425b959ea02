/*
 * Maps a document security option string to a DocSecurityOption int. Only the exact text
 * "OPEN_PROTECTED" gives OPEN_PROTECTED; null, "OTHER" and any other text give OTHER.
 */
package com.adobe.mellaria.rest;

import androidx.annotation.Nullable;

public final class GetDocSecurityOption {

    private final static String DOC_SEC_OPT_OTHER = "OTHER";
    private final static String DOC_SEC_OPT_OPEN_PROTECTED = "OPEN_PROTECTED";

    private GetDocSecurityOption() {
        // do nothing
    }

    public static int fromString(@Nullable final String str) {
        if (str == null) {
            return DocSecurityOption.OTHER;
        }

        switch (str) {
            case DOC_SEC_OPT_OPEN_PROTECTED:
                return DocSecurityOption.OPEN_PROTECTED;
            case DOC_SEC_OPT_OTHER:
            default:
                return DocSecurityOption.OTHER;
        }
    }
}

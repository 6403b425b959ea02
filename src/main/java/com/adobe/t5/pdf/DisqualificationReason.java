/*
 * Lists the reasons a PDF can be disqualified during conversion, each with a fixed short code
 * returned by getAnalyticsString.
 */
package com.adobe.t5.pdf;

/**
 * Possible reasons for why we disqualify a PDF during conversion.
 */
public enum DisqualificationReason {
    /**
     * Each code is the constant name with DISQUALIFIED shortened to DQ, e.g. DISQUALIFIED_BY_SIZE
     * gives DQ_BY_SIZE.
     */
    DISQUALIFIED_BY_CREATOR("DQ_BY_CREATOR"),
    DISQUALIFIED_BY_TYPE("DQ_BY_TYPE"),
    DISQUALIFIED_BY_PAGE_COUNT("DQ_BY_PAGE_COUNT"),
    DISQUALIFIED_BY_SIZE("DQ_BY_SIZE"),
    DISQUALIFIED_BY_SECURITY("DQ_BY_SECURITY"),
    DISQUALIFIED_BY_PAGE_DIMENSIONS("DQ_BY_PAGE_DIMENSIONS"),
    DISQUALIFIED_BY_PAGE_CONTENT("DQ_BY_PAGE_CONTENT"),
    DISQUALIFIED_BY_LANGUAGE("DQ_BY_LANGUAGE"),
    DISQUALIFIED_BY_HEURISTICS("DQ_BY_HEURISTICS");

    private final String mAnalyticsString;

    DisqualificationReason(final String analyticsString) {
        mAnalyticsString = analyticsString;
    }

    public String getAnalyticsString() {
        return mAnalyticsString;
    }
}

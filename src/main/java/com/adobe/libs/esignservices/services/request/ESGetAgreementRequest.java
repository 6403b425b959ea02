package com.adobe.libs.esignservices.services.request;

/**
 * Query of one page of the user's agreement list.
 */
public class ESGetAgreementRequest {

    private String mCursor;
    private int mPageSize;

    public ESGetAgreementRequest(ESGetAgreementBuilder getAgreementBuilder) {
        mCursor = getAgreementBuilder.mCursor;
        mPageSize = getAgreementBuilder.mPageSize;
    }

    /**
     * Returns the query without a leading "?". pageSize is sent only when above 0, and cursor only
     * when non-null, e.g. "pageSize=100&cursor=abc".
     */
    public String constructParams() {
        StringBuilder params = new StringBuilder();
        if (mPageSize > 0) {
            params.append("pageSize=").append(mPageSize);
        }
        if (mCursor != null) {
            if (params.length() != 0) {
                params.append("&");
            }
            params.append("cursor=").append(mCursor);
        }
        return params.toString();
    }

    public static class ESGetAgreementBuilder {
        private int mPageSize;
        private String mCursor;

        public void setCursor(String cursor) {
            this.mCursor = cursor;
        }

        public void setPageSize(int pageSize) {
            this.mPageSize = pageSize;
        }
    }
}

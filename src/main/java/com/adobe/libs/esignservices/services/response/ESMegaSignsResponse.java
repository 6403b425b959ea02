/*
 * The Gson target for one page of the mega-sign list. Its paging data reuses the ESPage type from
 * ESUserAgreementResponse. Only getters are exposed, so every value comes from the parsed JSON.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's mega-sign (bulk send) list.
 */
public class ESMegaSignsResponse {

    @SerializedName("megaSignList")
    private List<ESMegaSign> mMegaSignList;

    /**
     * Sharing ESPage lets one paging routine handle both agreement and mega-sign lists.
     */
    @SerializedName("page")
    private ESUserAgreementResponse.ESPage mPage;

    public List<ESMegaSign> getMegaSignList() {
        return mMegaSignList;
    }

    public ESUserAgreementResponse.ESPage getPage() {
        return mPage;
    }

    /**
     * Any field missing from the JSON stays null, so callers should check for it.
     */
    public static class ESMegaSign {
        @SerializedName("id")
        private String mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("status")
        private String mStatus;

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getStatus() {
            return mStatus;
        }
    }
}

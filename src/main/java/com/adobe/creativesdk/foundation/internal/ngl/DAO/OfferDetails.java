/*
 * Gson model of the offer behind a subscription. It holds the buying program, commitment, customer
 * and market segments, sales channel and contract term as enums, plus the offer id and the product
 * arrangement that lists what the offer grants. Enum values are matched by constant name, so a
 * JSON value of "ANNUAL" becomes ContractTerm.ANNUAL.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

import com.adobe.creativesdk.foundation.internal.ngl.Util.NGLProfileHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetails {
    @SerializedName("buying_program")
    private BuyingProgram buyingProgram;

    @SerializedName("commitment")
    private Commitment commitment;

    @SerializedName("customer_segment")
    private CustomerSegment customerSegment;

    /**
     * An offer can span several market segments, so these come as a list, for example [COM, EDU].
     */
    @SerializedName("market_segments")
    private List<MarketSegment> marketSegments;

    @SerializedName("offer_id")
    private String offerId;

    /**
     * Nested model that carries the fulfillable items and the license count for this offer.
     */
    @SerializedName("product_arrangement")
    private ProductArrangement productArrangement;

    @SerializedName("sales_channel")
    private SalesChannel salesChannel;

    @SerializedName("term")
    private ContractTerm term;

    public BuyingProgram getBuyingProgram() {
        return buyingProgram;
    }

    public Commitment getCommitment() {
        return commitment;
    }

    public CustomerSegment getCustomerSegment() {
        return customerSegment;
    }

    public List<MarketSegment> getMarketSegments() {
        return marketSegments;
    }

    public String getOfferId() {
        return offerId;
    }

    public ProductArrangement getProductArrangement() {
        return productArrangement;
    }

    public SalesChannel getSalesChannel() {
        return salesChannel;
    }

    public ContractTerm getTerm() {
        return term;
    }

    /**
     * Serializes the offer and its nested arrangement through the shared helper's Gson and parses
     * it back as an org.json object.
     */
    public JSONObject getOfferDetailsJSONObject() throws JSONException {

        Gson gson = NGLProfileHelper.getSharedInstance().getGson();
        String jsonString = gson.toJson(this);
        JSONObject offerDetailsJSONObject = new JSONObject(jsonString);
        return offerDetailsJSONObject;
    }

    public enum ContractTerm {
        ANNUAL, MONTHLY, TWO_YEARS, THREE_YEARS, NONE
    }

    public enum SalesChannel {
        DIRECT, INDIRECT
    }

    public enum MarketSegment {
        COM, EDU, GOV
    }

    public enum CustomerSegment {
        INDIVIDUAL, TEAM, ENTERPRISE
    }

    /**
     * Commitment is read from the commitment key and ContractTerm from the term key. Their
     * constants overlap but the two enums are separate types.
     */
    public enum Commitment {
        MONTH, YEAR, TWO_YEARS, THREE_YEARS, PERPETUAL, NONE
    }

    public enum BuyingProgram {
        ENTERPRISE_PRODUCT, ETLA, RETAIL, VIP, VIPMP, FREE
    }
}

/*
 * Stand-in for the Samsung in-app purchase SDK's value object (not served by any registry): a
 * product of the store, read from its JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo extends BaseVo {
    public ProductVo(String jsonString) {
        super(jsonString);
    }

    public String getSubscriptionDurationMultiplier() {
        return field("mSubscriptionDurationMultiplier");
    }

    public String getSubscriptionDurationUnit() {
        return field("mSubscriptionDurationUnit");
    }

    public String getItemImageUrl() {
        return field("mItemImageUrl");
    }

    public String getItemDownloadUrl() {
        return field("mItemDownloadUrl");
    }

    public String getFreeTrialPeriod() {
        return field("mFreeTrialPeriod");
    }
}

/*
 * Stand-in for the Samsung in-app purchase SDK's value object (not served by any registry): a
 * product the user owns, read from its JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo extends BaseVo {
    public OwnedProductVo(String jsonString) {
        super(jsonString);
    }

    public String getPurchaseId() {
        return field("mPurchaseId");
    }
}

/*
 * Stand-in for the Samsung in-app purchase SDK's value object (not served by any registry): one
 * purchase, read from its JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo extends BaseVo {
    public PurchaseVo(String jsonString) {
        super(jsonString);
    }
}

/*
 * Collects the outcome of an app store set-up: a success flag, the set of store names involved,
 * and purchase receipts. The constructor seeds the set with the SDK-wide store name plus the given
 * one, so it starts with one or two entries. Package-private methods merge more names and
 * receipts.
 */
package com.adobe.creativesdk.foundation.paywall.appstore;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.paywall.PayWallController;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AppStoreSetUpResult {
    private EnumSet<PayWallController.AppStoreName> appStoreNames;
    private boolean success;
    private List<String> receipts;

    public AppStoreSetUpResult(boolean success, PayWallController.AppStoreName appStoreName) {
        // EnumSet.of stores the SDK-wide name first; adding the same name again leaves one entry.
        appStoreNames = EnumSet.of(AdobeCSDKFoundation.getAppStoreName());
        this.success = success;
        appStoreNames.add(appStoreName);
        this.receipts = new ArrayList<>();
    }

    void addAppStoreNames(EnumSet<PayWallController.AppStoreName> appStoreNames) {
        this.appStoreNames.addAll(appStoreNames);
    }

    /**
     * Appends to the current list; after setReceipts this is the caller's list.
     */
    void addReceipts(List<String> receipts) {
        this.receipts.addAll(receipts);
    }

    /**
     * Returns the live set, so changes made by a caller show up in this result.
     */
    public EnumSet<PayWallController.AppStoreName> getAppStoreNames() {
        return appStoreNames;
    }

    public List<String> getReceipts() {
        return receipts;
    }

    public boolean isSuccess() {
        return success;
    }

    void setReceipts(List<String> receipts) {
        this.receipts = receipts;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

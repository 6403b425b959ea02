/*
 * Stand-in for the vendor sign-in SDK (not served by any registry). Of the public sign-in manager
 * only the data-usage notice is used: it is a screen of its own (AdobeDataUsageNoticeActivity),
 * started from the launcher's activity with its request code, which tells the observer when the
 * user dismisses the notice.
 */
package com.adobe.creativesdk.foundation.auth;

import android.app.Activity;
import android.content.Intent;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.internal.auth.AdobeDataUsageNoticeViewListDialogFragment;

public class AdobeUXAuthManager {

    public static AdobeUXAuthManager getSharedAuthManager() {
        return AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted();
    }

    public void launchUserDataConsentNoticeDialog(AdobeAuthSessionLauncher launcher,
            final AdobeDataUsageNoticeViewListDialogFragment.AdobeDataUsageNoticeDialogObserver observer) {
        Activity activity = launcher.getActivity();
        if (activity == null) {
            return;
        }
        AdobeDataUsageNoticeActivity.sObserver = observer;
        activity.startActivityForResult(new Intent(activity, AdobeDataUsageNoticeActivity.class),
                launcher.getRequestCode());
    }
}

/*
 * Stand-in for the vendor sign-in SDK (not served by any registry). Of the public sign-in manager
 * only the data-usage notice is used: it is shown as a plain dialog, and the observer is told
 * when the user dismisses it.
 */
package com.adobe.creativesdk.foundation.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adobe.creativesdk.foundation.adobeinternal.auth.AdobeUXAuthManagerRestricted;
import com.adobe.creativesdk.foundation.internal.auth.AdobeDataUsageNoticeViewListDialogFragment;

public class AdobeUXAuthManager {

    public static AdobeUXAuthManager getSharedAuthManager() {
        return AdobeUXAuthManagerRestricted.getSharedAuthManagerRestricted();
    }

    public void launchUserDataConsentNoticeDialog(AdobeAuthSessionLauncher launcher,
            final AdobeDataUsageNoticeViewListDialogFragment.AdobeDataUsageNoticeDialogObserver observer) {
        Activity activity = launcher.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Usage data")
                .setMessage("This app collects usage data to improve the product. You can turn this off in Settings.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (observer != null) {
                            observer.dataUsageNoticeDismissed();
                        }
                    }
                })
                .show();
    }
}

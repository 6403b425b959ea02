/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): the data-usage notice as a screen of
 * its own, started from the launching activity (so it shows although that one is finishing). It shows a
 * plain dialog and tells the observer when the user dismisses it.
 */
package com.adobe.creativesdk.foundation.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.adobe.creativesdk.foundation.internal.auth.AdobeDataUsageNoticeViewListDialogFragment;

public class AdobeDataUsageNoticeActivity extends Activity {

    /** The observer of the notice being shown (set by AdobeUXAuthManager before it starts this screen). */
    static AdobeDataUsageNoticeViewListDialogFragment.AdobeDataUsageNoticeDialogObserver sObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("Usage data")
                .setMessage("This app collects usage data to improve the product. You can turn this off in Settings.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AdobeDataUsageNoticeViewListDialogFragment.AdobeDataUsageNoticeDialogObserver observer = sObserver;
                        sObserver = null;
                        if (observer != null) {
                            observer.dataUsageNoticeDismissed();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }
}

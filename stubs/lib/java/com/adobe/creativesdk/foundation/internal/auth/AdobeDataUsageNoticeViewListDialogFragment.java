/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): only the observer of the
 * data-usage notice; AdobeUXAuthManager shows the notice.
 */
package com.adobe.creativesdk.foundation.internal.auth;

public class AdobeDataUsageNoticeViewListDialogFragment {
    public interface AdobeDataUsageNoticeDialogObserver {
        void dataUsageNoticeDismissed();
    }
}

/*
 * Stand-in for the vendor SDK's analytics event (not served by any registry). A plain stand-in:
 * there is no analytics service; the event is written to the log when it ends.
 */
package com.adobe.creativesdk.foundation.internal.analytics;

import android.util.Log;

public class AdobeAnalyticsETSAuthEvent {
    private static final String TAG = "AdobeAnalyticsETS";

    private final String eventType;
    private String errorCode;
    private String errorDescription;

    public AdobeAnalyticsETSAuthEvent(String eventType) {
        this.eventType = eventType;
    }

    public void trackError(String errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public void endAndTrackEvent() {
        Log.d(TAG, eventType + " error=" + errorCode + " " + errorDescription);
    }
}

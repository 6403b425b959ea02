/*
 * Stand-in for the vendor paywall SDK's app store integration (AIS) service session (not served
 * by any registry). There is no AIS service; the session only keeps the test switch that forces a
 * purchase claim to fail.
 */
package com.adobe.creativesdk.foundation.paywall.ais;

public class AdobeAppStoreIntegrationSession {
    private static final AdobeAppStoreIntegrationSession SHARED = new AdobeAppStoreIntegrationSession();

    private boolean forceFailClaim;

    public static AdobeAppStoreIntegrationSession getSharedSession() {
        return SHARED;
    }

    public void setForceFailClaim(boolean forceFailClaim) {
        this.forceFailClaim = forceFailClaim;
    }

    public boolean isForceFailClaim() {
        return forceFailClaim;
    }
}

/*
 * Stand-in for the vendor licensing (NGL) client (not served by any registry). The licence server
 * is not there: every profile query is refused, so no entitlement is ever granted.
 */
package com.adobe.creativesdk.foundation.adobeinternal.ngl;

import com.adobe.creativesdk.foundation.IAdobeGenericCompletionCallback;
import com.adobe.creativesdk.foundation.IAdobeGenericErrorCallback;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingErrorCode;
import com.adobe.creativesdk.foundation.internal.ngl.AdobeNextGenerationLicensingException;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;

public class AdobeNextGenerationLicensingManager {

    public enum ProfileStatus {
        AdobeNextGenerationProfileStatusAvailable,
        AdobeNextGenerationProfileStatusDenied,
        AdobeNextGenerationProfileStatusUnavailable,
        AdobeNextGenerationProfileStatusExpired
    }

    private static final AdobeNextGenerationLicensingManager SHARED = new AdobeNextGenerationLicensingManager();

    public static AdobeNextGenerationLicensingManager getSharedInstance() {
        return SHARED;
    }

    /**
     * Always refused: the error callback gets ErrorFromNGLServer, the completion callback is
     * never called.
     */
    public void getProfile(AdobeAccessProfileQueryParams profileQueryParams,
                           IAdobeGenericCompletionCallback<AdobeNGLProfileResult> onCompletion,
                           IAdobeGenericErrorCallback<AdobeCSDKException> onError) {
        if (onError != null) {
            onError.onError(new AdobeNextGenerationLicensingException(AdobeNextGenerationLicensingErrorCode.ErrorFromNGLServer,
                    "The licence server refused the profile request"));
        }
    }
}

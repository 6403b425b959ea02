/*
 * Stand-in for the vendor licensing SDK (not served by any registry): why a licence query failed.
 */
package com.adobe.creativesdk.foundation.internal.ngl;

public enum AdobeNextGenerationLicensingErrorCode {
    ErrorFromNGLServer,
    NGLServiceTemporarilyUnavailable,
    ResponseJSONParsingFailed,
    UnknownError
}

/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): the sign-in service
 * environments the project's code chooses between.
 */
package com.adobe.creativesdk.foundation.internal.auth;

public enum AdobeAuthIMSEnvironment {
    AdobeAuthIMSEnvironmentTestUS,
    AdobeAuthIMSEnvironmentStageUS,
    AdobeAuthIMSEnvironmentProductionUS
}

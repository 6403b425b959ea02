/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): the sign-in service asks for
 * more information (e.g. a missing profile field) before it completes a sign-in.
 */
package com.adobe.creativesdk.foundation.internal.auth;

public class AdobeAuthIMSInfoNeeded {
}

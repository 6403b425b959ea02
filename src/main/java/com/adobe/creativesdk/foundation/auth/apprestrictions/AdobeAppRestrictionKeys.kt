/*
 * Shared restriction descriptors keyed by strings; JvmStatic exposes each as a static getter to
 * Java.
 */
package com.adobe.creativesdk.foundation.auth.apprestrictions

object AdobeAppRestrictionKeys {
    @JvmStatic
    val KEY_DISABLE_SIGNUP = AdobeAppRestriction("disable_sign_up", false)
    @JvmStatic
    val KEY_ENABLED_SOCIAL_PROVIDERS = AdobeAppRestriction<String, List<CharSequence>?>("enabled_social_providers", null)
    @JvmStatic
    val KEY_LOGIN_DOMAIN = AdobeAppRestriction<String, String?>("login_domain", null)
    @JvmStatic
    val KEY_ORG_USER_RESTRICTION = AdobeAppRestriction("org_users_only", false)
}

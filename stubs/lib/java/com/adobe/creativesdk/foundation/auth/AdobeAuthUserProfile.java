/*
 * Stand-in for the vendor sign-in SDK (not served by any registry): the signed-in user's profile,
 * as far as the sign-in stand-in knows it (id and email saved with the account).
 */
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthUserProfile {
    private final String adobeID;
    private final String email;

    public AdobeAuthUserProfile(String adobeID, String email) {
        this.adobeID = adobeID;
        this.email = email;
    }

    public String getAdobeID() {
        return adobeID;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email;
    }

    public String getFirstName() {
        return null;
    }

    public String getLastName() {
        return null;
    }

    public String getAccountType() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public boolean isEnterpriseUser() {
        return false;
    }
}

/*
 * Stand-in for the vendor licensing SDK (not served by any registry): the account type of a
 * licence profile's user ("type1", "type2", "type3").
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

public enum AdobeUserType {
    TYPE1("type1"),
    TYPE2("type2"),
    TYPE3("type3");

    private final String value;

    AdobeUserType(String value) {
        this.value = value;
    }

    /**
     * The type named by accountType (case ignored), or null when it names none.
     */
    public static AdobeUserType fromString(String accountType) {
        for (AdobeUserType type : values()) {
            if (type.value.equalsIgnoreCase(accountType)) {
                return type;
            }
        }
        return null;
    }
}

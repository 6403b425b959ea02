/*
 * Holds the key names for stored user values: encryption status, user IDs, business source,
 * per-service entitlement flags and per-product subscription status. Only the key strings are
 * defined here; value types and storage are decided by the code that reads and writes them.
 */
package com.adobe.dcm.libs.utils;

public class SASharedPreferenceConstants {
    public static final String ENCRYPTION_KEY_STATUS_ENABLED = "encryptionKeyStatusEnabled";
    public static final String USER_ID_KEY = "userID_KEY";
    public static final String USER_ADOBEID_KEY = "userAdobeID_KEY";
    public static final String BUSINESS_SOURCE = "businessSource";

    // Services keys
    public static final String CREATE_ENTITLED_KEY = "createServiceSubscribed_KEY";
    public static final String EXPORT_ENTITLED_KEY = "exportServiceSubscribed_KEY";
    public static final String ACROBAT_PRO_ENTITLED_KEY = "acrobatProServiceSubscribed_KEY";
    //Subscription status keys
    public static final String CREATE_PDF_SUBSCRIPTION_STATUS_KEY = "createPDFSubscriptionStatusKey";
    public static final String EXPORT_PDF_SUBSCRIPTION_STATUS_KEY = "exportPDFSubscriptionStatusKey";
    public static final String ACROBAT_PRO_PACK_SUBSCRIPTION_STATUS_KEY = "acrobatProPackSubscriptionStatusKey" ;
    public static final String ACROBAT_STANDARD_SUBSCRIPTION_STATUS_KEY = "acrobatStandardSubscriptionStatusKey";
    public static final String ACROBAT_SEND_SUBSCRIPTION_STATUS_KEY = "acrobatSendSubscriptionStatusKey";
    public static final String PDF_PACK_SUBSCRIPTION_STATUS_KEY = "pdfPackSubscriptionStatusKey";

}

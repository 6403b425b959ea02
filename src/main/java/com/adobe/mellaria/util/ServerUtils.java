/*
 * Selects the server environment. The chosen name is kept in private shared preferences, checked
 * against SERVER_TYPES, and applied by initializeEnvironment, which writes host, domain and REST
 * base URI into static fields, fills the NATIVE_CLIENT_ID and NATIVE_CLIENT_SECRET fields of
 * ASServicesAccount, and then derives OAUTH_BASE_URL. Those values pass through getDecodedString,
 * which Base64-decodes and then XORs with the key. setServer stores a new choice, applies it and
 * tells the user by toast.
 */
package com.adobe.mellaria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.services.ASServicesAccount;

public class ServerUtils {
    public static final String AWS_PREVIEW_SERVER = "AWS Preview";
    public static final String DEMO_SERVER = "Demo";
    public static final String P3AWSPERF_SERVER = "P3-AWSPERF";
    public static final String PRODUCTION_SERVER = "Production";
    public static final String PREVIEW_SERVER = "Preview";
    public static final String STAGING_SERVER = "Staging";
    public static final String BRANCH_PREVIEW_SERVER = "Branch Preview";

    /**
     * Only names in this array pass isValidServerType, so a new environment must be added here as
     * well as to the switch in initializeEnvironment.
     */
    public static final String[] SERVER_TYPES = new String[] {
            AWS_PREVIEW_SERVER,
            PREVIEW_SERVER,
            DEMO_SERVER,
            STAGING_SERVER,
            PRODUCTION_SERVER,
            P3AWSPERF_SERVER,
            BRANCH_PREVIEW_SERVER
    };

    /**
     * Both URLs start empty and are written by initializeEnvironment, so read them only after it
     * has run.
     */
    public static String OAUTH_BASE_URL = "";
    public static String REST_REQUEST_BASE_URI = "";
    /**
     * Name of the environment last applied; it lets initializeEnvironment skip a repeat call for
     * the same name.
     */
    private static String sCurrentEnvironment = "";

    private static byte xBytes[] = new byte[]{
    };

    /**
     * Matching is exact and case-sensitive; null matches nothing and yields false.
     */
    public static boolean isValidServerType(String serverType) {
        for (String st: SERVER_TYPES) {
            if (st.equals(serverType)) {

                return  true;
            }
        }

        return false;
    }

    // XORs each character with the key, starting at the key offset given by the string length;
    // without a key the characters stay as they are
    private static String transform(String toTransform) {
        if (xBytes.length == 0) {
            return toTransform;
        }
        // The key index starts at the string length and moves by one per character: a 3-character
        // string with a 5-byte key uses key bytes 3, 4 and then 0.
        int xibid = toTransform.length();
        char toTransformChars[] = toTransform.toCharArray();

        for (int i = 0; i < toTransformChars.length; ++i) {
                toTransformChars[i] = (char) (toTransformChars[i] ^ xBytes[xibid % xBytes.length]);
                ++xibid;
        }

        return new String(toTransformChars);
    }

    private static String decode(String encodedString) {
        // Expects URL-safe Base64 without padding or line breaks; the bytes become a string in the
        // platform's default charset before transform runs.
        byte decodedBytes[] = Base64.decode(encodedString, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        String retValue = new String(decodedBytes);
        return transform(retValue);
    }

    public static String getDecodedString(String encodedString) {
        return decode(encodedString);
    }

    public static boolean isProductionServerSet() {
        return isServerTypeSet(PRODUCTION_SERVER);
    }

    public static String getServerType() {
        SharedPreferences sharedPref = MellaRiaApplication.getAppContext().getSharedPreferences(
                "environmentSetupPref",
                Context.MODE_PRIVATE
        );

        // An unset preference means production, and any stored name not in SERVER_TYPES also falls
        // back to production.
        String serverName = sharedPref.getString("serverType", PRODUCTION_SERVER);
        return isValidServerType(serverName) ? serverName : PRODUCTION_SERVER;
    }

    public static boolean isServerTypeSet(String serverType) {
        String serverName = getServerType();
        return serverName.equals(serverType);
    }

    public static boolean setServer(String serverType) {
        // Returns false, writing nothing, for an unknown name or one already selected.
        if (!ServerUtils.isValidServerType(serverType) || isServerTypeSet(serverType)) {
            return false;
        }

        Context context = MellaRiaApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences(
                "environmentSetupPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("serverType", serverType);
        // commit writes synchronously, so the choice is stored before the new environment is
        // applied and the toast is shown.
        editor.commit();
        initializeEnvironment(serverType);
        Helper.showToast(context, "You are now redirected to " + serverType + " environment.");

        return true;
    }

    private static void initializeHostFromDomain(String domain) {
        String localHost = domain.trim();
        // Example: "a.b.c" sets HOST to "a.b.c" and the default domain to "b.c", the text after
        // the first dot; "host." splits to one token, since split drops trailing empty strings,
        // and takes the else branch.
        String[] tokens = localHost.split("\\.");
        if (tokens.length > 1) {
            Constants.HOST = localHost;
            Constants.MELLARIA_APPLICATION_DEFAULT_DOMAIN = localHost.substring(localHost.indexOf('.') + 1);
        }
        else {
            Constants.HOST = domain;
            Constants.MELLARIA_APPLICATION_DEFAULT_DOMAIN = "mellaria.com";
        }
    }

    public static void initializeEnvironment(String currentServer) {
        // The name must be non-null: equals returns false for null, and the switch then throws
        // NullPointerException.
        if (sCurrentEnvironment.equals(currentServer)) {
            return;
        }

        switch (currentServer) {
            case AWS_PREVIEW_SERVER:
                initializeHostFromDomain("secure.echosignawspreview.com");
                REST_REQUEST_BASE_URI = "https://api.echosignawspreview.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                break;
            case DEMO_SERVER:
                initializeHostFromDomain("secure.echosigndemo.com");
                REST_REQUEST_BASE_URI = "https://api.echosigndemo.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                break;
            case P3AWSPERF_SERVER:
                initializeHostFromDomain("p3.echosignawsperf.com");
                REST_REQUEST_BASE_URI = "https://api.p3.echosignawsperf.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                break;
            case PREVIEW_SERVER:
                initializeHostFromDomain("secure.echosignpreview.com");
                REST_REQUEST_BASE_URI = "https://api.echosignpreview.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                break;
            case STAGING_SERVER:
                initializeHostFromDomain("secure.echosignstage.com");
                REST_REQUEST_BASE_URI = "https://api.echosignstage.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                break;
            // This case sets HOST directly and leaves MELLARIA_APPLICATION_DEFAULT_DOMAIN at
            // whatever the previous environment set.
            case BRANCH_PREVIEW_SERVER:
                Constants.HOST = "secure.bp.echosignawspreview.com";
                REST_REQUEST_BASE_URI = "https://api.bp.echosignawspreview.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                break;
            case PRODUCTION_SERVER:
            default:
                Constants.HOST = "secure.mellaria.com";
                Constants.MELLARIA_APPLICATION_DEFAULT_DOMAIN = "mellaria.com";
                REST_REQUEST_BASE_URI = "https://api.mellaria.com/api/rest/v5/base_uris";
                ASServicesAccount.NATIVE_CLIENT_ID = getDecodedString("");
                ASServicesAccount.NATIVE_CLIENT_SECRET = getDecodedString("");
                // Any name without its own case is applied as production and recorded as
                // PRODUCTION_SERVER, so a later call with PRODUCTION_SERVER is skipped.
                currentServer = PRODUCTION_SERVER;
                break;

        }

        // Built after the switch because every case sets HOST first.
        OAUTH_BASE_URL = "https://" + Constants.HOST + "/";

        sCurrentEnvironment = currentServer;
    }

    public static void initializeEnvironment() {
        initializeEnvironment(getServerType());
    }

    public static String urlEncodeEmailString(String email) {
        // Only @, + and & are escaped, and the plus needs escaping in the regex; for example
        // "a+b@c" becomes "a%2Bb%40c", while other reserved characters pass through unchanged.
        String encodedEmail = email.replaceAll("@", "%40");
        encodedEmail = encodedEmail.replaceAll("\\+", "%2B");
        encodedEmail = encodedEmail.replaceAll("&", "%26");
        return encodedEmail;
    }
}

/*
 * Encrypts the access and device tokens with an AES key before writing them to the cloud
 * preferences, and decrypts and caches them in plain text when they are read. The AES key is kept
 * Base64-encoded in its own preferences file, wrapped with a key store public key under a fixed
 * alias when such a key can be made. A shared IV and a separate device-token IV are stored beside
 * the key. Loading the class runs checkUpdateScenario, which reads any stored tokens and
 * re-encrypts them when the saved key is missing or was stored unwrapped. removeTokens and
 * removeSecretKey reset the static caches along with the stored entries, so the next read goes
 * back to preferences.
 */
package com.adobe.dcm.libs.adobeinternal.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.adobe.dcm.libs.auth.SAAuthContext;
import com.adobe.dcm.libs.utils.SAConstants;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBSecurityUtils;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the AES key that encrypts the access and device tokens, plus the plain tokens, in static
 * caches. The tokens live in the ".cloud" preferences, while the key and the IVs live in a separate
 * preferences file.
 */
public class SAAccessTokenCryptor {

    static {
        // Runs on first use of the class, so stored tokens are read and possibly re-encrypted at
        // that moment. The app context from SAAuthContext must already be available by then.
        checkUpdateScenario();
    }

    /**
     * Flag entry that, like the new access-token entry, makes useSavedAuthInfo report saved auth
     * info; removeTokens deletes it.
     */
    private static final String USER_AUTH_INFO_SAVED_KEY = "user_auth_info_saved_KEY";
    /**
     * The old access-token name is only deleted here, by storeTokens and removeTokens; tokens are
     * written under the new name.
     */
    private static final String ACCESS_TOKEN_OLD_KEY = "access_token_KEY";
    private static final String ACCESS_TOKEN_KEY = "access_token_new_KEY";
    /**
     * Neither refresh-token name is read or written in this class; removeTokens only deletes both.
     */
    private static final String REFRESH_TOKEN_OLD_KEY = "refresh_token_KEY";
    private static final String REFRESH_TOKEN_KEY = "refresh_token_new_KEY";
    private static final String DEVICE_TOKEN_KEY = "device_token_KEY";

    /**
     * Saved next to the tokens by storeTokens, and read back by getActiveClientID and
     * getActiveClientSecret while saved auth info exists.
     */
    private static final String CLIENT_ID_KEY = "client_id_new_KEY";
    private static final String CLIENT_SECRET_KEY = "client_secret_new_KEY";

    /**
     * Entries in the secret-key preferences file: the Base64 AES key, the shared IV (used for the
     * access token and for wrapping the key) and the device token's own IV.
     */
    private static final String CLOUD_SECRET_KEY = "cloudSecretKey";
    private static final String CLOUD_SECRET_IV_KEY = "cloudSecretIVKey";
    private static final String CLOUD_SECRET_DEVICE_IV_KEY = "cloudSecretDeviceIVKey";

    /**
     * Alias of the key store key pair whose public key wraps the AES key and whose private key
     * unwraps it.
     */
    private static final String SECRET_KEY_ALIAS = "acrobatDotComSecretKeyAlias";

    private static final String ENCRYPTION_ALGORITHM_NAME = "AES";

    private static final int ENCRYPTION_KEY_SIZE_128 = 128;



    // no initializers: the static block above fills these before this point would run
    private static SecretKey sCloudSecretKey;

    /**
     * Plain-text caches, where null means not loaded. The getters keep reading preferences until a
     * token is found.
     */
    private static String sAccessToken;
    private static String sDeviceToken;

    /*
     * generates a new random key to be used to encrypt the tokens
     * and stores a new random IV in the private preferences
     */
    private static SecretKey generateRandomKey() throws NoSuchAlgorithmException {

        // The 128-bit key exists only in memory here; getCryptorKey decides how it is saved.
        SecretKey key = BBSecurityUtils.generateKey(ENCRYPTION_ALGORITHM_NAME ,ENCRYPTION_KEY_SIZE_128);

        // A new 16-byte shared IV replaces any saved one, so each newly made key starts with its
        // own IV.
        byte[] iV = BBSecurityUtils.generateIVBytes(16);
        String encodedIv = Base64.encodeToString(iV, Base64.DEFAULT);

        Context context = SAAuthContext.getAppContext();

        SharedPreferences.Editor savedAuthInfo = context.getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE)
                .edit();

        savedAuthInfo.putString(CLOUD_SECRET_IV_KEY, encodedIv);

        // apply updates the in-memory preferences at once, so the getCryptorIv call that follows
        // in getCryptorKey already sees this IV.
        savedAuthInfo.apply();

        return key;
    }

    /*
     * returns the tokens encryption key.
     * * if a saved one is not available (after a fresh install or system wipe) we generate a new one
     * */
    private static SecretKey getCryptorKey() throws Exception {

        // if not set yet, get it from the preference and set it to the instance variable
        if (sCloudSecretKey == null) {

            Context context = SAAuthContext.getAppContext();

            SharedPreferences prefs = context.getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);

            // if already generated, and saved, get it from the preference and set it to the instance variable
            if (isCloudSecretKeyPresentInPreferences()) {
                // Decoding has two steps. Base64 comes first; then, if the alias exists in the key
                // store, the bytes are unwrapped with its private key and the shared IV. Without
                // the alias, the decoded bytes are used directly as the raw AES key.
                String encodedAndEncryptedCloudSecretKey = prefs.getString(CLOUD_SECRET_KEY, null);

                BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - cloudSecretKey as read from preferences");

                if(encodedAndEncryptedCloudSecretKey != null) {
                    byte[] cloudSecretKeyDecoded = Base64.decode(encodedAndEncryptedCloudSecretKey, Base64.DEFAULT);

                    BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - cloudSecretKey after decoding as read from preferences");

                    if(BBSecurityUtils.isSecretKeyPresentInKeyStore(SECRET_KEY_ALIAS)) {

                        KeyStore.PrivateKeyEntry privateKeyEntry = BBSecurityUtils.getSecretKeyEntryFromKeyStore(SECRET_KEY_ALIAS);

                        if(privateKeyEntry != null) {

                            BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - cloudSecretKey after decoding as read from preferences is encrypted");

                            byte iv[] = getCryptorIv();

                            byte[] clouldSecretKeyDecrypted = BBSecurityUtils.decrypt(privateKeyEntry.getPrivateKey(), iv, cloudSecretKeyDecoded );

                            BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - decrypted cloud secret key");

                            cloudSecretKeyDecoded = clouldSecretKeyDecrypted;
                        }
                    }

                    // This is the only place the key is loaded from storage, and only
                    // removeSecretKey resets this cache.
                    sCloudSecretKey = new SecretKeySpec(cloudSecretKeyDecoded, ENCRYPTION_ALGORITHM_NAME);
                }
            }

            // else, generate a new key and set it to the instance variable
            if (sCloudSecretKey == null) {

                SecretKey key = generateRandomKey();

                if (key != null) {
                    byte[] keyEncoded = key.getEncoded();

                    // Creates the key store key pair under the alias. If no public key comes back,
                    // the raw AES bytes are stored unwrapped; if the alias is then absent,
                    // checkUpdateScenario treats that key as needing re-encryption.
                    PublicKey publicKey = BBSecurityUtils.generateKeyForApi19AndAbove(context, SECRET_KEY_ALIAS);

                    if(publicKey != null) {

                        byte[] keyEncodedDecoded = key.getEncoded();
                        BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - unencrypted decoded cloud secret key");

                        // Wrapping uses the shared IV that generateRandomKey just saved, and the
                        // unwrap path above reads the same IV.
                        byte iv[] = getCryptorIv();

                        keyEncoded = BBSecurityUtils.encrypt(publicKey, iv, keyEncodedDecoded);

                        BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - encrypted decoded cloud secret key");
                        BBLogUtils.logFlow("SVServicesAccount:getCryptorKey - encrypted encoded cloud secret key");
                    }

                    SharedPreferences.Editor savedAuthInfo = prefs.edit();

                    savedAuthInfo.putString(CLOUD_SECRET_KEY, Base64.encodeToString(keyEncoded, Base64.DEFAULT)); // save encoded
                    savedAuthInfo.apply();

                    // The cache holds the plain key, while preferences hold the wrapped or raw
                    // bytes.
                    sCloudSecretKey = key; // save unencoded
                }
            }
        }

        return sCloudSecretKey;
    }

    /**
     * Returns the saved shared IV, or a fixed 16-byte default when none is saved, for example
     * before any key has been generated.
     */
    private static byte[] getCryptorIv() {
        Context context = SAAuthContext.getAppContext();

        SharedPreferences prefs = context.getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);

        String encodedCloudSecretIV = prefs.getString(CLOUD_SECRET_IV_KEY, null);

        byte[] iV = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        if(encodedCloudSecretIV != null) {
            iV = Base64.decode(encodedCloudSecretIV, Base64.DEFAULT);
        }

        return iV;
    }

    /*
     * returns the IV the device token was encrypted with: its own, or the shared one for a device
     * token stored before it had one
     */
    private static byte[] getDeviceTokenIv() {
        Context context = SAAuthContext.getAppContext();

        SharedPreferences prefs = context.getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);

        String encodedDeviceTokenIV = prefs.getString(CLOUD_SECRET_DEVICE_IV_KEY, null);

        return encodedDeviceTokenIV != null ? Base64.decode(encodedDeviceTokenIV, Base64.DEFAULT) : getCryptorIv();
    }

    /**
     * The getters use this to choose between decrypting a stored token and returning it as plain
     * text. Either the preference entry or the key store alias is enough.
     */
    private static boolean isCloudSecretKeyPresent() {

        return isCloudSecretKeyPresentInPreferences() || BBSecurityUtils.isSecretKeyPresentInKeyStore(SECRET_KEY_ALIAS) ;

    }

    private static boolean isCloudSecretKeyPresentInPreferences() {
        Context context = SAAuthContext.getAppContext();

        SharedPreferences prefs = context.getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE);

        if (prefs.contains(CLOUD_SECRET_KEY)) {
            return true;
        }

        return false;
    }

    /**
     * Writes only when both tokens are non-null. It drops the old access entry and saves the
     * client ID and secret that are active now.
     */
    private static void storeTokens(String accessToken, String deviceToken) {
        if (accessToken != null && deviceToken != null) {
            SharedPreferences.Editor savedAuthInfo = getCloudPreferences().edit();

            savedAuthInfo.remove(ACCESS_TOKEN_OLD_KEY);
            savedAuthInfo.remove(DEVICE_TOKEN_KEY);
            savedAuthInfo.putString(DEVICE_TOKEN_KEY, deviceToken);
            savedAuthInfo.putString(ACCESS_TOKEN_KEY, accessToken);
            // The client values are read before apply, so the token writes still pending in this
            // editor are not yet visible to useSavedAuthInfo.
            savedAuthInfo.putString(CLIENT_ID_KEY, getActiveClientID());
            savedAuthInfo.putString(CLIENT_SECRET_KEY, getActiveClientSecret());

            savedAuthInfo.apply();
        }
    }

    /*
     * tokens are encrypted and stored.
     */
    private static void encryptAndStoreTokens(String accessToken, String deviceToken) {
        // If either token is null, nothing is stored and the caches keep their previous values.
        if (accessToken != null && deviceToken != null) {

            BBLogUtils.logFlow("SVServicesAccount:encryptAndStoreTokens - encrypt and store tokens");

            String encryptedAccessToken = accessToken;
            String encryptedDeviceToken = deviceToken;

            try {
                SecretKey key = getCryptorKey();

                byte[] accessTokenBytes = accessToken.getBytes();
                // Both tokens use the same key; the device token gets an IV of its own, kept
                // beside the shared one.
                byte[] result = BBSecurityUtils.encrypt(key, getCryptorIv(), accessTokenBytes);

                encryptedAccessToken = android.util.Base64.encodeToString(result, android.util.Base64.DEFAULT);

                BBLogUtils.logFlow("Access token encrypted value = " + encryptedAccessToken);

                byte[] deviceTokenBytes = deviceToken.getBytes();
                // A fresh device IV is made on each call and saved alongside the encrypted token,
                // so getDeviceTokenIv matches the latest stored device token.
                byte[] deviceTokenIv = BBSecurityUtils.generateIVBytes(16);
                byte[] deviceTokenResult = BBSecurityUtils.encrypt(key, deviceTokenIv, deviceTokenBytes);

                SAAuthContext.getAppContext().getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putString(CLOUD_SECRET_DEVICE_IV_KEY, Base64.encodeToString(deviceTokenIv, Base64.DEFAULT)).apply();

                encryptedDeviceToken = android.util.Base64.encodeToString(deviceTokenResult, android.util.Base64.DEFAULT);

                BBLogUtils.logFlow("Device token encrypted value = " + encryptedDeviceToken);

            } catch (Exception e) {
                // remove the key, if present
                removeSecretKey();
                // With the preference entry and the key store alias both gone,
                // isCloudSecretKeyPresent is false. getAccessToken and getDeviceToken then return
                // the stored plain text without decrypting.
                BBLogUtils.logFlow("SVServicesAccount:encryptAndStoreTokens " + e.getMessage());

                // without a key the tokens are stored as they are
                encryptedAccessToken = accessToken;
                encryptedDeviceToken = deviceToken;

            } finally {

                // Runs in finally so the tokens reach preferences on both paths: encrypted on
                // success, plain after a failure.
                storeTokens(encryptedAccessToken, encryptedDeviceToken);
            }

            // save the plain tokens for fast retrieval
            SAAccessTokenCryptor.sAccessToken = accessToken;
            SAAccessTokenCryptor.sDeviceToken = deviceToken;
        }
    }

    /**
     * Loads once and caches the result. If any key exists, the stored value is Base64-decoded and
     * decrypted with the key and the shared IV; otherwise it is taken as it is. A missing entry
     * leaves the cache null.
     */
    private static String getAccessToken() {

        if (sAccessToken == null) {

            SharedPreferences prefs = getCloudPreferences();

            String accessToken = prefs.getString(ACCESS_TOKEN_KEY, null);

            if (accessToken != null && isCloudSecretKeyPresent()) {

                try {
                    byte[] accessTokenBytes = accessToken.getBytes();

                    byte[] accesstokenbytesDecoded = Base64.decode(accessTokenBytes, Base64.DEFAULT);

                    byte[] result = BBSecurityUtils.decrypt(getCryptorKey(), getCryptorIv(), accesstokenbytesDecoded);

                    accessToken = new String(result);

                } catch (Exception e) {
                    BBLogUtils.logException("SVServicesAccount:getAccessToken ", e);

                    // Null is cached, which counts as not loaded, so later calls read preferences
                    // again.
                    accessToken = null;

                    // clear the data and display message to sign in
                    SAAuthManagerImpl.getSharedInstance().removeAccountTokens();
                }
            }

            sAccessToken = accessToken;
        }

        return sAccessToken;
    }

    /**
     * Same flow as getAccessToken, except the IV comes from getDeviceTokenIv, which falls back to
     * the shared IV.
     */
    protected static String getDeviceToken() {

        if (sDeviceToken == null) {
            SharedPreferences prefs = getCloudPreferences();
            String deviceToken = prefs.getString(DEVICE_TOKEN_KEY, null);

            if (deviceToken != null && isCloudSecretKeyPresent()) {

                try {
                    byte[] deviceTokenBytes = deviceToken.getBytes();

                    byte[] devicetokenbytesdecoded = Base64.decode(deviceTokenBytes, Base64.DEFAULT);

                    byte[] result = BBSecurityUtils.decrypt(getCryptorKey(), getDeviceTokenIv(), devicetokenbytesdecoded);

                    deviceToken = new String(result);

                } catch (Exception e) {
                    BBLogUtils.logException("SAServicesAccount:getDeviceToken ", e);

                    deviceToken = null;

                    // clear the data and display message to sign in
                    SAAuthManagerImpl.getSharedInstance().removeAccountTokens();
                }
            }

            sDeviceToken = deviceToken;
        }

        return sDeviceToken;
    }


    /**
     * Deletes the new and old access and refresh entries, the device token and the saved-info
     * flag. The client ID, client secret and encryption key stay in place.
     */
    protected static void removeTokens() {
        SharedPreferences.Editor savedAuthInfo = getCloudPreferences().edit();

        //new
        savedAuthInfo.remove(ACCESS_TOKEN_KEY);
        //old
        savedAuthInfo.remove(ACCESS_TOKEN_OLD_KEY);

        //new
        savedAuthInfo.remove(REFRESH_TOKEN_KEY);
        //old
        savedAuthInfo.remove(REFRESH_TOKEN_OLD_KEY);

        savedAuthInfo.remove(DEVICE_TOKEN_KEY);
        savedAuthInfo.remove(USER_AUTH_INFO_SAVED_KEY);

        savedAuthInfo.apply();

        // With the caches reset, the next getter reads preferences, which no longer hold the
        // tokens.
        sAccessToken = null;
        sDeviceToken = null;
    }

    /**
     * Reads both tokens first, decrypting with whatever key exists, then takes one of three cases.
     * With no key entry in preferences, the tokens are encrypted under a newly made key. With an
     * entry and the key store alias, nothing changes. With an entry but no alias (a raw, unwrapped
     * key), tokens and key are removed and the plain tokens just read are re-encrypted under a new
     * wrapped key.
     */
    private static void checkUpdateScenario() {
        String accessToken = getAccessToken();
        String deviceToken = getDeviceToken();

        // With no stored access token there is nothing to re-encrypt.
        if (accessToken==null) {
            return;
        }

        if (!isCloudSecretKeyPresentInPreferences()) {
            // if no secret key present, then might be a fresh install or after key removed in logout
            // encrypt and store tokens
        } else if (BBSecurityUtils.isSecretKeyPresentInKeyStore(SECRET_KEY_ALIAS)) {
            return;
        } else {
            BBLogUtils.logFlow("SVServicesAccount:checkUpdateScenario - secret key present in prefs but not encrypted");
            removeTokens();
            removeSecretKey();
        }

            // Re-encryption needs both tokens; with only an access token, the third case leaves
            // everything removed.
            if(accessToken != null && deviceToken != null) {
                encryptAndStoreTokens(accessToken, deviceToken);
            }
    }

    /**
     * Saved auth info exists when the given preferences hold the new access-token entry or the
     * saved flag.
     */
    private static boolean useSavedAuthInfo(final SharedPreferences prefs) {
        return prefs.contains(ACCESS_TOKEN_KEY) || prefs.contains(USER_AUTH_INFO_SAVED_KEY);
    }

    /**
     * Also removes the key store alias. Key store errors are ignored so the cache reset below
     * still happens.
     */
    private static void removeSecretKey() {
        Context context = SAAuthContext.getAppContext();

        SharedPreferences.Editor editor =
                context.getSharedPreferences(SAConstants.CLOUD_SECRET_KEY_PREFERENCES, Context.MODE_PRIVATE).edit();
        // The IVs are removed together with the key, so a new key always gets new IVs.
        editor.remove(CLOUD_SECRET_KEY);
        editor.remove(CLOUD_SECRET_IV_KEY);
        editor.remove(CLOUD_SECRET_DEVICE_IV_KEY);
        editor.apply();

        try {
            BBSecurityUtils.removeKeyFromKeyStore(SECRET_KEY_ALIAS);
        } catch (Exception e) {

        }
        // With the cache cleared, the next getCryptorKey call generates a new key and IV.
        sCloudSecretKey = null;
    }

    /**
     * While saved auth info exists, returns the stored secret, which may be null if none was
     * saved; otherwise asks the client handler.
     */
    private static String getActiveClientSecret() {
        final SAAuthManagerImpl sainstance = SAAuthManagerImpl.getSharedInstance();
        final SharedPreferences prefs = sainstance.getCloudPreferences();
        if (useSavedAuthInfo(prefs)) {
            return prefs.getString(CLIENT_SECRET_KEY, null);
        } else {
            return SAAuthContext.getsAuthClientHandler().getClientSecret();
        }
    }

    /**
     * Same choice as getActiveClientSecret, for the client ID.
     */
    private static String getActiveClientID() {
        final SAAuthManagerImpl sainstance = SAAuthManagerImpl.getSharedInstance();
        final SharedPreferences prefs = sainstance.getCloudPreferences();
        if (useSavedAuthInfo(prefs)) {
            return prefs.getString(CLIENT_ID_KEY, null);
        } else {
            return SAAuthContext.getsAuthClientHandler().getClientID();
        }
    }

    /**
     * getActiveClientID and getActiveClientSecret read preferences through the manager instead of
     * through this method.
     */
    private static SharedPreferences getCloudPreferences() {
        Context context = SAAuthContext.getAppContext();
        return context.getSharedPreferences(SAConstants.SERVICES_CLOUD_PREFERENCES, Context.MODE_PRIVATE);
    }

}

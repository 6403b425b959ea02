/*
 * Keeps the signed-in cloud account in one private SharedPreferences file: encrypted access and
 * refresh tokens, token lifetime and start time, a download token, a root folder ID, and the
 * user's email and country code. Every accessor opens the file through the ARApp singleton's
 * context. Token reads and writes go through the static security manager, which setSecurityManager
 * must install before any of them. initiateAccount stores the tokens at sign-in,
 * updateUsersSubscriptionStatusAndIdentity stores profile data from a server reply, and
 * removeAccount erases all of it. Every write uses commit, so it reaches storage before the call
 * returns.
 */
package com.example.acrobatandroidlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mellaria.echosignutils.ASSecurityManager;

import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class ARServicesAccount.
 */
public class ARServicesAccount
{
    private static final String ADOBE_READER_CLOUD_PREFERENCES  = "com.adobe.reader.cloud";
    private static final String ACCESS_TOKEN_KEY                = "access_token_KEY";
    private static final String EXPIRES_IN_KEY                  = "expires_in_KEY";
    private static final String REFRESH_TOKEN_KEY               = "refresh_token_KEY";
    private static final String TOKEN_START_TIME_KEY            = "token_start_time_KEY";
    private static final String ROOT_FOLDER_ID_KEY              = "root_folder_id_KEY";
    private static final String USER_ADOBEID_KEY                = "userAdobeID_KEY";
    private static final String USER_COUNTRY_CODE_KEY           = "userCountryCode_KEY";
    private static final String DOWNLOAD_TOKEN_KEY              = "download_token_KEY";
    
    private static final String ADC_SERVICECODE                 = "ACOM_CLOUD_STORAGE";
    private static final String EPDF_SERVICECODE                = "ACOM_EXPORTPDF";
    private static final String CPDF_SERVICECODE                = "ACOM_CREATEPDF";
    
    private static final String ADC_SERVICE_VIP_LEVEL           = "ACOM_W_VIP";
    private static final String ADC_SERVICE_W1_LEVEL            = "ACOM_W_1";

    /**
     * Null until setSecurityManager runs; encrypting or decrypting before then throws
     * NullPointerException.
     */
    private static ASSecurityManager       sSecurityManager;

    public static void setSecurityManager(ASSecurityManager alternateSecurityManager)
    {
        sSecurityManager = alternateSecurityManager;
    }
    
    /**
     * expiresIn is divided by 1000 and the start time is the current clock in seconds, so 3600000
     * is stored as 3600 and later compared in seconds. Clearing the download token stops a fresh
     * sign-in from keeping one left over from an earlier session. A null expiresIn throws
     * NullPointerException on unboxing.
     */
    public static void initiateAccount(Long expiresIn, String refreshToken, String accessToken)
    {
    SharedPreferences.Editor editor = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(ACCESS_TOKEN_KEY, sSecurityManager.encrypt(accessToken));
        editor.putString(REFRESH_TOKEN_KEY, sSecurityManager.encrypt(refreshToken));
        editor.putLong(EXPIRES_IN_KEY, expiresIn/1000L);
        editor.putLong(TOKEN_START_TIME_KEY, new Date().getTime() / 1000L);
        editor.remove(DOWNLOAD_TOKEN_KEY);
        editor.commit();
    }

    /**
     * Removes all eight keys this class writes, so each one afterwards reads back its default.
     */
    public static void removeAccount()
    {
    SharedPreferences.Editor editor = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(ACCESS_TOKEN_KEY);
        editor.remove(EXPIRES_IN_KEY);
        editor.remove(REFRESH_TOKEN_KEY);
        editor.remove(TOKEN_START_TIME_KEY);
        editor.remove(DOWNLOAD_TOKEN_KEY);
        editor.remove(ROOT_FOLDER_ID_KEY);
        editor.remove(USER_ADOBEID_KEY);
        editor.remove(USER_COUNTRY_CODE_KEY);
        editor.commit();
    }

    /**
     * Signed in means only that the decrypted access token is non-null; no expiry check is made
     * here.
     */
    public static boolean isSignedIn()
    {
        return (null != getAccessToken());
    }

    /**
     * Replaces only the access token, so lifetime and start time keep the values from
     * initiateAccount, and getExpirationDuration still measures from that sign-in.
     */
    public static void setAccessToken(String accessToken)
    {
        SharedPreferences.Editor editor = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(ACCESS_TOKEN_KEY, sSecurityManager.encrypt(accessToken));
        editor.commit();
    }

    public static String getAccessToken()
    {
        // Reads the stored ciphertext, or null when nothing is stored, and returns whatever the
        // security manager decrypts it to.
        String temp = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).getString(ACCESS_TOKEN_KEY, null);
        return sSecurityManager.decrypt(temp);
    }

    public static String getCountryCode()
    {
        String defaultPrefValue = null;
        // Gives the stored code, or null when none is stored.
        String strCountry = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).getString(USER_COUNTRY_CODE_KEY, null);
        if (null != strCountry)
        {
            defaultPrefValue = strCountry;
        }
        return defaultPrefValue;
    }

    public static String getUserAdobeID()
    {
        
        String strAdobeID = null;
        
        // Returns null while not signed in, even if an email is still stored.
        if (isSignedIn())
        {
            strAdobeID = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).getString(USER_ADOBEID_KEY, null);            
        }
        
        return strAdobeID;
    }

    public static boolean hasExpiresInKeySet()
    {
        // Shows whether a token lifetime has been recorded; initiateAccount sets it and
        // removeAccount clears it.
        return ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).contains(EXPIRES_IN_KEY);
    }

    public static boolean isSubscriptionAvailableForService(ARConstants.CloudConstants.SERVICE_TYPE service)
    {
        boolean isServiceAvailable = false;
        // Only ADC_SERVICE reports true, and only while signed in; every other service type gives
        // false.
        if (isSignedIn())
        {
            final SharedPreferences prefs = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE);
            switch (service)
            {
                case ADC_SERVICE:
                    isServiceAvailable = true;
                    break;
                default:
                    break;
            }
        }
        return isServiceAvailable;
    }

    public static String getDownloadToken()
    {
        // Stored and returned as given, without the security manager, unlike the access and
        // refresh tokens.
        return ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).getString(DOWNLOAD_TOKEN_KEY, null);
    }

    public static String getRefreshToken()
    {
        // Decrypted the same way as the access token, so it also needs the security manager to be
        // set.
        String temp = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).getString(REFRESH_TOKEN_KEY, null);
        return sSecurityManager.decrypt(temp);
    }

    public static long getExpirationDuration()
    {
        // Returns the seconds left: the stored lifetime minus the seconds elapsed since the stored
        // start time. With a lifetime of 3600 and a start 100 seconds ago it gives 3500, and once
        // the lifetime has passed it turns negative. With nothing stored both defaults are 0, so
        // it returns minus the current epoch seconds.
        SharedPreferences sharedPrefs = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE);
        long tokenStartTime = new Date().getTime() / 1000L;
        long tokenStartTimeFromPrefs = sharedPrefs.getLong(TOKEN_START_TIME_KEY, 0);
        tokenStartTime -= tokenStartTimeFromPrefs;
        return sharedPrefs.getLong(EXPIRES_IN_KEY, 0) - tokenStartTime;
    }

    public static String getRootFolderID()
    {
        return ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).getString(ROOT_FOLDER_ID_KEY, null);
    }

    public static void setDownloadToken(String downloadToken)
    {
        SharedPreferences.Editor editor = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(DOWNLOAD_TOKEN_KEY, downloadToken);
        editor.commit();
    }

    public static void setRootFolderID(String rootFolderID)
    {
        SharedPreferences.Editor editor = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(ROOT_FOLDER_ID_KEY, rootFolderID);
        editor.commit();
    }

    public static void updateUsersSubscriptionStatusAndIdentity(JSONObject jObject) throws IOException
    {
        try
        {
            Context context = ARApp.getSingletonInstance().getAppContext();
            SharedPreferences prefs = context.getSharedPreferences(ADOBE_READER_CLOUD_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(USER_ADOBEID_KEY);
            editor.remove(USER_COUNTRY_CODE_KEY);
            
            // getString throws when "email" or "countryCode" is missing, so both are required. The
            // email is stored lower-cased.
            String strEmail = jObject.getString("email"); // user's Adobe ID
            if (null != strEmail)
            {
                editor.putString(USER_ADOBEID_KEY, strEmail.toLowerCase());                
            }
            
            // Get the country code of the user's signin info.
            String strCountryCode = jObject.getString("countryCode");
            if (null != strCountryCode)
            {
                editor.putString(USER_COUNTRY_CODE_KEY, strCountryCode);                
            }

            // serviceAccounts is optional and is read only when it is present as a JSON array.
            if (null != jObject && jObject.has("serviceAccounts") && jObject.get("serviceAccounts") instanceof JSONArray)
            {
                // Get config from json
                JSONArray subscriptionStatusArray = jObject.getJSONArray("serviceAccounts");
                if (null != subscriptionStatusArray)
                {
                    int nSubscriptions = subscriptionStatusArray.length();
                    for (int i = 0; i < nSubscriptions; ++i)
                    {
                        JSONObject obj = subscriptionStatusArray.getJSONObject(i);
                        if (null != obj)
                        {
                            // Each entry must carry serviceCode, serviceStatus and serviceLevel,
                            // or the whole update fails.
                            String type = obj.getString("serviceCode");
                            String status = obj.getString("serviceStatus");
                            String level = obj.getString("serviceLevel");

                            if (status.equals("ACTIVE")) // Status
                                                         // check
                            {
                                if (level.equals(ADC_SERVICE_VIP_LEVEL)) // Subscription
                                                                         // level
                                                                         // check
                                {
                                }
                                else if (level.equals(ADC_SERVICE_W1_LEVEL))
                                {
                                }
                            }
                            
                            if (type.equals(ADC_SERVICECODE))
                            {
                            }
                        }
                    }
                }
            }
            // Commit happens only when every read above succeeded. A missing key, a non-object
            // array entry or a null jObject throws, the exception becomes an IOException, and the
            // earlier removes and puts are lost with the uncommitted editor.
            editor.commit();
        }
        catch (Exception e)
        {
            throw new IOException("subscription status reponse not valid");
        }
    }

}

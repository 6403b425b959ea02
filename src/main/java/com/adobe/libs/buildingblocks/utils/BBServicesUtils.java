/*
 * Shared helpers for network and cache code. They check whether a URL uses https, log JSON bodies
 * in pre-RC builds, parse OkHttp response bodies into JSONObject, pull tagged values out of
 * exception messages, and pick the cloud cache location. Network exceptions are read as
 * comma-separated fields prefixed with tags such as StatusCode_ and ErrorCode_, which
 * getStatusCodeFromException and getErrorCodeFromException extract through
 * getValueForNameFromException. CacheLocationValue maps a stored string to a location, and the
 * cache methods switch on it to choose external or internal app storage.
 */
package com.adobe.libs.buildingblocks.utils;

import android.content.Context;
import android.text.TextUtils;

import com.adobe.libs.buildingblocks.config.BBConfig;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BBServicesUtils
{
    public static final long CACHE_STORAGE_FREE_SIZE_LIMIT = 50 * 1024 * 1024; // 50MB
    private static final int SOCKET_TIMEOUT = 2 * 1000 * 60; // 2 minutes
    private static final int CONNECTION_TIMEOUT = 40 * 1000; // 40 seconds
    /**
     * Field prefixes searched for in exception messages; each value runs from just after the
     * prefix to the next comma.
     */
    public static final String STATUS_CODE_TAG = "StatusCode_";
    public static final String ERROR_CODE_TAG = "ErrorCode_";
    public static final String RETRY_AFTER_TAG = "Retry-After_";
    public static final String HTTPS_STR = "https";
    public static final int STATUS_CODE_INVALID_TOKEN = 401;
    public static final int SERVICE_UNAVAILABLE_CODE_503 = 503;

    /**
     * Read once when the class loads, so JSON logging cannot be toggled at runtime.
     */
    private static final boolean PRE_RC_ONLY = BBConfig.isPreRC();
    private static final String LOG_CLOUD = "cloud_debug";

    public static boolean isHttpsURI(String url)
    {
        boolean result = false;
        if (url != null)
        {
            try
            {
                URL uri = new URL(url);
                String protocol = uri.getProtocol();
                if (protocol != null && HTTPS_STR.equals(protocol))
                {
                    result = true;
                }
            }
            catch (MalformedURLException ignored)
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Logs only in pre-RC builds, pretty-printing with a 4-space indent and logging each line
     * separately so long bodies are not cut into one huge entry.
     */
    public static void printJSON(JSONObject jsonBody)
    {
        try
        {
            if (PRE_RC_ONLY)
            {
                if (jsonBody != null)
                {
                    BBLogUtils.logWithTag(LOG_CLOUD, "\nJSON response\n***************\n");
                    String jsonIndentstring = jsonBody.toString(4);
                    String[] jsonLines = jsonIndentstring.split("\n");
                    for (int i = 0, len = jsonLines.length; i < len; i++)
                    {
                        BBLogUtils.logWithTag(LOG_CLOUD, jsonLines[i] + "\n");
                    }
                }
                else
                {
                    BBLogUtils.logWithTag(LOG_CLOUD, "\nJSON response\n***************\n null");
                }
            }
        }
        catch (JSONException jsonException)
        {
            // toString(4) can throw while formatting; the failure is logged and no partial output
            // is attempted.
            BBLogUtils.logWithTag(LOG_CLOUD, "Invalid JSON being logged !");
        }
    }

    /**
     * Reads the whole body as one string, which consumes it, so the response body cannot be read
     * again after this call.
     */
    public static JSONObject getJSONBodyFromOkHttpResponse(Response response) throws JSONException, IOException
    {
        JSONObject jsonObject;
        String responseStr;
        try
        {
            responseStr = response.body().string();
        }
        catch (Exception e)
        {
            // Any failure reading the body, including a null body, becomes an IOException with no
            // message, and the cause is not kept.
            throw new IOException();
        }

        try
        {
            jsonObject = new JSONObject(responseStr);
        }
        catch (JSONException e)
        {
            // Parse errors are rethrown with the original exception's text as the message.
            throw new JSONException(e.toString());
        }

        printJSON(jsonObject);

        return jsonObject;
    }

    /**
     * Returns -1 when the tag is absent or its value is not an integer. For
     * "StatusCode_401,ErrorCode_X" it returns 401.
     */
    public static int getStatusCodeFromException(Exception networkResponseException)
    {
        try
        {
            String statusCodeStr = getValueForNameFromException(networkResponseException, STATUS_CODE_TAG);

            if (statusCodeStr != null)
            {
                return Integer.parseInt(statusCodeStr);
            }
        }
        catch (NumberFormatException e)
        {
            return -1;
        }

        return -1;
    }

    public static String getErrorCodeFromException(Exception networkResponseException)
    {
        return getValueForNameFromException(networkResponseException, ERROR_CODE_TAG);
    }

    /**
     * Splits the message on commas and returns the text after name in the last piece that starts
     * with it, or null. For "StatusCode_503,Retry-After_30" with RETRY_AFTER_TAG the result is
     * "30". Pieces are not trimmed, so " StatusCode_503" after a space does not match.
     */
    public static String getValueForNameFromException(Exception exceptionThrown, String name)
    {
        String valueStr = null;
        String exceptionStr = exceptionThrown.getMessage();
        if (exceptionStr != null)
        {
            String[] messageSplit = exceptionStr.split(",");
            for (String split : messageSplit)
            {
                if (!TextUtils.isEmpty(split) && split.startsWith(name))
                {
                    valueStr = split.substring(name.length());
                }
            }
        }

        return valueStr;
    }

    public static enum HTTP_METHOD_TYPE
    {
        GET,
        POST,
        DELETE,
        PUT
    }

    public static enum CacheLocationValue
    {
        CACHE_LOCATION_SDCARD_VALUE("sdcard"),
        CACHE_LOCATION_INTERNAL_VALUE("internal");

        private String mStringVal;

        private CacheLocationValue(String stringVal)
        {
            mStringVal = stringVal;
        }

        /**
         * Matches on the stored string ("sdcard" or "internal"), not the constant name; null or
         * any other text, such as "CACHE_LOCATION_SDCARD_VALUE", falls back to internal.
         */
        public static CacheLocationValue fromString(String value)
        {
            CacheLocationValue defaultValue = CACHE_LOCATION_INTERNAL_VALUE;
            if (value == null)
            {
                return defaultValue;
            }

            for (CacheLocationValue cacheLocationVal : CacheLocationValue.values())
            {
                if (value.equals(cacheLocationVal.toString()))
                {
                    return cacheLocationVal;
                }
            }

            return defaultValue;
        }

        /**
         * Returns the stored string, so fromString(value.toString()) gives back the same constant.
         */
        @Override
        public String toString()
        {
            return mStringVal;
        }
    }

    /**
     * A null cacheLocationSet throws NullPointerException at the switch. The external directory
     * can be null when shared storage is unavailable.
     */
    public static File getCloudCacheBaseDir(CacheLocationValue cacheLocationSet, Context context)
    {
        File result = null;
        switch (cacheLocationSet)
        {
            case CACHE_LOCATION_SDCARD_VALUE:
                result = getAppPrivateExternalDir(context);
                break;
            case CACHE_LOCATION_INTERNAL_VALUE:
                result = getAppPrivateInternalDir(context);
                break;
        }

        return result;
    }

    /**
     * Reports free space on the storage matching the chosen location; the two cases cover every
     * constant, so the 0 default is not reached for non-null input.
     */
    public static long getAvailableDeviceStorageForCache(CacheLocationValue cacheLocationSet)
    {
        long spaceAvailable = 0L;
        switch (cacheLocationSet)
        {
            case CACHE_LOCATION_SDCARD_VALUE:
                spaceAvailable = BBStorageUtils.getAvailableDeviceExternalStorage();
                break;
            case CACHE_LOCATION_INTERNAL_VALUE:
                spaceAvailable = BBStorageUtils.getAvailableDeviceInternalStorage();
                break;
        }

        return spaceAvailable;
    }

    public static File getAppPrivateExternalDir(Context context)
    {
        return context.getExternalFilesDir(null);
    }

    public static File getAppPrivateInternalDir(Context context)
    {
        return context.getFilesDir();
    }
}

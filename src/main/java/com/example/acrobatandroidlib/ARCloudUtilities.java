/*
 * Static helpers for the cloud feature: network checks, choosing and resolving the local cloud
 * cache directory, debug logging of HTTP headers and JSON, and reading asset metadata through
 * ARBlueHeronAPI. Several methods read the application context from the ARApp singleton, so it
 * must be set before they are called. Many failures are caught and turned into fallback values
 * such as 0, -1, false or the current time instead of being thrown.
 */
package com.example.acrobatandroidlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.mellaria.echosignutils.MellariaLog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

public class ARCloudUtilities 
{ 
    /**
     * A network that is still connecting counts as available; no active network gives false.
     */
    public static boolean isNetworkAvailable() 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) ARApp.getSingletonInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static File getAppPrivateExternalDir()
    {
        return ARApp.getSingletonInstance().getAppContext().getExternalFilesDir(null);
    }

    public static File getAppPrivateInternalDir()
    {
        return ARApp.getSingletonInstance().getAppContext().getFilesDir();
    }

    /**
     * Any preference value other than internal selects the external app directory, which
     * Context.getExternalFilesDir returns as null when external storage is unavailable.
     */
    public static File getCloudCacheDir()
    {
        String cloudCacheLocation = ARApp.getSingletonInstance().getCloudCacheLocationPreference();

        if (cloudCacheLocation.equals("internal"))
        {
            return getAppPrivateInternalDir();
        }
        else
        {
            return getAppPrivateExternalDir();
        }
    }

    
    /**
     * Null messages are dropped rather than logged.
     */
    public static void logit(String info) {
        if (info != null) {
            MellariaLog.d("cloud_debug", info);
        }
    }

    public static void printHttpRequestHeaders(HttpRequestBase http) {
        if (http == null) {
            logit("http request is null");
            return;
        }
        Header[] requestHeaders = http.getAllHeaders();
        for (Header head : requestHeaders) {
            logit(head.getName() + " : " + head.getValue());
        }
    }

    public static void printJSON(JSONObject obj) {
        try {
            // toString(4) pretty-prints with four-space indentation; a JSONException from it is
            // logged instead of thrown.
            logit("\nJSON response\n"
                    + "***************\n" + obj.toString(4));
        } catch (JSONException e) {
           logit("Invalid JSON being logged !");
        }
    }

    /**
     * Turns a value shaped like yyyy-MM-ddTHH:mm:ss into milliseconds since the epoch, read in the
     * default time zone because the format sets none. DateFormat.parse reads from the start and
     * may ignore trailing text such as fractional seconds. Text it cannot parse gives 0, and a
     * null argument throws NullPointerException.
     */
    public static long convertServerDateToEpoch(String serverDate)
    {
        serverDate = serverDate.replace('T', ' ');

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long epochTime = 0;

        try
        {
            epochTime = sdf.parse(serverDate).getTime();
        }
        catch (ParseException e)
        {
            // nothing can be done here use default
        }

        return epochTime;
    }

    /**
     * Any exception, including a missing value key, falls back to the current time. A value that
     * fails to parse gives 0 instead, because convertServerDateToEpoch catches that case itself.
     */
    public static long getModifiedDateFromCloud(String assetId)
    {
        long epoch;
        try
        {
            JSONObject response = ARBlueHeronAPI.getInstance().executeAPI(ARBlueHeronAPI.API_LIST.GET_ASSETS_ID_METADATA_KEY, assetId, "modified");
            epoch = convertServerDateToEpoch(response.getString("value"));
        }
        catch (Exception e)
        {
            epoch = System.currentTimeMillis();
        }
        return epoch;
    }
    
    /**
     * -1 means the page number could not be read, whatever the cause.
     */
    public static int getLastViewedPageNumFromCloud(String assetId)
    {
        int pageNumber = -1;
        try
        {
            JSONObject response = ARBlueHeronAPI.getInstance().executeAPI(ARBlueHeronAPI.API_LIST.GET_ASSETS_ID_METADATA_KEY, assetId, ARConstants.CloudConstants.LAST_PAGENUM_TAG);
                pageNumber = response.getInt("value");
        }
        catch (Exception e)
        {
        }
        return pageNumber;
    }

    /**
     * Example: asset path docs/a.pdf becomes CLOUD_LOCAL_DIRECTORY/docs/a.pdf under the directory
     * chosen by getCloudCacheDir, returned as an absolute path.
     */
    public static String convertCloudPathToAbsolute(String assetPath)
    {
        assetPath = ARConstants.CloudConstants.CLOUD_LOCAL_DIRECTORY + File.separator + assetPath;
        return new File(getCloudCacheDir(), assetPath).getAbsolutePath();
    }

    public static boolean renameCloudFile(File currentFileOrDirectory, String currentFileName, String convertedFileName )
    {
        if (currentFileOrDirectory.isDirectory() && currentFileOrDirectory.canWrite())
        {
            File[] listOfChildren = currentFileOrDirectory.listFiles();
            boolean result = true;

            if (listOfChildren != null)
            {
                for (int i = 0; i < listOfChildren.length; i++)
                {
                    if (!(result = renameCloudFile(listOfChildren[i], currentFileName, convertedFileName)))
                        break;
                }
            }
            return result;
        }
        return true;
    }
    
    /**
     * A null URI, a malformed URL, or any protocol other than the HTTPS_STR constant gives false.
     */
    public static boolean isHttpsURI(String uri) {
        boolean success = false;
        if (uri != null) {
            try {
                URL url = new URL(uri);
                String protocol = url.getProtocol();
                if (protocol != null) {
                    success = ARConstants.CloudConstants.HTTPS_STR.equals(protocol);
                }
            } catch (MalformedURLException e) {
            }
        }
        return success;
    }

    /**
     * A plain string prefix test: the cache path is canonicalized but location is compared as
     * given, so it must already be canonical to match. An IOException from canonicalization gives
     * false.
     */
    public static boolean isFileInCloudCache(String location)
    {
        try
        {
            File cloudCacheDir = new File(getCloudCacheDir(), ARConstants.CloudConstants.CLOUD_LOCAL_DIRECTORY);
            if (location.startsWith(cloudCacheDir.getCanonicalPath()))
            {
                return true;
            }
        }
        catch (IOException e)
        {
        }

        return false;
    }
    
    /**
     * Expects language-country such as en-US; without a hyphen the second index throws
     * ArrayIndexOutOfBoundsException. The name is rendered in that same locale.
     */
    public static String getDisplayNameForLocale(String localeString)
    {
        String[] languageCountryArr = localeString.split("-");
        Locale locale = new Locale(languageCountryArr[0], languageCountryArr[1]);
        return locale.getDisplayName(locale);
    }

	/**
	 * More than one path gives false and an empty array gives true. A single path gives false if
	 * it is null or already inside the cloud cache.
	 */
	public static boolean showUploadOption(String[] files) {
		
		if(files.length > 1)
		{
			return false;
		}
		else
		{
			boolean retVal = true;
			for(int index = 0; index < files.length; ++index)
			{
				if(files[index] == null)
				{
					retVal = false;
					break;
				}
				
				if(ARCloudUtilities.isFileInCloudCache(files[index]))
				{
					retVal = false;
					break;
				}
			}
			
			return retVal;
		}
		
	}
	/**
	 * When signed out no task is created, so the completion handler is never passed on or called
	 * here.
	 */
	public static void refreshAuthentication(Context context, boolean backgroundNetworkRequest, ARRefreshAuthenticationAsyncTask.RefreshAuthenticationCompletionHandler refreshAuthenticationCompletionHandler)
	{
		if(ARServicesAccount.isSignedIn())
		{
			ARRefreshAuthenticationAsyncTask refreshAuthenticationAsyncTask = new ARRefreshAuthenticationAsyncTask(context, backgroundNetworkRequest, refreshAuthenticationCompletionHandler);
			refreshAuthenticationAsyncTask.execute();
		}
	}
}

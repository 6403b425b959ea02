package com.example.acrobatandroidlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.mellaria.echosignutils.MellariaConfig;
import com.adobe.mellaria.echosignutils.MellariaLog;
import com.example.acrobatandroidlib.ARConstants.CloudConstants.HTTP_METHOD_TYPE;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blue Heron Cloud API wrapper. Contains details about each API like uri,
 * required headers, type of http method to be used etc.
 */
public class ARBlueHeronAPI {

	public enum API_LIST
	{
		GET_ROOT,
		GET_FOLDERS_ID,
		GET_SESSION_DOWNLOAD_TOKEN,
		GET_ASSETS_ID,
		GET_USER_ME,	
		POST_ASSETS,
		PUT_ASSETS_ID,
		POST_FOLDERS_ID,
		DELETE_ASSETS_ID,
		GET_ASSETS_ID_METADATA_KEY,
		GET_USERS_ME_QUOTAS_STORAGE,
		POST_SEARCH,
		PUT_ASSETS_ID_METADATA_KEY,
		DELETE_FOLDERS_ID,
		PUT_FOLDERS_ID_METADATA_KEY,
		POST_UNMANAGED
	};
	
	public enum BASE_URI_TYPE
	{
		API,
		DOWNLOAD,
		UPLOAD,
		IMS
	};
	
	private String[] mBaseURI = new String[BASE_URI_TYPE.values().length];
	
	private static final String ACCEPT_HEADER_VALUE = "application/vnd.adobe.skybox+json;version=1";
	private static final String CONTENT_TYPE_HEADER_VALUE = "application/vnd.adobe.skybox+json;version=1; charset=utf-8";

	private static ARBlueHeronAPI sInstance;
	
	private Map<API_LIST, ARBlueHeronAPICall> mApiMap = new HashMap<API_LIST, ARBlueHeronAPICall>();

	private boolean mBaseURIpopulated = false;

	/**
	 * Synchronized so concurrent first calls create and register only one instance.
	 */
	public static synchronized ARBlueHeronAPI getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ARBlueHeronAPI();
		}
		return sInstance;
	}

	private ARBlueHeronAPI()
	{	
		registerAPIs();
	}
	
	/**
	 * All supported APIs should be registered here
	 */
	private void registerAPIs()
	{
		// One list is reused for every entry and cleared before each. This works only because
		// ARBlueHeronAPICall copies the list in its constructor. Without that copy, every call
		// would end up sharing the last set of headers.
		List<NameValuePair> authorizationHeaders = new ArrayList<NameValuePair>();
		// GET_ROOT
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall getRootApi = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.GET, true, authorizationHeaders);
		mApiMap.put(API_LIST.GET_ROOT, getRootApi);
		
		// GET_USER_ME
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall getUserMeApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.GET, true, authorizationHeaders);
		mApiMap.put(API_LIST.GET_USER_ME, getUserMeApiCall);

		// GET_FOLDERS_ID
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall getFolderIDApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.GET, true, authorizationHeaders);
		mApiMap.put(API_LIST.GET_FOLDERS_ID, getFolderIDApiCall);

		// GET_SESSION_DOWNLOAD_TOKEN
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall getDownloadTokenApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.GET, true, authorizationHeaders);
		mApiMap.put(API_LIST.GET_SESSION_DOWNLOAD_TOKEN, getDownloadTokenApiCall);

        // GET_ASSETS_ID
        authorizationHeaders.clear();
        // No Accept header and no access token are used here, so this request carries only the
        // client id header.
        ARBlueHeronAPICall getAssetsIdApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.DOWNLOAD, HTTP_METHOD_TYPE.GET, false, authorizationHeaders);
        mApiMap.put(API_LIST.GET_ASSETS_ID, getAssetsIdApiCall);

        // POST_ASSETS
        authorizationHeaders.clear();
        authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
        ARBlueHeronAPICall postAssetsApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.UPLOAD, HTTP_METHOD_TYPE.POST, true, authorizationHeaders);
        mApiMap.put(API_LIST.POST_ASSETS, postAssetsApiCall);

        // PUT_ASSETS_ID
        authorizationHeaders.clear();
        ARBlueHeronAPICall putAssetsIdApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.UPLOAD, HTTP_METHOD_TYPE.PUT, true, authorizationHeaders);
        mApiMap.put(API_LIST.PUT_ASSETS_ID, putAssetsIdApiCall);

        // POST_FOLDERS_ID
        authorizationHeaders.clear();
        authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
        authorizationHeaders.add(new BasicNameValuePair("Content-Type", CONTENT_TYPE_HEADER_VALUE));
        ARBlueHeronAPICall postFoldersIdApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.POST, true, authorizationHeaders);
        mApiMap.put(API_LIST.POST_FOLDERS_ID, postFoldersIdApiCall);

		// DELETE_ASSETS_ID
		authorizationHeaders.clear();
		ARBlueHeronAPICall deleteAssetsIdApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.DELETE, true, authorizationHeaders);
		mApiMap.put(API_LIST.DELETE_ASSETS_ID, deleteAssetsIdApiCall);

		// GET_ASSETS_ID_METADATA_KEY
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall getAssetsIdMetadataKeyApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.GET, true, authorizationHeaders);
		mApiMap.put(API_LIST.GET_ASSETS_ID_METADATA_KEY, getAssetsIdMetadataKeyApiCall);

		// GET_USERS_ME_QUOTAS_STORAGE
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall getUsersMeQuotasStorageApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.GET, true, authorizationHeaders);
		mApiMap.put(API_LIST.GET_USERS_ME_QUOTAS_STORAGE, getUsersMeQuotasStorageApiCall);

        // POST_SEARCH
        authorizationHeaders.clear();
        authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
        authorizationHeaders.add(new BasicNameValuePair("Content-Type", CONTENT_TYPE_HEADER_VALUE));
        ARBlueHeronAPICall postSearchApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.POST, true, authorizationHeaders);
        mApiMap.put(API_LIST.POST_SEARCH, postSearchApiCall);

		// PUT_ASSETS_ID_METADATA_KEY
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		authorizationHeaders.add(new BasicNameValuePair("Content-Type", CONTENT_TYPE_HEADER_VALUE));
		ARBlueHeronAPICall putAssetsIdMetadataKeyApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.PUT, true, authorizationHeaders);
		mApiMap.put(API_LIST.PUT_ASSETS_ID_METADATA_KEY, putAssetsIdMetadataKeyApiCall);

		// DELETE_FOLDERS_ID
		authorizationHeaders.clear();
		ARBlueHeronAPICall deleteFoldersIdApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.DELETE, true, authorizationHeaders);
		mApiMap.put(API_LIST.DELETE_FOLDERS_ID, deleteFoldersIdApiCall);

		// PUT_FOLDERS_ID_METADATA_KEY
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		authorizationHeaders.add(new BasicNameValuePair("Content-Type", CONTENT_TYPE_HEADER_VALUE));
		ARBlueHeronAPICall putFoldersIdMetadataKeyApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.API, HTTP_METHOD_TYPE.PUT, true, authorizationHeaders);
		mApiMap.put(API_LIST.PUT_FOLDERS_ID_METADATA_KEY, putFoldersIdMetadataKeyApiCall);

		// POST_UNMANAGED
		authorizationHeaders.clear();
		authorizationHeaders.add(new BasicNameValuePair("Accept", ACCEPT_HEADER_VALUE));
		ARBlueHeronAPICall postUnmanagedApiCall = new ARBlueHeronAPICall(BASE_URI_TYPE.UPLOAD, HTTP_METHOD_TYPE.POST, true, authorizationHeaders);
		mApiMap.put(API_LIST.POST_UNMANAGED, postUnmanagedApiCall);
	}
	
	/**
	 * Gets the relative api uri corresponding to the API, given the dynamic args, if any.
	 * 'args' are variable list of string which should not be null and should match the sequence and count of
	 * these type of string literal in the appropriate cloud api e.g. GET_FOLDER which takes a folder ID as parameter.
	 * Expects that String parameters constructed in uri for the resource have been encoded to be used in uri. 
	 * @param api one of {@link API_LIST}
	 * @return String
	 */
	public static String getApiUriEndpoint(API_LIST api,String ... args)
	{
		// Arguments are indexed without checking their count. Passing fewer than the endpoint
		// needs throws ArrayIndexOutOfBoundsException, and a null argument becomes the text "null"
		// in the path.
		int argsLength = args.length;
		String uri = "";
		
		switch(api)
		{
		case GET_ROOT:
		{
			uri = "root";
			break;
		}
		
		case GET_USER_ME:
		{
			uri = "users/me";
			break;
		}

		case GET_FOLDERS_ID:
		{
			uri = "folders/" + args[0] + "?metadata=name,content_type,object_type,size,modified";
			break;
		}

		case GET_SESSION_DOWNLOAD_TOKEN:
		{
			uri = "session/download_token";
			break;
		}

        case GET_ASSETS_ID:
			uri = "assets/" + args[0];
			break;

        case POST_ASSETS:
            uri = "assets";
            break;

        case PUT_ASSETS_ID:
            uri = "assets/" + args[0];
            break;

        case POST_FOLDERS_ID:
            uri = "folders/" + args[0];
            break;

		case DELETE_ASSETS_ID:
			uri = "assets/" + args[0];
			break;
			
		case GET_ASSETS_ID_METADATA_KEY:
			uri = "assets/" + args[0] + "/metadata/" + args[1];
			break;

		case GET_USERS_ME_QUOTAS_STORAGE:
			uri = "users/me/quotas/storage";
			break;

        case POST_SEARCH:
            uri = "search";
            break;

		case PUT_ASSETS_ID_METADATA_KEY:
			uri = "assets/" + args[0] + "/metadata/" + args[1];
			break;

		case DELETE_FOLDERS_ID:
			uri = "folders/" + args[0];
			break;

		case PUT_FOLDERS_ID_METADATA_KEY:
			uri = "folders/" + args[0] + "/metadata/" + args[1];
			break;

		case POST_UNMANAGED:
			uri = "unmanaged";
			break;

		// An unlisted value yields "", and getHttpRequest() then leaves the base URI unchanged.
		default:
			break;
		}
		return uri;
	}

	/**
	 * Get a valid HttpRequest instance that can be used to execute the api cloud request
	 * using <code>{@link ARCloudNetworkManager#executeHttpRequest(HttpRequestBase, HTTP_METHOD_TYPE)}</code>
	 * The access token for creating the HttpRequestBase instance is gathered automatically based on whether the
	 * corresponding cloud api requires it or not. The corresponding method {@link #requiresAccessToken(API_LIST)} can be used
	 * to determine if access token is required.
	 * @param api {@link API_LIST}
	 * @param args (dynamic parameters being passed in the request, e.g. for GET_ASSETS_ID_METADATA_KEY api pass assetID and metadataName)
	 * @return A valid HttpRequestBase instance
     */
	public HttpRequestBase getHttpRequest(ARBlueHeronAPI.API_LIST api, String... args) throws IOException, SocketTimeoutException, Exception {
		// Base URIs are fetched lazily on first use and again after invalidateBaseURI(). This
		// costs a network round trip, and its IOException or JSON failure propagates to the caller
		// before any request is built.
		if(!mBaseURIpopulated) {
			getBaseURIs();
		}
		// Every API_LIST value must be registered in registerAPIs(). An unregistered value returns
		// null here and fails with a NullPointerException, as it also does in getMethodType() and
		// requiresAccessToken().
		HttpRequestBase request = mApiMap.get(api).getHttpRequest();

		final String apiUri = getApiUriEndpoint(api, args);
		if (apiUri != null && apiUri.length() > 0)
		{
			try {
				request.setURI(new URI(request.getURI() + apiUri));
			} catch (URISyntaxException e) {
				MellariaLog.printStackTrace(e);
				throw e;
			}
		}
		if(requiresAccessToken(api))
		{
			// setHeader replaces any Authorization header already on the request, so only one
			// bearer token is ever sent.
			request.setHeader("Authorization", "Bearer " + ARCloudNetworkManager.getAccessToken());
		}
		return request;
	}

    /**
     * Executes the blue heron Cloud API
     * @param api
     * @param args
     * @return the JSONObject returned by the http request
     * @throws IOException
     * @throws SocketTimeoutException
     * @throws Exception
     */
	public JSONObject executeAPI(ARBlueHeronAPI.API_LIST api, String... args) throws IOException, SocketTimeoutException, Exception {
		HttpRequestBase requestBase = getHttpRequest(api, args);
		HTTP_METHOD_TYPE method = getMethodType(api);
		return ARCloudNetworkManager.executeHttpRequest(requestBase, method);
	}

	/**
	 * Returns the HTTP Method type corresponding to the given {@link API_LIST}
	 * @param cmdName one of the BlueHeron cloud APIs
	 * @return one of the supported HTTP method types {@link HTTP_METHOD_TYPE}
     */
	public HTTP_METHOD_TYPE getMethodType(ARBlueHeronAPI.API_LIST cmdName)
	{
		return mApiMap.get(cmdName).getMethodType();
	}
	
	/**
	 * Returns true if the given command requires access token, false otherwise
	 * @param cmdName
	 * @return false or true
	 */
	public boolean requiresAccessToken(ARBlueHeronAPI.API_LIST cmdName) {
		return mApiMap.get(cmdName).requiresAcessToken();
	}
	
	public static void getBaseURIs() throws IOException, SocketTimeoutException, Exception{
		String url = getMasterUri() + "/base_uris";

		HttpRequestBase request = new HttpGet(url);
		request.addHeader("Accept", ACCEPT_HEADER_VALUE);
		request.addHeader("x-api-client-id", ARConstants.BLUE_HERON_X_API_CLIENT_ID);
		String accessToken = ARCloudNetworkManager.getAccessToken();
		// A missing or empty token sends the request without an Authorization header instead of
		// "Bearer null" or "Bearer ".
		if(accessToken != null && !accessToken.isEmpty()) {
			request.addHeader("Authorization", "Bearer " + accessToken);
		}
		JSONObject responseObj = ARCloudNetworkManager.executeHttpRequest(request, ARConstants.CloudConstants.HTTP_METHOD_TYPE.GET);

		// This is the same singleton whose getHttpRequest() may have triggered this fetch.
		getInstance().populateBaseURIs(responseObj);

	}

	private static String getMasterUri() {
		String url = ARConstants.MASTER_URI_PRODUCTION;

		// Choosing a non-production master URI is possible only when MellariaConfig.PRE_RC is set.
		// Any stored value other than "Stage" or "Test" falls back to production.
		final boolean allowAlternateMasterUri = MellariaConfig.PRE_RC;
		if (allowAlternateMasterUri) {
			SharedPreferences pref = ARApp.getSingletonInstance().getAppContext().getSharedPreferences(ARConstants.CloudConstants.ADOBE_READER_PREFERENCES, Context.MODE_PRIVATE);
			String uriSelected = pref.getString(ARConstants.CloudConstants.MASTER_URI_KEY, ARConstants.CloudConstants.MASTER_URI_KEY_PROD);
			if (uriSelected.equals(ARConstants.CloudConstants.MASTER_URI_KEY_PROD)) {
				url = ARConstants.MASTER_URI_PRODUCTION;
			}
			else if (uriSelected.equals(ARConstants.CloudConstants.MASTER_URI_KEY_STAGE)) {
				url = ARConstants.CloudConstants.MASTER_URI_STAGE;
			}
			else if (uriSelected.equals(ARConstants.CloudConstants.MASTER_URI_KEY_TEST)) {
				url = ARConstants.CloudConstants.MASTER_URI_TEST;
			}
		}

		return url;
	}

	public void populateBaseURIs(JSONObject responseObj) throws IOException {
		try {
			String ims = responseObj.getString("ims");
			String api = responseObj.getString("api");
			String download = responseObj.getString("download");
			String upload = responseObj.getString("upload");
			// If any of the base URIs returned by master is not https, throw IOException
			if (ARCloudUtilities.isHttpsURI(ims) && ARCloudUtilities.isHttpsURI(api) && ARCloudUtilities.isHttpsURI(download)
					&& ARCloudUtilities.isHttpsURI(upload))
			{
				// Slots are addressed by enum ordinal, and the array is sized from
				// BASE_URI_TYPE.values(), so reordering or adding constants stays consistent.
				mBaseURI[BASE_URI_TYPE.IMS.ordinal()] = ims;
				mBaseURI[BASE_URI_TYPE.API.ordinal()] = api;
				mBaseURI[BASE_URI_TYPE.DOWNLOAD.ordinal()] = download;
				mBaseURI[BASE_URI_TYPE.UPLOAD.ordinal()] = upload;
				mBaseURIpopulated = true;
			}
			else
			{
				throw new IOException();
			}
		} catch (JSONException e) {
			throw new IOException();
		}
	}

	/**
	 * Returns null for every type until populateBaseURIs() has succeeded at least once.
	 */
	public String getBaseURI(BASE_URI_TYPE baseURIType) {
		return mBaseURI[baseURIType.ordinal()];
	}

	/**
	 * Only the flag is cleared; the stored URIs stay readable through getBaseURI() until the next
	 * successful fetch replaces them.
	 */
	public void invalidateBaseURI() {
		mBaseURIpopulated = false;
	}

	public boolean isBaseURIPopulated() {
		return mBaseURIpopulated;
	}
}

/*
 * Client session for a universal search service. getSession checks the product id and data
 * sources, then picks the endpoint from the current IMS environment. performSearch rebuilds the
 * JSON body in the shared requestJsonObject field (query, paging with a capped limit, a rendition
 * hint, MIME types, any parameters stored earlier by setAdditionalRequestParameters, and the
 * scope), posts it, parses the reply into per-source lists and updates hasNextPage. Metadata and
 * discarded-asset fetches reuse the same getResponse path. Because the body and hasNextPage are
 * instance fields rewritten by each search, extra parameters must be set before performSearch to
 * be sent, and hasNextPage reflects only the latest parsed reply.
 */
package com.adobe.creativesdk.foundation.internal.UniversalSearch.Network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudEndpoint;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceSession;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Enums.SearchDataSource;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Enums.SearchMetaDataResultType;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Enums.SearchSortOrder;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Enums.SearchSortOrderBy;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Errors.AdobeSearchCallException;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Models.SearchData;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.ParseModule.SearchResultsDataHolder;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.ParseModule.SearchResultsParser;
import com.adobe.creativesdk.foundation.internal.UniversalSearch.Utils.SearchResultParseUtil;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIMSEnvironment;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequest;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpRequestMethod;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpResponse;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpService;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkHttpTaskHandle;
import com.adobe.creativesdk.foundation.internal.net.AdobeNetworkRequestPriority;
import com.adobe.creativesdk.foundation.internal.net.IAdobeNetworkCompletionHandler;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.adobe.creativesdk.foundation.network.AdobeNetworkException;
import com.adobe.creativesdk.foundation.storage.AdobeAssetMimeTypes;
import com.adobe.creativesdk.foundation.storage.AdobeCreativeCloudAssetType;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.Charsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdobeSearchSession extends AdobeCloudServiceSession {
    private AdobeNetworkHttpService mHttpService;
    /**
     * Fair lock, held only while analyzeResponse looks at a status code.
     */
    private final Lock mMutex = new ReentrantLock(true);
    private String xProduct;
    private ArrayList<SearchDataSource> searchDataSourcesList;
    private JSONObject requestJsonObject;
    /**
     * True before any search has run; changed only when a response parses into a data holder.
     */
    private boolean hasNextPage = true;
    private static final String SEARCH_ENPOINT_STAGE = "https://adobesearch-stage.adobe.io/universal-search/v2/search";
    private static final String SEARCH_ENPOINT_PROD = "https://adobesearch.adobe.io/universal-search/v2/search";
    private static final String METHOD_TYPE_POST = "POST";
    private static String mEtag;
    /**
     * Replaced as a whole by each setAdditionalRequestParameters call, so an argument passed as
     * null there drops that key instead of keeping an earlier value.
     */
    private JSONObject additionalRequestParameters;

    private static final String TAG = AdobeSearchSession.class.getSimpleName();

    private AdobeSearchSession(AdobeCloudEndpoint endpoint, String xProduct, ArrayList<SearchDataSource> dataSources) {
        super(endpoint);
        this.xProduct = xProduct;
        this.searchDataSourcesList = dataSources;
    }

    public static AdobeSearchSession getSession(String xProduct, ArrayList<SearchDataSource> dataSources) {
        // Returns null for a null or empty product id or a null or empty source list, so callers
        // must check the result before using it.
        if (xProduct == null || xProduct.equals("") || dataSources == null || dataSources.size() == 0) {
            Log.e(TAG, "Invalid input to create a SearchSession");
            return null;
        }
        AdobeCloudEndpoint endpoint = AdobeSearchSession.getServiceEndpoint();
        AdobeSearchSession session = new AdobeSearchSession(endpoint, xProduct, dataSources);
        session.xProduct = xProduct;
        session.searchDataSourcesList = dataSources;
        return session;
    }

    private void addDataSourcesToRequest() {
        if (requestJsonObject == null) {
            requestJsonObject = new JSONObject();
        }
        JSONArray dataSourceArray = new JSONArray();
        // Each source's toString becomes one entry of the "scope" array, in list order.
        for (int j = 0; j < searchDataSourcesList.size(); j++) {
            dataSourceArray.put(searchDataSourcesList.get(j).toString());
        }
        try {
            requestJsonObject.put("scope", dataSourceArray);
        } catch (JSONException error) {
            Log.e(TAG, "Error in Adding Data sources to request : " + error.getMessage());
        }
    }

    private static AdobeCloudEndpoint getServiceEndpoint() {
        AdobeCloudEndpoint endPoint = null;
        try {
            // A URL that cannot be built is only logged, and the endpoint stays null.
            endPoint = new AdobeCloudEndpoint(null, new URL(getServiceEndpointURL()), AdobeCloudServiceType.AdobeCloudServiceTypeSearch);
        } catch (MalformedURLException e) {
            AdobeLogger.log(Level.DEBUG, TAG,
                    e.getMessage());
        }
        return endPoint;
    }


    private static String getServiceEndpointURL() {
        String endpointUrl = null;
        final AdobeAuthIdentityManagementService authService = AdobeAuthIdentityManagementService.getSharedInstance();
        AdobeAuthIMSEnvironment environment = authService.getEnvironment();
        // Only the Stage US and Production US environments map to a search URL; any other
        // environment logs an error and yields null.
        switch (environment) {
            case AdobeAuthIMSEnvironmentStageUS:
                endpointUrl = SEARCH_ENPOINT_STAGE;
                break;
            case AdobeAuthIMSEnvironmentProductionUS:
                endpointUrl = SEARCH_ENPOINT_PROD;
                break;

            default:
                Log.e(TAG, "An undefined authentication endpoint has been specified.");
                break;

        }
        return endpointUrl;
    }

    private void analyzeResponse(AdobeNetworkHttpResponse response) {
        // 200 passes silently, 304 logs at info level and any other code logs an error; nothing is
        // returned, so the caller parses the body whatever the status. The lock is released on
        // both the early-return and the normal path.
        mMutex.lock();
        switch (response.getStatusCode()) {
            case 200:
                break;

            case 304:
                Log.i(TAG, "statusCode: 304");
                mMutex.unlock();
                return;

            default:
                Log.e(TAG, "error: " + response.getStatusCode());
        }
        mMutex.unlock();

    }

    /**
     * Sets additional parameters that are merged into every search request.
     */
    public void setAdditionalRequestParameters(SearchSortOrder sortOrder, SearchSortOrderBy sortOrderBy, ArrayList<String> extensions, ArrayList<AdobeCreativeCloudAssetType> ccAssetTypes) {

        try {
            // A fresh object on every call, so parameters from a previous call do not carry over.
            additionalRequestParameters = new JSONObject();
            if (sortOrderBy != null) {
                additionalRequestParameters.put("sort_orderby", sortOrderBy.toString());
            }

            if (sortOrder != null) {
                additionalRequestParameters.put("sort_order", sortOrder.toString());
            }

            if (extensions != null) {
                JSONArray extensionArray = new JSONArray();
                for (int i = 0; i < extensions.size(); i++) {
                    extensionArray.put(extensions.get(i).toString());
                }
                additionalRequestParameters.put("file_name_extension", extensionArray);
            }

            if (ccAssetTypes != null) {
                JSONArray ccAssetTypeArray = new JSONArray();
                for (int i = 0; i < ccAssetTypes.size(); i++) {
                    // Asset types are sent by their getCcAssetType values, not by enum names.
                    ccAssetTypeArray.put(ccAssetTypes.get(i).getCcAssetType());
                }
                additionalRequestParameters.put("creative_cloud_asset_type", ccAssetTypeArray);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void addAdditionalParameters() {
        if (additionalRequestParameters != null) {
            // Each stored key is copied into the current request body, replacing a key of the same
            // name; it runs inside constructRequestBody after requestJsonObject has been recreated
            // there.
            Iterator<?> keys = additionalRequestParameters.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                try {
                    requestJsonObject.put(key, additionalRequestParameters.get(key));
                } catch (JSONException e) {
                    Log.e(TAG, "Error in adding the optional RequestParameters");
                }
            }
        }
    }

    private void addHintJsonObject(JSONObject requestBody) {
        try {
            JSONArray hintsArray = new JSONArray();
            JSONObject hintsObject = new JSONObject();
            // The body gets a "hints" array holding one object with creative_cloud_rendition_v2
            // set to true.
            hintsObject.put("creative_cloud_rendition_v2", true);
            hintsArray.put(hintsObject);
            requestBody.put("hints", hintsArray);
        } catch (JSONException error) {
            Log.e(TAG, "addHintJsonObject Error: " + error.getMessage());
        }
    }

    private boolean isEmpty(String data) {
        return data == null || data.length() == 0;
    }

    private void constructRequestBody(String configuredString, int startIndex, int limit, ArrayList<AdobeAssetMimeTypes> mimeTypes) {
        try {
            // Rebuilt from scratch so keys from the previous search, such as removed sort fields,
            // never leak into this one.
            requestJsonObject = new JSONObject();

            // A null or empty query leaves out the "q" key entirely rather than sending an empty
            // string.
            if (configuredString != null && !configuredString.equals("")) {
                requestJsonObject.put("q", configuredString);
            }

            requestJsonObject.put("locale", "en_US");
            requestJsonObject.put("start_index", startIndex);
            // The server limit is capped at 100: a limit of 250 is sent as 100, while 20 stays 20.
            int requestLimit = limit > 100 ? 100 : limit;
            requestJsonObject.put("limit", requestLimit);
            addHintJsonObject(requestJsonObject);
            if (mimeTypes != null) {
                JSONArray types = new JSONArray();

                for (int i = 0; i < mimeTypes.size(); i++) {
                    types.put(mimeTypes.get(i).getMimeType());
                }

                requestJsonObject.put("type", types);
            }
            addAdditionalParameters();
            // Scope is added last, after the optional parameters have been merged in.
            addDataSourcesToRequest();
        } catch (JSONException error) {
            Log.e(TAG, "Error in constructing request Body : " + error.getMessage());
        }
    }

    private Map<SearchDataSource, ArrayList<SearchData>> getListOfAssets(int startIndex, int limit, String response) {
        SearchResultsParser parser = new SearchResultsParser(response);
        SearchResultsDataHolder dataHolder = parser.parseSearchResponse();
        // When parsing yields no holder, hasNextPage keeps its previous value.
        if (dataHolder != null)
            hasNextPage = dataHolder.hasNextSetOfResults(startIndex);
        // Null tells performSearch that parsing failed, and it reports an error.
        return dataHolder != null ? dataHolder.getAssetsDataSourceMap() : null;
    }

    private Map<SearchDataSource, ArrayList<AdobeSearchCallException>> getListOfErrors(String response) {
        return SearchResultParseUtil.getListOfErrors(response);
    }


    public void performSearch(String searchString, int start_index, int limit, ArrayList<AdobeAssetMimeTypes> mimeTypes, final SearchOperationCallback searchOperationCallback) {
        // With no callback or no service, the search returns without any callback at all.
        if (searchOperationCallback == null) return;
        if (getService() == null) return;

        constructRequestBody(searchString, start_index, limit, mimeTypes);
        if (requestJsonObject == null) {
            searchOperationCallback.onError(null);
        }

        String sortOrderBy = "";
        String sortOrder = "";
        SearchSortOrder searchSortOrder = SearchSortOrder.ASCENDING;
        boolean shouldSortForAlphabetical = false;
        try {
            // getString throws when a key is absent, so without stored sort parameters the catch
            // only prints the trace and the body is sent as built, with no local sort.
            sortOrderBy = requestJsonObject.getString("sort_orderby");
            sortOrder = requestJsonObject.getString("sort_order");
            // Alphabetical sorting is done locally, so the sort parameters are not sent to the server
            if (sortOrderBy != null && SearchSortOrderBy.ALPHABETICAL.equalsName(sortOrderBy)) {
                requestJsonObject.remove("sort_orderby");
                requestJsonObject.remove("sort_order");
                shouldSortForAlphabetical = true;
                if (sortOrder != null) {
                    // Descending is used only when sort_order names DESCENDING; any other value
                    // keeps ascending order.
                    if (SearchSortOrder.DESCENDING.equalsName(sortOrder)) {
                        searchSortOrder = SearchSortOrder.DESCENDING;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Final copies let the anonymous response callback capture the sort decision.
        final boolean finalShouldSortForAlphabetical = shouldSortForAlphabetical;
        final SearchSortOrder finalSearchSortOrder = searchSortOrder;
        AdobeNetworkHttpRequest serviceRequest = makeServerRequest(AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, requestJsonObject.toString());
        getResponse(serviceRequest,
                new SearchSessionResponseCallback() {
                    @Override
                    public void onComplete(AdobeNetworkHttpResponse adobeNetworkHttpResponse) {
                        // analyzeResponse only logs, so the body is parsed regardless of the
                        // status code.
                        analyzeResponse(adobeNetworkHttpResponse);
                        // start_index is passed so the parsed holder can decide whether another
                        // page follows.
                        Map<SearchDataSource, ArrayList<SearchData>> assets = getListOfAssets(start_index, limit, adobeNetworkHttpResponse.getDataString());
                        if (assets == null) {
                            searchOperationCallback.onError(null);
                            return;
                        }
                        if (finalShouldSortForAlphabetical) {
                            // The alphabetical order removed from the request is applied here to
                            // the parsed result map.
                            assets = SearchResultParseUtil.sortByName(assets, finalSearchSortOrder);
                        }
                        searchOperationCallback.onSuccess(assets);
                    }

                    @Override
                    public void onError(AdobeNetworkException e) {
                        Log.e(TAG, "performSearch onComplete Error: " + e.getMessage());
                        // The exception's data is expected to carry the HTTP response under
                        // "Response". If there is no response body, the search callback gets a
                        // null error map.
                        AdobeNetworkHttpResponse response = e.getData() != null ? (AdobeNetworkHttpResponse) e.getData().get("Response") : null;
                        String responseStr = response != null ? response.getDataString() : null;
                        if (responseStr != null) {
                            Map<SearchDataSource, ArrayList<AdobeSearchCallException>> error = getListOfErrors(responseStr);
                            searchOperationCallback.onError(error);
                        } else {
                            searchOperationCallback.onError(null);
                        }
                    }
                });
    }


    /**
     * Returns null when there is no body to post.
     */
    private AdobeNetworkHttpRequest makeServerRequest(AdobeNetworkHttpRequestMethod requestMethod, String data) {

        if (isEmpty(data)) {
            Log.e(TAG, "makeServerRequest No Data to post");
            return null;
        }
        URL serviceUrl = null;
        try {
            // The base URL goes through URI and back to URL; on either exception serviceUrl stays
            // null and the request is still built.
            serviceUrl = new URI(getService().getBaseURL().toString()).toURL();
        } catch (URISyntaxException error) {
            Log.e(TAG, "URI Syntax Exception: " + error.getMessage());
        } catch (MalformedURLException error) {
            Log.e(TAG, "Malformed URL Exception: " + error.getMessage());
        }

        AdobeNetworkHttpRequest request = new AdobeNetworkHttpRequest();
        request.setUrl(serviceUrl);
        request.setRequestMethod(requestMethod);
        // Every request made here carries the product id from the session and a fixed "Main
        // Search" location header.
        request.getRequestProperties().put("x-Product", xProduct);
        request.getRequestProperties().put("x-Product-Location", "Main Search");

        // POST sets the UTF-8 body and the search content type, then falls through to the GET
        // case's return; a method other than these two yields null.
        switch (requestMethod) {
            case AdobeNetworkHttpRequestMethodPOST:
                request.setBody(data.getBytes(Charsets.UTF_8));
                request.setRequestProperty("Content-Type", "application/vnd.adobe.search-request+json");
            case AdobeNetworkHttpRequestMethodGET:
                return request;
        }
        return null;

    }


    private AdobeNetworkHttpTaskHandle getResponse(AdobeNetworkHttpRequest request, final SearchSessionResponseCallback responseCallback) {
        Handler theHandler = null;

        try {
            // Handler creation is guarded; if it throws, a null handler is passed on to the
            // service.
            theHandler = new Handler(Looper.getMainLooper());
        } catch (Exception exception) {
            Log.e(TAG, "getResponse" + exception.getMessage());
        }
        IAdobeNetworkCompletionHandler requestCompletionHandler = new IAdobeNetworkCompletionHandler() {
            @Override
            public void onSuccess(AdobeNetworkHttpResponse response) {
                responseCallback.onComplete(response);
            }

            @Override
            public void onError(AdobeNetworkException e) {
                responseCallback.onError(e);
            }
        };

        // The task handle is returned, but performSearch and the other callers do not keep it.
        return getService().getResponseForDataRequest(request, AdobeNetworkRequestPriority.NORMAL, requestCompletionHandler, theHandler);
    }

    /**
     * Fetch meta data of file asset
     */

    private void fetchFileMetaData(URI uri, final com.adobe.creativesdk.foundation.internal.UniversalSearch.Callbacks.SearchOperationCallback searchOperationCallback) {
        // The URI is split on "/content" and its first two pieces are joined with "/:metadata"
        // appended; for example ".../api/content/files/a.png" becomes
        // ".../api/files/a.png/:metadata".
        String[] parts = uri.toString().split("/content");
        String requestStr = parts[0] + parts[1] + "/:metadata";
        URI requestUri = null;
        try {
            requestUri = new URI(requestStr);
        } catch (URISyntaxException e) {
            Log.e(TAG, "fetchFileMetaData Error: " + e.getMessage());
        }
        AdobeNetworkHttpRequest request = new AdobeNetworkHttpRequest();
        try {
            request.setUrl(requestUri.toURL());
        } catch (MalformedURLException e) {
            Log.e(TAG, "fetchFileMetaData Error: " + e.getMessage());
        }
        request.setRequestMethod(AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET);
        getResponse(request,
                getResponseCallback(searchOperationCallback));
    }

    /**
     * Fetch meta data of folder asset
     */

    private void fetchFolderMetaData(URI uri, final com.adobe.creativesdk.foundation.internal.UniversalSearch.Callbacks.SearchOperationCallback searchOperationCallback) {
        // Folders and collections use the URI as given, with no rewriting.
        AdobeNetworkHttpRequest request = new AdobeNetworkHttpRequest();
        try {
            request.setUrl(uri.toURL());
        } catch (MalformedURLException e) {
            Log.e(TAG, "fetchFolderMetaData Error: " + e.getMessage());
        }
        request.setRequestMethod(AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodGET);
        getResponse(request,
                getResponseCallback(searchOperationCallback));
    }

    public void fetchSearchedAssetMetadata(URI uri, com.adobe.creativesdk.foundation.internal.UniversalSearch.Callbacks.SearchOperationCallback callback, SearchMetaDataResultType resultType) {
        // Folders and resource collections share one fetch; any other result type gets onError
        // without a request being sent.
        switch (resultType) {
            case SearchMetaDataResultTypeFile:
                fetchFileMetaData(uri, callback);
                break;
            case SearchMetaDataResultTypeFolder:
            case SearchMetaDataResultTypeResourceCollection:
                fetchFolderMetaData(uri, callback);
                break;
            default:
                callback.onError();
        }
    }

    private SearchSessionResponseCallback getResponseCallback(final com.adobe.creativesdk.foundation.internal.UniversalSearch.Callbacks.SearchOperationCallback callback) {
        return new SearchSessionResponseCallback() {
            @Override
            public void onComplete(AdobeNetworkHttpResponse response) {
                // The raw response body is handed over without a status check.
                callback.onSuccess(response.getDataString());
            }

            @Override
            public void onError(AdobeNetworkException e) {
                callback.onError();
            }
        };
    }

    /**
     * Posts the given request body to the search service and reports the response to the callback.
     */
    public void fetchDiscardedAssets(JSONObject requestBody, final SearchSessionResponseCallback responseCallback) {
        // A null callback makes this a no-op, and a null body fails with a bad-request error
        // before any network call.
        if (responseCallback == null) return;

        if (requestBody == null) {
            responseCallback.onError(new AdobeNetworkException(AdobeNetworkException.AdobeNetworkErrorCode.AdobeNetworkErrorBadRequest));
            return;
        }

        // Uses the same POST construction and headers as performSearch, but sends the caller's
        // body without the session's query, scope or extra parameters.
        AdobeNetworkHttpRequest serviceRequest = makeServerRequest(AdobeNetworkHttpRequestMethod.AdobeNetworkHttpRequestMethodPOST, requestBody.toString());
        getResponse(serviceRequest, responseCallback);
    }

    /**
     * True before the first search; afterwards it reflects the most recent response that parsed.
     */
    public boolean hasNextPage() {
        return hasNextPage;
    }
}

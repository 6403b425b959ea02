package com.adobe.libs.esignservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.adobe.libs.buildingblocks.utils.BBNetworkUtils;
import com.adobe.libs.buildingblocks.utils.BBSharedPreferencesUtils;
import com.adobe.libs.dcnetworkingandroid.DCHTTPError;
import com.adobe.libs.dcnetworkingandroid.DCJavaHTTPSession;
import com.adobe.libs.dcnetworkingandroid.DCMultipartHolder;
import com.adobe.libs.dcnetworkingandroid.DCRestClient;
import com.adobe.libs.dcnetworkingandroid.DCRestClientBuilder;
import com.adobe.libs.esignservices.services.response.ESBaseUriResponse;
import com.adobe.libs.esignservices.utils.ESConstants;
import com.adobe.libs.esignservices.utils.ESUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * This class is used to call MellaRia APIs. If no apiAccessPoint is known yet, it is fetched before the first api call.
 * Constructor of this class is private so only single instance is available which is accessed with static function getInstance
 * APIs are categorized based on the method of APIs. to call any category on APIs, separate get,post,put,delete functions are available.
 */
public class ESRestClient
{
    private DCRestClient mDCRestClient;
    private static volatile ESRestClient sRestClient;
    private static String mAccessPoint;
    /**
     * Shared by every call. Entries are added when a call is queued and removed on its terminal
     * callback or when a cancelled call is dropped.
     */
    private static LongSparseArray<CallStatus> mCallCancelStatusSparseArray = new LongSparseArray<>();
    private String BASE_URI_ENDPOINT = "baseUris/";
    /**
     * Set while a base URI fetch is in flight, so later calls queue instead of starting another
     * fetch.
     */
    private boolean isAccessAPIRunning = false;
    /**
     * Handlers of calls waiting for the access point. They are notified only if the fetch fails,
     * then cleared.
     */
    private final List<ESResponseHandler<Object>> mESResponseHandlers = Collections.synchronizedList(new ArrayList<ESResponseHandler<Object>>());
    /**
     * Api calls waiting for the access point. They are run once it is set, then cleared.
     */
    private final List<Runnable> mRunnables = Collections.synchronizedList(new ArrayList<Runnable>());
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";
    private static final int CONNECTION_TIMEOUT = 30;
    private static final int READ_WRITE_TIMEOUT = 60;
    private static final String X_API_CLIENT_ID = "x-api-client-id";
    private static final String X_API_USER = "x-api-user";
    private static final String REST_AUTHORIZAION_TOKEN = "Authorization";

    private static final String GET_WITH_MULTIPART = "GET_WITH_MULTIPART";
    private static final String POST_WITH_MULTIPART = "POST_WITH_MULTIPART";
    private static final String PUT_WITH_MULTIPART = "PUT_WITH_MULTIPART";

    private static final String GET = "GET";
    private static final String POST = "POST";
    private static final String PUT = "PUT";
    private static final String DELETE = "DELETE";
    private static final String ECHO_SIGN_PREFERENCES = "ECHO_SIGN_PREFERENCES";
    private static final String SIGN_ACCESS_POINT = "SIGN_ACCESS_POINT";

    /**
     * This class is used to store the paramters that its counterpart is called from apis
     * @param <T> data type of response
     */
    private class CallObject<T>
    {
        @SerializedName("mEndPoint")
        String mEndPoint;
        @SerializedName("mHeaders")
        HashMap<String ,String> mHeaders;
        @SerializedName("mBody")
        String mBody;
        @SerializedName("mType")
        Class<T> mType;
        @SerializedName("mResponseHandler")
        ESResponseHandler<T> mResponseHandler;
        @SerializedName("mMethod")
        String mMethod;
        @SerializedName("mFilePath")
        String mFilePath;
        @SerializedName("mDataHolderList")
        DCMultipartHolder.MultipartFormDataHolder[] mDataHolderList;
        @SerializedName("mAccessToken")
        String mAccessToken;
        @SerializedName("mCallStatus")
        CallStatus mCallStatus;

        /**
         * Body-based calls: PUT, POST, GET and DELETE. GET and DELETE pass a null body.
         */
        CallObject(final String endPoint, final HashMap<String ,String> headers, final String body, final Class<T> type, final ESResponseHandler<T> responseHandler, String method, String accessToken, CallStatus callStatus)
        {
            mEndPoint = endPoint;
            mHeaders = headers;
            mBody = body;
            mType = type;
            mResponseHandler = responseHandler;
            mMethod = method;
            mAccessToken = accessToken;
            mCallStatus = callStatus;
        }

        /**
         * Streaming download: there is no response type, and the result is written to filePath.
         */
        CallObject(final String endPoint, final HashMap<String ,String> headers, final String filePath,  final ESResponseHandler responseHandler, String method, String accessToken, CallStatus callStatus)
        {
            mEndPoint = endPoint;
            mHeaders = headers;
            mFilePath = filePath;
            mResponseHandler = responseHandler;
            mMethod = method;
            mAccessToken = accessToken;
            mCallStatus = callStatus;
        }

        /**
         * Multipart upload: the parts replace the string body.
         */
        CallObject(final String endPoint, final HashMap<String ,String> headers, final DCMultipartHolder.MultipartFormDataHolder[] dataHolderList, final ESResponseHandler<T> responseHandler, String method, String accessToken, CallStatus callStatus, Class<T> type)
        {
            mEndPoint = endPoint;
            mHeaders = headers;
            mDataHolderList = dataHolderList;
            mResponseHandler = responseHandler;
            mMethod = method;
            mType = type;
            mAccessToken = accessToken;
            mCallStatus = callStatus;
        }
    }

    /**
     * This class is used to store callId of the api call and its cancel status storing commonly used parameters for different calls
     */
    static class CallStatus
    {
        /**
         * Set by cancelCall and checked by every terminal callback and before the request starts.
         * Once set, the caller's handler gets no terminal callback.
         */
        boolean isCancelled;
        long callId;
        DCJavaHTTPSession.DCCallContext callContext;

        /**
         * Registers the status in the shared table before the call is queued so cancelCall can
         * find it straight away. If generateCallId returns an id that is already present,
         * LongSparseArray replaces the earlier status.
         */
        static CallStatus generateCallStatus(String endPoint, String method, byte[] body)
        {
            CallStatus callStatus = new CallStatus();
            callStatus.callId = ESUtils.generateCallId(endPoint, method, body);
            mCallCancelStatusSparseArray.put(callStatus.callId,callStatus);
            return callStatus;
        }
    }

    /**
     *
     * @return single instance of ESRestClient class
     */
    public static ESRestClient getInstance()
    {
        // Double-checked locking. The volatile field makes sure a thread that skips the lock sees
        // a fully built instance.
        if (sRestClient == null) {
            synchronized (ESRestClient.class) {
                if (sRestClient == null) {
                    sRestClient = new ESRestClient();
                }
            }
        }
        return sRestClient;
    }

    /**
     * set the access point stored in prefs for API call and
     * initialize the mDCRestClient using the access point (or the base url if none is stored) with multiple optional parameters.
     */
    private ESRestClient()
    {
        String baseUrl = MellaRiaContext.getInstance().getBaseUrl();
        // A persisted access point already carries the version suffix, so it is used as the base
        // url unchanged. The generic base url is used only when none is stored.
        String accessPoint = getStringFromAppPrefs(SIGN_ACCESS_POINT);
        // mAccessPoint is static but is set here, so it reflects the prefs from the moment the
        // single instance is built.
        mAccessPoint = accessPoint;

        DCRestClientBuilder builder = new DCRestClientBuilder(accessPoint != null ? accessPoint : baseUrl)
                .setReadWriteTimeOut(READ_WRITE_TIMEOUT)
                .setCachePolicy(1)
                .setConnectionTimeOut(CONNECTION_TIMEOUT)
                .setUserAgent(MellaRiaContext.getInstance().getServerApiUserAgent())
                .setXAPIClientID(MellaRiaContext.getInstance().getServerApiClientId())
                .setRetryOnConnectionFailure(true);

        mDCRestClient = new DCRestClient(builder.createDCRestClient());
    }

    /**
     * This function marks the api call as cancelled and cancels the running network call if any
     * @param callId is the unique callId of the api call
     */
    void cancelCall(long callId)
    {
        // Cancelling an id that is unknown or already finished does nothing.
        CallStatus callStatus = mCallCancelStatusSparseArray.get(callId);
        if (callStatus != null) {
            callStatus.isCancelled = true;
            if (callStatus.callContext != null) {
                // If the request has not started yet, callContext is null and only the flag is
                // set; onAccessTokenFetchCompletion then drops the call.
                mDCRestClient.cancelCall(callStatus.callContext);
            }
        }
    }

    /**
     * This is used to call PUT APIs of MellaRia with simple string arguments to transfer data across the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param body is the string representation of json body pass with the api call
     * @param type is the expected model class to parse the json response
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @param <T> is the data type of the parsed object of the api
     * @return the callId of the api call
     */
    public <T> long put(final String endPoint, final HashMap<String ,String> headers, final String body, final Class<T> type, final ESResponseHandler<T> responseHandler)
    {
        // body must be non-null, because its bytes feed the call id before anything runs.
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, PUT, body.getBytes());
        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                // The token is fetched on every call, so each request is built with whatever token
                // the client handler returns at that moment.
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject<T> callObject = new CallObject<>(endPoint, headers, body, type, responseHandler, PUT, accessToken, callStatus);
                        onAccessTokenFetchCompletion(callObject);
                    }

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            // The error message fills both fields of the error response.
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        // Returns as soon as the call is queued, before any token or network work. This is the id
        // cancelCall expects.
        return callStatus.callId;
    }

    /**
     * This is used to call POST APIs of MellaRia with simple string arguments to transfer data across the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param body is the string representation of json body pass with the api call
     * @param type is the expected model class to parse the json response
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @param <T> is the data type of the parsed object of the api
     * @return the callId of the api call
     */
    public <T> long post(final String endPoint, final HashMap<String ,String> headers, final String body, final Class<T> type, final ESResponseHandler<T> responseHandler)
    {
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, POST, body.getBytes());
        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject<T> callObject = new CallObject<>(endPoint, headers, body, type, responseHandler, POST, accessToken, callStatus);
                        onAccessTokenFetchCompletion(callObject)
                        ;
                    }

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        return callStatus.callId;
    }

    /**
     * This is used to call GET APIs of MellaRia with simple string arguments to transfer data across the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param type is the expected model class to parse the json response
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @param <T> is the data type of the parsed object of the api
     * @return the callId of the api call
     */
    public <T> long get(final String endPoint, final HashMap<String ,String> headers, final Class<T> type, final ESResponseHandler<T> responseHandler)
    {
        // GET and DELETE have no body, so the id comes from the endpoint and method alone.
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, GET, null);

        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject<T> callObject = new CallObject<>(endPoint, headers, null, type, responseHandler, GET, accessToken, callStatus);
                        onAccessTokenFetchCompletion(callObject);
                    }

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        return callStatus.callId;
    }

    /**
     * This is used to call DELETE APIs of MellaRia with simple string arguments to transfer data across the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param type is the expected model class to parse the json response
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @param <T> is the data type of the parsed object of the api
     * @return the callId of the api call
     */
    public <T> long delete(final String endPoint, final HashMap<String ,String> headers, final Class<T> type, final ESResponseHandler<T> responseHandler)
    {
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, DELETE, null);
        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject<T> callObject = new CallObject<>(endPoint, headers, null, type, responseHandler, DELETE, accessToken, callStatus);
                        onAccessTokenFetchCompletion(callObject);
                    }

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        return callStatus.callId;
    }

    /**
     * This is used to call PUT APIs of MellaRia to upload files with multipart over the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param dataHolderList is array of MultipartFormDataHolder containing the multipart arguments which would require for the api to run perfectly ex files
     * @param type is the expected model class to parse the json response
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @param <T> is the data type of the parsed object of the api
     * @return the callId of the api call
     */
    public <T> long putWithMultipart(final String endPoint, final HashMap<String, String> headers, final DCMultipartHolder.MultipartFormDataHolder[] dataHolderList, final Class<T> type, final ESResponseHandler<T> responseHandler)
    {
        // An array's toString is based on identity, not contents, so the callId depends on this
        // array instance. Two calls with equal parts in different arrays give different input
        // here.
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, PUT_WITH_MULTIPART, dataHolderList.toString().getBytes());
        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject<T> callObject = new CallObject<>(endPoint, headers, dataHolderList, responseHandler, PUT_WITH_MULTIPART, accessToken, callStatus, type);
                        onAccessTokenFetchCompletion(callObject);
                    }

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        return callStatus.callId;
    }

    /**
     * This is used to call POST APIs of MellaRia to upload files with multipart over the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param dataHolderList is array of MultipartFormDataHolder containing the multipart arguments which would require for the api to run perfectly ex files
     * @param type is the expected model class to parse the json response
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @param <T> is the data type of the parsed object of the api
     * @return the callId of the api call
     */
    public <T> long postWithMultipart(final String endPoint, final HashMap<String ,String> headers,final DCMultipartHolder.MultipartFormDataHolder[] dataHolderList, final Class<T> type, final ESResponseHandler<T> responseHandler)
    {
        // An array's toString is based on identity, not contents, so the callId depends on this
        // array instance rather than on the parts it holds.
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, POST_WITH_MULTIPART, dataHolderList.toString().getBytes());
        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject<T> callObject = new CallObject<>(endPoint, headers, dataHolderList, responseHandler, POST_WITH_MULTIPART, accessToken, callStatus, type);
                        onAccessTokenFetchCompletion(callObject);
}

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        return callStatus.callId;
    }

    /**
     * This is used to call GET APIs of MellaRia to download files with multipart over the network
     * @param endPoint is api endpoint which will be appended with base url
     * @param headers is headers to be pass with the api call
     * @param filePath is file path where the file need to be saved after the file downloaded while making calls
     * @param responseHandler is the object of ESResponseHandler to catch the response of the api
     * @return the callId of the api call
     */
    public long getWithStreaming(final String endPoint, final HashMap<String ,String> headers, final String filePath, final ESResponseHandler responseHandler)
    {
        // filePath must be non-null, because its bytes feed the call id.
        final CallStatus callStatus = CallStatus.generateCallStatus(endPoint, GET_WITH_MULTIPART, filePath.getBytes());
        runApi(new Runnable()
        {
            @Override
            public void run()
            {
                MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
                {
                    @Override
                    public void onFetchAccessToken(String accessToken)
                    {
                        CallObject callObject = new CallObject(endPoint, headers, filePath, responseHandler, GET_WITH_MULTIPART, accessToken, callStatus);
                        onAccessTokenFetchCompletion(callObject);
                    }

                    @Override
                    public void onError(DCHTTPError error)
                    {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
                        }
                    }
                };
                MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
            }
        }, responseHandler);
        return callStatus.callId;
    }

    /**
     * This function is commonly used to modify headers for every api before making the call
     * @param accessToken is oAuth 2.0 token to be pass as Authentication header in the api call
     * @param headers is headers to be pass with the api call, a new map is created if null
     * @param responseHandler is notified of an authentication failure if accessToken is null
     * @return the modified headers, or null if accessToken is null
     */
    private HashMap<String, String> modifyHeaders(String accessToken, HashMap<String, String> headers, ESResponseHandler responseHandler)
    {
        // The caller's map is changed in place whenever one is passed; only a null map is
        // replaced.
        if (headers == null) {
            headers = new HashMap<>();
        }

        String userId = MellaRiaContext.getInstance().getUserId();
        if (userId != null) {
            headers.put(X_API_USER, userId);
        }

        // User and client id headers are added before the token check, so they are on the map even
        // when null is returned.
        String clientID = MellaRiaContext.getInstance().getServerApiClientId();
        if (clientID != null) {
            headers.put(X_API_CLIENT_ID, clientID);
        }

        // A null token ends the call here. The handler receives OnAuthenticationFailure and the
        // caller must stop when it sees null.
        if (accessToken == null) {
            if (responseHandler != null) {
                responseHandler.OnAuthenticationFailure();
            }
            return null;
        } else {
            // Any Authorization header from the caller or an earlier attempt is overwritten.
            headers.put(REST_AUTHORIZAION_TOKEN, "Bearer " + accessToken);
            return headers;
        }
    }

    /**
     * This function is used to create a queue for random async apis which include other apis to fetch the access point dynamically
     * if access point is null then this function would be called
     * @param runnableForAccessPoint is actual runnable of the requested api
     * @param responseHandlerForAccessPoint is the actual responsehandler used to give back parsed objects of the request apis
     */
    private void getAccessPointByBaseUriApi(final Runnable runnableForAccessPoint, final ESResponseHandler<Object> responseHandlerForAccessPoint)
    {
        // Once an access point is known the api runs at once and nothing is queued. Otherwise only
        // the first caller starts the fetch; every caller, including that one, is queued below.
        if (mAccessPoint != null) {
            if (runnableForAccessPoint != null) {
                runnableForAccessPoint.run();
            }
            return;
        } else if (!isAccessAPIRunning) {
            isAccessAPIRunning = true;
            getAccessPointByBaseUri(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each queued runnable is an api call's token fetch. mAccessPoint is set by
                    // now, so those calls go straight to the server.
                    for (Runnable runnable : mRunnables) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                    resetBaseURIHandlers();
                }
            }, new ESResponseHandler<Object>() {
                @Override
                public void OnSuccess()
                {
                    for (ESResponseHandler responseHandler : mESResponseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.OnSuccess();
                        }
                    }
                    resetBaseURIHandlers();
                }

                @Override
                public void OnSuccess(Object response, Headers headers)
                {
                    for (ESResponseHandler responseHandler : mESResponseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.OnSuccess(response, headers);
                        }
                    }
                    resetBaseURIHandlers();
                }

                @Override
                public void OnFailure(int code, ESErrorResponse errorResponse)
                {
                    for (ESResponseHandler responseHandler : mESResponseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.OnFailure(code, errorResponse);
                        }
                    }
                    resetBaseURIHandlers();
                }

                @Override
                public void OnAuthenticationFailure()
                {
                    for (ESResponseHandler responseHandler : mESResponseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.OnAuthenticationFailure();
                        }
                    }
                    resetBaseURIHandlers();
                }

                @Override
                public void OnNetworkFailure()
                {
                    for (ESResponseHandler responseHandler : mESResponseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.OnNetworkFailure();
                        }
                    }
                    resetBaseURIHandlers();
                }

                @Override
                public void sendHTTPProgress(long bytesTransfered, long totalSize)
                {
                    for (ESResponseHandler responseHandler : mESResponseHandlers) {
                        if (responseHandler != null) {
                            responseHandler.sendHTTPProgress(bytesTransfered, totalSize);
                        }
                    }
                }
            });
        }
        // Queued runnables run after the access point is set. Queued handlers are told only if the
        // fetch itself fails. Null entries from fetchAccessPoint are skipped when the lists are
        // drained.
        mRunnables.add(runnableForAccessPoint);
        mESResponseHandlers.add(responseHandlerForAccessPoint);
    }

    /**
     * This function is used to fetch the accesspoint from server and save it in SharedPreference on successful api.
     * @param runnable is run once the access point is set
     * @param responseHandler is notified if fetching the access point fails
     */
    private void getAccessPointByBaseUri(final Runnable runnable, final ESResponseHandler<Object> responseHandler)
    {
        MellaRiaContext.AccessTokenFetchListener accessTokenFetchListener = new MellaRiaContext.AccessTokenFetchListener()
        {
            @Override
            public void onFetchAccessToken(String accessToken)
            {
                HashMap<String, String> headers = modifyHeaders(accessToken, null, responseHandler);
                if (headers != null) {
                    // BASE_URI_ENDPOINT is relative, so it resolves against the current base url.
                    // Whenever this runs, mAccessPoint is null and that base url is the generic
                    // one from MellaRiaContext.
                    mDCRestClient.get(BASE_URI_ENDPOINT, headers, new DCRestClient.DCCompletionHandler()
                    {
                        @Override
                        public void onHttpSuccess()
                        {

                        }

                        @Override
                        public void onHttpSuccess(retrofit2.Response<ResponseBody> response, long dataSizeInBytes, boolean dataInFilePath)
                        {
                            ESBaseUriResponse baseUriResponse = null;
                            if (response != null && ESUtils.isResponseTypeApplicationJson(response)) {
                                baseUriResponse = ESUtils.getResponse(response.body(), ESBaseUriResponse.class);
                            }

                            if (baseUriResponse != null) {
                                setAccessPoint(baseUriResponse.getApiAccessPoint());
                                // The base url must be switched before the queued calls run, or
                                // they would still go to the generic base url.
                                mDCRestClient.setBaseUrl(mAccessPoint);
                                runnable.run();
                            } else {
                                // 505 is a synthetic code meaning the body was missing, not JSON,
                                // or could not be parsed.
                                responseHandler.OnFailure(505, new ESErrorResponse("NULL_RESPONSE_RECEIVED_FROM_SERVER", "NULL_RESPONSE_RECEIVED_FROM_SERVER"));
                            }
                        }

                        @Override
                        public void onHTTPError(DCHTTPError error)
                        {
                            ESUtils.handleFailure(error, responseHandler);
                        }

                        @Override
                        public void sendHTTPProgress(long bytesTransfered, long totalSize)
                        {
                            responseHandler.sendHTTPProgress(bytesTransfered, totalSize);
                        }

                        @Override
                        public void onNetworkFailure()
                        {
                            responseHandler.OnNetworkFailure();
                        }
                    });
                }
            }

            @Override
            public void onError(DCHTTPError error)
            {
                responseHandler.OnFailure(error.getErrorCode(), new ESErrorResponse(error.getErrorResponseMessage(), error.getErrorResponseMessage()));
            }
        };
        MellaRiaContext.getInstance().getClientHandler().getAccessToken(accessTokenFetchListener);
    }

    /**
     * This function is used to clear list of handlers which was created in order to catch fetch access point api calls.
     */
    private void resetBaseURIHandlers()
    {
        // Clearing the flag lets the next call without an access point start a new fetch.
        isAccessAPIRunning = false;
        mRunnables.clear();
        mESResponseHandlers.clear();
    }

    /**
     * This function is used to set access point returned in the ESBaseUriResponse object in mAccessPoint and also store in local prefs.
     * @param accessPoint returned from ESBaseUriResponse object.
     */
    private void setAccessPoint(String accessPoint)
    {
        // The version suffix is joined with no separator, so the value returned by the server must
        // already end in a slash. The result is what gets persisted, so the constructor can read
        // it back and use it as the base url directly.
        mAccessPoint = accessPoint + "api/rest/v6/";
        putStringInAppPrefs(SIGN_ACCESS_POINT, mAccessPoint);
    }

    /**
     * This function is called if any INVALID_API_ACCESS_POINT error code received to reset the access point stored in shared prefs
     * and clear the queued handlers of the access point fetch.
     */
    void resetAccessPoint()
    {
        // Switches back to the generic base url and forgets the stored access point, so the next
        // call fetches a new one. Once the pref is removed, a later construction also starts from
        // the base url.
        mDCRestClient.setBaseUrl(MellaRiaContext.getInstance().getBaseUrl());
        mAccessPoint = null;
        removeStringInAppPrefs(SIGN_ACCESS_POINT);
        // Clears the fetch-in-progress flag and the queued calls, so the next runApi starts a
        // fresh fetch.
        resetBaseURIHandlers();
    }

    /**
     * This function is used to fetch the access point from the server if it is not known yet.
     */
    public void fetchAccessPoint()
    {
        // Null runnable and handler: the access point is only fetched and stored, and nothing is
        // called back.
        getAccessPointByBaseUriApi(null, null);
    }

    /**
     * This function is run commonly on firing api call, first it checks network conditions and then either calls
     * the api or if access point is null run a request to fetch access point
     * @param runnable is the api call to run
     * @param responseHandler is notified of a network failure
     */
    private void runApi(Runnable runnable, ESResponseHandler responseHandler)
    {
        // The connectivity check comes first, so an offline call never triggers an access point
        // fetch or a token fetch.
        if (BBNetworkUtils.isNetworkAvailable(MellaRiaContext.getInstance().getAppContext())) {
            // Calls made before any access point is known wait in the queue of
            // getAccessPointByBaseUriApi.
            if (mAccessPoint == null) { // in case first api called before access point api.
                getAccessPointByBaseUriApi(runnable, responseHandler);
            } else {
                runnable.run();
            }
        } else {
            responseHandler.OnNetworkFailure();
        }
    }

    /**
     * This function is used to run network api when access token is fetched and success or failure error handling
     * @param callObject is the object of CallObject<T> containing parameters of api call
     * @param <T> is the data type of the parsed object of the api
     */
    private <T> void onAccessTokenFetchCompletion(final CallObject<T> callObject)
    {
        // A call cancelled while its token was being fetched is dropped here, before any request
        // is made, and its status entry is released. This happens before modifyHeaders runs.
        if (callObject.mCallStatus.isCancelled) {
            mCallCancelStatusSparseArray.remove(callObject.mCallStatus.callId);
            return;
        }

        HashMap<String, String> headers = modifyHeaders(callObject.mAccessToken, callObject.mHeaders, callObject.mResponseHandler);

        // A null result means the token was null, and modifyHeaders has already sent
        // OnAuthenticationFailure.
        if (headers == null) {
            return;
        }

        DCRestClient.DCCompletionHandler responseHandler = getDCResponseHandler(callObject);
        DCJavaHTTPSession.DCCallContext dcCallContext = null;

        // The switch runs on the method constants. An unknown method starts no request and leaves
        // the stored context null.
        switch (callObject.mMethod) {
            case PUT:
                dcCallContext = mDCRestClient.put(callObject.mEndPoint, headers, callObject.mBody, responseHandler);
                break;
            case POST:
                dcCallContext = mDCRestClient.post(callObject.mEndPoint, headers, callObject.mBody, responseHandler);
                break;
            case GET:
                dcCallContext = mDCRestClient.get(callObject.mEndPoint, headers, responseHandler);
                break;
            case DELETE:
                dcCallContext = mDCRestClient.delete(callObject.mEndPoint, headers, responseHandler);
                break;
            case POST_WITH_MULTIPART:
                dcCallContext = mDCRestClient.postWithMultipart(callObject.mEndPoint, headers, callObject.mDataHolderList, responseHandler);
                break;
            case PUT_WITH_MULTIPART:
                dcCallContext = mDCRestClient.putWithMultipart(callObject.mEndPoint, headers, callObject.mDataHolderList, responseHandler);
                break;
            case GET_WITH_MULTIPART:
                dcCallContext = mDCRestClient.getWithStreaming(callObject.mEndPoint, headers, callObject.mFilePath, responseHandler);
                break;
        }
        // The context is stored only after the request has started. A cancelCall made before this
        // point just sets the flag, and the callbacks then stay silent.
        callObject.mCallStatus.callContext = dcCallContext;
    }

    /**
     * This functionis used to handle INVALID_API_ACCESS_POINT error code and re-fetch access point and repeat the api call
     * @param srcCallObject is the object of CallObject<T> containing parameters of the failed api call
     * @param <T> is the data type of the parsed object of the api
     */
    private <T> void onInvalidAccessPointError(final CallObject<T> srcCallObject)
    {
        // Calls the public method again, so the retry gets a new callId; the id returned to the
        // caller for the first attempt no longer cancels it. The access point is reset only while
        // it is still set, so the first retry starts a new base URI fetch and any later ones
        // queue behind it.
        if (mAccessPoint != null) {
            resetAccessPoint();
        }
        switch (srcCallObject.mMethod) {
            case PUT:
                // mHeaders was already filled with auth headers by the first attempt;
                // modifyHeaders overwrites Authorization with the freshly fetched token.
                put(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mBody, srcCallObject.mType, srcCallObject.mResponseHandler);
                break;
            case POST:
                post(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mBody, srcCallObject.mType, srcCallObject.mResponseHandler);
                break;
            case GET:
                get(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mType, srcCallObject.mResponseHandler);
                break;
            case DELETE:
                delete(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mType, srcCallObject.mResponseHandler);
                break;
            case POST_WITH_MULTIPART:
                postWithMultipart(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mDataHolderList, srcCallObject.mType, srcCallObject.mResponseHandler);
                break;
            case PUT_WITH_MULTIPART:
                putWithMultipart(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mDataHolderList, srcCallObject.mType, srcCallObject.mResponseHandler);
                break;
            case GET_WITH_MULTIPART:
                getWithStreaming(srcCallObject.mEndPoint, srcCallObject.mHeaders, srcCallObject.mFilePath, srcCallObject.mResponseHandler);
                break;
        }
    }

    /**
     * This function is used to return DCCompletionHandler parsing the response from server and sending it to
     * its listener class from retrofit2 response.
     * @param callObject is the object of CallObject<T> containing parameters of api call
     * @param <T> is the data type of the parsed object of the api
     * @return the completion handler for the api call
     */
    private <T> DCRestClient.DCCompletionHandler getDCResponseHandler(final CallObject<T> callObject)
    {
        return new DCRestClient.DCCompletionHandler()
        {
            @Override
            public void onHttpSuccess()
            {
                if (!callObject.mCallStatus.isCancelled) {
                    callObject.mResponseHandler.OnSuccess();
                    mCallCancelStatusSparseArray.remove(callObject.mCallStatus.callId);
                }
            }

            @Override
            public void onHttpSuccess(Response<ResponseBody> response, long dataSizeInBytes, boolean dataInFilePath)
            {
                if (!callObject.mCallStatus.isCancelled) {
                    T responseObject = null;
                    if (response != null && ESUtils.isResponseTypeApplicationJson(response)) {
                        responseObject = ESUtils.getResponse(response.body(), callObject.mType);
                    }

                    // Parsed JSON wins. With no parsed object, streaming calls report success with
                    // nulls because the body went to mFilePath. A successful POST with no JSON
                    // body gets the raw Response as its object. Anything else is reported as a
                    // synthetic 505.
                    if (responseObject != null) {
                        // Every terminal callback releases the status entry, but only when the
                        // call was not cancelled.
                        callObject.mResponseHandler.OnSuccess(responseObject, response.headers());
                    } else if (callObject.mMethod.equals(GET_WITH_MULTIPART)) {
                        callObject.mResponseHandler.OnSuccess(null, null);
                    } else if (callObject.mMethod.equals(POST) && response.isSuccessful()) {
                        callObject.mResponseHandler.OnSuccess((T) response, response.headers());
                    } else {
                        callObject.mResponseHandler.OnFailure(505, new ESErrorResponse("NULL_RESPONSE_RECEIVED_FROM_SERVER", "NULL_RESPONSE_RECEIVED_FROM_SERVER"));
                    }
                    mCallCancelStatusSparseArray.remove(callObject.mCallStatus.callId);
                }
            }

            @Override
            public void onHTTPError(DCHTTPError error)
            {
                if (!callObject.mCallStatus.isCancelled) {
                    // Only a 403 whose parsed code is INVALID_API_ACCESS_POINT resets the access
                    // point and reissues the call; any other 403 goes through the normal failure
                    // path.
                    if (error.getErrorCode() == ESConstants.STATUS_CODE_403) {
                        ESErrorResponse errorResponse = ESUtils.getErrorResponse(error);
                        if (errorResponse != null && TextUtils.equals(errorResponse.getCode(), "INVALID_API_ACCESS_POINT")) {
                            onInvalidAccessPointError(callObject);
                        } else {
                            ESUtils.handleFailure(error, callObject.mResponseHandler);
                        }
                    } else {
                        ESUtils.handleFailure(error, callObject.mResponseHandler);
                    }
                    // The entry for the failed attempt is removed even when a retry was issued,
                    // because the retry registers its own callId.
                    mCallCancelStatusSparseArray.remove(callObject.mCallStatus.callId);
                }
            }

            @Override
            public void sendHTTPProgress(long bytesTransfered, long totalSize)
            {
                // Progress is forwarded even after cancellation, unlike the terminal callbacks.
                callObject.mResponseHandler.sendHTTPProgress(bytesTransfered, totalSize);
            }

            @Override
            public void onNetworkFailure()
            {
                if (!callObject.mCallStatus.isCancelled) {
                    callObject.mResponseHandler.OnNetworkFailure();
                    mCallCancelStatusSparseArray.remove(callObject.mCallStatus.callId);
                }
            }
        };
    }

    /**
     * This function is used to commonly read from shared prefs
     * @param key is the key of the stored value
     * @return the stored value or null
     */
    private String getStringFromAppPrefs(String key)
    {
        // Returns null when nothing is stored, and the constructor relies on that to fall back to
        // the base url.
        return MellaRiaContext.getInstance().getAppContext().getSharedPreferences(ECHO_SIGN_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * This function is used to commonly store in shared prefs
     * @param key is the key of the value
     * @param value is the value to store
     */
    private void putStringInAppPrefs(String key, String value)
    {
        BBSharedPreferencesUtils.putString(MellaRiaContext.getInstance().getAppContext().getSharedPreferences(ECHO_SIGN_PREFERENCES, Context.MODE_PRIVATE), key, value);
    }

    /**
     * This function is used to commonly remove data from shared prefs
     * @param key is the key of the value to remove
     */
    private void removeStringInAppPrefs(String key)
    {
        SharedPreferences.Editor editor = MellaRiaContext.getInstance().getAppContext().getSharedPreferences(ECHO_SIGN_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        // apply writes to disk in the background; the in-memory prefs reflect the removal straight
        // away.
        editor.apply();
    }
}

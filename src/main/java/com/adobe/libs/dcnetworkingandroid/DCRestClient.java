/*
 * Wraps an HTTP session object with one method per HTTP verb and call style: callers pass a URL, a
 * header map and a body, and get back either a cancellable call context (asynchronous, with
 * results through DCCompletionHandler) or a retrofit Response (synchronous, which may throw
 * IOException). Every verb method follows the same order: the session creates a DCRequest, then
 * the body, response file or multipart parts are attached, then invokeRequest or
 * invokeRequestSynchronously adds the caller headers and a call-id header before handing the
 * request to the session. One session and one model are shared by all calls on an instance;
 * setBaseUrl changes the model and builds a new session from it.
 */
package com.adobe.libs.dcnetworkingandroid;

import com.adobe.libs.buildingblocks.utils.BBFileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DCRestClient
{
    /**
     * Content type for every string or byte body sent through the session's setRequestBody. It is
     * JSON unless setContentType changes it, and a change applies to all later calls on this
     * instance, not to one request.
     */
    private String mContentType = "application/json; charset=utf-8";

    /**
     * Every request, header addition and cancellation goes through this session. It stays null
     * until init runs.
     */
    protected DCJavaHTTPSession mDCHttpSession;

    /**
     * Kept so that setBaseUrl can change the URL and build a new session from the same model
     * object.
     */
    private DCRestClientModel mDCRestClientModel;

    /**
     * Callbacks for the asynchronous methods; which of them fires for a given call is decided by
     * the session, not by this class.
     */
    public interface DCCompletionHandler
    {
        /**
         *
         * @param dcError: The error occured during the HTTPS call. Further information of the error can
         *                 be found in the DCHTTPError object
         */
        void onHTTPError(DCHTTPError dcError);

        /**
         * Invoked when it is a successful call. The response is proxied as a retrofit2.Response object
         * @param response : retrofit2.Response object that contains the response body.
         * @param bytesRead: The number of bytes read while receiving data
         * @param done: To identify the completion of a response
         */
        void onHttpSuccess(Response<ResponseBody> response, long bytesRead, boolean done);
        void onHttpSuccess();
        void onNetworkFailure();

        //Called when HTTP Upload/Download progress is reported
        void sendHTTPProgress(long bytesRead, long contentLength);
    }

    public DCRestClient(DCRestClientModel dcRestClientModel)
    {
        init(dcRestClientModel);
    }

    // Leaves the client uninitialized; use DCRestClient(DCRestClientModel) instead
    public DCRestClient(String baseUrl, int cachePolicy, int timeOut)
    {

    }

    private void init(DCRestClientModel dcRestClientModel)
    {
        mDCRestClientModel = dcRestClientModel;

        // The session is built from the same model object this client keeps, so the URL change
        // setBaseUrl makes to the model is what the new session is built from.
        mDCHttpSession = new DCJavaHTTPSession(dcRestClientModel);
    }

    /**
     * Progress callbacks for request upload and response download. Both have empty defaults, so an
     * implementation overrides only the direction it needs; deleteSync passes null here.
     */
    public interface DCProgressHandler
    {
        /**
         *
         * @param totalBytesRead: Total read bytes
         * @param contentLength: Maximum number the bytes to be read
         */
        default void onResponseProgress(long totalBytesRead, long contentLength, boolean done)
        {
        }

        /**
         *
         * @param totalBytesWritten: Total bytes written
         * @param contentLength: Maximum number of bytes to write
         */
        default void onRequestProgress(long totalBytesWritten, long contentLength)
        {
        }
    }

    /**
     * Lets a synchronous caller learn a call's id before the blocking request starts, so another
     * thread can pass that id to cancelActiveCalls.
     */
    public interface RequestHandler
    {
        void onCallIDReceived(long callId);
    }

    // Updates the base URL and recreates the HTTP session with it
    public void setBaseUrl(String baseUrl)
    {
        // The model is changed in place, so any other client holding the same model object also
        // sees the new URL, though that client's session is not rebuilt here.
        mDCRestClientModel.setBaseUrl(baseUrl);
        mDCHttpSession = new DCJavaHTTPSession(mDCRestClientModel);
    }

    public void setRequestTimeout(int requestTimeout)
    {
        // Applies to the session that is current at the time of the call.
        mDCHttpSession.setRequestTimeout(requestTimeout);
    }

    public DCJavaHTTPSession.DCCallContext put(String urlString, HashMap<String, String> requestHeaders, String requestBody,
                                              DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("PUT", urlString);

        mDCHttpSession.setRequestBody(request, mContentType, requestBody);

        // multipartCall is false because the body is a single string, and no progress handler is
        // supplied for this call.
        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler,null);
    }

    /**
     * Same as put, but it blocks the calling thread and takes the body as bytes, using the current
     * content type. An I/O failure comes back as an IOException, not as a callback.
     */
    public Response putSynchronously(String urlString, HashMap<String, String> requestHeaders, byte[] requestBody,
                                         DCProgressHandler progressHandler) throws IOException
    {
        DCRequest request = mDCHttpSession.initRequest("PUT", urlString);

        mDCHttpSession.setRequestBody(request, mContentType, requestBody);

        return invokeRequestSynchronously(request, requestHeaders, false, progressHandler);
    }


    public DCJavaHTTPSession.DCCallContext post(String urlString, HashMap<String, String> requestHeaders, String requestBody,
                                            DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("POST", urlString);

        mDCHttpSession.setRequestBody(request, mContentType, requestBody);

        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler,null);
    }

    /**
     * Returns the raw retrofit response. As with any OkHttp response body, the caller owns the
     * body and must close it.
     */
    public Response<ResponseBody> postSynchronously(String urlString, HashMap<String, String> requestHeaders, String requestBody,
                                            DCProgressHandler progressHandler) throws IOException
    {
        DCRequest request = mDCHttpSession.initRequest("POST", urlString);

        mDCHttpSession.setRequestBody(request, mContentType, requestBody);

        return invokeRequestSynchronously(request, requestHeaders, false, progressHandler);
    }

    /**
     * Sends a body with the current content type and asks the session to write the response to
     * responsePath; unlike the other asynchronous methods, it returns no call context.
     */
    public void postWithStreaming(String urlString, HashMap<String, String> requestHeaders, String responsePath, String requestBody,
                                   DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("POST", urlString);

        mDCHttpSession.setRequestBody(request, mContentType, requestBody);

        mDCHttpSession.setResponseFilePath(request, responsePath);

        invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler,null);
    }

    public DCJavaHTTPSession.DCCallContext get(String urlString, HashMap<String, String> requestHeaders,
                                           DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("GET", urlString);

        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler,null);
    }

    /**
     * Marks the request as expecting a multipart response and sets the chunked flag. multipartCall
     * stays false, as for every call here that attaches no multipart form data.
     */
    public Response getSyncCallWithMultipartResponse(String urlString, HashMap<String, String> requestHeaders,
                                                     boolean isChunkedCall, DCProgressHandler progressHandler) throws IOException
    {
        DCRequest request = mDCHttpSession.initRequest("GET", urlString);

        request.setChunkedCall(isChunkedCall);

        request.setMultiPartResponseExpected(true);

        return invokeRequestSynchronously(request, requestHeaders, false, progressHandler);
    }

    public Response getSyncCall(String urlString, HashMap<String, String> requestHeaders,
                                DCProgressHandler progressHandler) throws IOException
    {
        DCRequest request = mDCHttpSession.initRequest("GET", urlString);

        return invokeRequestSynchronously(request, requestHeaders, false, progressHandler);
    }

    /**
     * Asks the session to write the response to responseFilePath; the outcome still arrives
     * through the completion handler.
     */
    public DCJavaHTTPSession.DCCallContext getWithStreaming(String urlString, HashMap<String, String> requestHeaders, String responseFilePath,
                                                    DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("GET", urlString);

        mDCHttpSession.setResponseFilePath(request, responseFilePath);

        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler, null);
    }

    public DCJavaHTTPSession.DCCallContext delete(String urlString, HashMap<String, String> requestHeaders,
                                                  DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("DELETE", urlString);

        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler, null);
    }

    /**
     * No progress handler is passed, so no progress is reported for synchronous deletes.
     */
    public Response deleteSync(String urlString, HashMap<String, String> requestHeaders) throws IOException
    {
        DCRequest request = mDCHttpSession.initRequest("DELETE", urlString);
        return invokeRequestSynchronously(request, requestHeaders, false, null);
    }
    
    public DCJavaHTTPSession.DCCallContext options(String urlString, HashMap<String, String> requestHeaders,
                                                  DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("OPTIONS", urlString);

        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler,null);
    }

    /**
     * The session turns the parts into the request body, and true tells invokeRequest that the
     * body is multipart.
     */
    public DCJavaHTTPSession.DCCallContext putWithMultipart(String urlString, HashMap<String, String> requestHeaders,
                                            DCMultipartHolder.MultipartFormDataHolder[] multipartFormDataHolders,
                                            DCCompletionHandler dcRestClientCompletionHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("PUT", urlString);

        mDCHttpSession.handleMultipartFormData(request, multipartFormDataHolders);

        return invokeRequest(request, requestHeaders, true, dcRestClientCompletionHandler, null);
    }

    public DCJavaHTTPSession.DCCallContext postWithMultipart(String urlString, HashMap<String, String> requestHeaders,
                                            DCMultipartHolder.MultipartFormDataHolder[] multipartFormDataHolders,
                                            DCCompletionHandler dcRestClientCompletionHandler)
    {
        // Delegates to the five-argument overload with no progress handler.
        return postWithMultipart(urlString, requestHeaders, multipartFormDataHolders, dcRestClientCompletionHandler, null);
    }

    /**
     * Blocking multipart POST. requestHandler must not be null because it is called
     * unconditionally, and it receives the call id before the request is sent.
     */
    public Response postSyncWithMultipart(String urlString, HashMap<String, String> requestHeaders,
                                          DCMultipartHolder.MultipartFormDataHolder[] multipartFormDataHolders,
                                          DCProgressHandler progressHandler, boolean isChunkedRequest, RequestHandler requestHandler) throws IOException
    {
        DCRequest request = mDCHttpSession.initRequest("POST", urlString);

        // This id is the same value that addCallIdHeader later writes into the request headers.
        requestHandler.onCallIDReceived(request.getCallContext().getId());
        request.setChunkedCall(isChunkedRequest);

        mDCHttpSession.handleMultipartFormData(request, multipartFormDataHolders);

        return invokeRequestSynchronously(request, requestHeaders, true, progressHandler);
    }

    public DCJavaHTTPSession.DCCallContext postWithMultipart(String urlString, HashMap<String, String> requestHeaders,
                                            DCMultipartHolder.MultipartFormDataHolder[] multipartFormDataHolders,
                                            DCCompletionHandler dcRestClientCompletionHandler,
                                            DCProgressHandler dcProgressHandler)
    {

        DCRequest request = mDCHttpSession.initRequest("POST", urlString);

        mDCHttpSession.handleMultipartFormData(request, multipartFormDataHolders);

        return invokeRequest(request, requestHeaders, true, dcRestClientCompletionHandler, dcProgressHandler);
    }

    /**
     * Lets callers who build their own DCRequest attach a string body with the current content
     * type before calling invokeRequest.
     */
    public void setRequestBody(DCRequest request, String requestBody)
    {
        mDCHttpSession.setRequestBody(request, mContentType, requestBody);
    }

    public void setFormParameters(DCRequest request, List<DCMultipartHolder.MultipartFormDataHolder> dataHolderList)
    {
        // The list is copied into an array because the session takes an array; an empty list gives
        // a zero-length array.
        DCMultipartHolder.MultipartFormDataHolder[] multiDataArray = new DCMultipartHolder.MultipartFormDataHolder[dataHolderList.size()];
        multiDataArray = dataHolderList.toArray(multiDataArray);

        mDCHttpSession.handleMultipartFormData(request, multiDataArray);
    }

    public DCJavaHTTPSession.DCCallContext postFileWithStreaming(String urlString, HashMap<String, String> requestHeaders, String mRequestOctetStreamSuffix, String requestFilePath,
                                                   DCCompletionHandler dcRestClientCompletionHandler)
    {
        return postFileWithStreaming(urlString, requestHeaders, mRequestOctetStreamSuffix, requestFilePath, dcRestClientCompletionHandler, null);
    }

    public DCJavaHTTPSession.DCCallContext postFileWithStreaming(String urlString, HashMap<String, String> requestHeaders, String mRequestOctetStreamSuffix, String requestFilePath,
                                                                 DCCompletionHandler dcRestClientCompletionHandler, DCProgressHandler dcProgressHandler)
    {
        DCRequest request = mDCHttpSession.initRequest("POST", urlString);

        // The content type is the file's MIME type, as BBFileUtils reports it, with
        // mRequestOctetStreamSuffix appended as is. For example, a type of image/png and an empty
        // suffix give image/png.
        String fileType = BBFileUtils.getMimeTypeForFile(requestFilePath) + mRequestOctetStreamSuffix;

        // The file's contents become the body, so mContentType is not used for this call.
        mDCHttpSession.setRequestBodyFile(request, fileType, requestFilePath);

        return invokeRequest(request, requestHeaders, false, dcRestClientCompletionHandler, dcProgressHandler);
    }

    /**
     * Public so that a request prepared with setRequestBody or setFormParameters can be sent.
     * Caller headers go on first, then the call-id header, then the session sends the request and
     * returns its call context.
     */
    public DCJavaHTTPSession.DCCallContext invokeRequest(DCRequest request, HashMap<String, String> requestHeaders, boolean multipartCall, DCCompletionHandler dcRestClientCompletionHandler,
                                                         DCProgressHandler progressHandler)
    {
        addDefaultHeaders(request, requestHeaders);

        // The network interceptor in DCServiceGenerator reads and removes this header, and it uses
        // the id to wrap the response body so that progress is reported against this call.
        addCallIdHeader(request);

        return mDCHttpSession.invokeRequest(request, multipartCall, dcRestClientCompletionHandler,progressHandler);
    }

    public Response invokeRequestSynchronously(DCRequest request, HashMap<String, String> requestHeaders, boolean multipartCall,
                                               DCProgressHandler progressHandler) throws IOException
    {
        // Same header steps as invokeRequest, so synchronous calls also carry their call id to the
        // interceptor.
        addDefaultHeaders(request, requestHeaders);

        addCallIdHeader(request);

        return mDCHttpSession.invokeRequestSynchronously(request, multipartCall, progressHandler);
    }

    private void addCallIdHeader(DCRequest request)
    {
        // The value is the decimal form of the call context id; for example, id 42 becomes the
        // string 42, which the interceptor turns back into a Long with Long.parseLong.
        request.mRequestHeaders.put(DCServiceGenerator.CALL_IDENTIFIER, String.valueOf(request.getCallContext().getId()));
    }

    private void addDefaultHeaders(DCRequest request, HashMap<String, String> requestHeaders)
    {
        // A null map is allowed and adds no caller headers.
        if(null != requestHeaders)
        {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet())
            {
                mDCHttpSession.addHeader(request, entry.getKey(), entry.getValue());
            }
        }
    }
    public void cancelCall(DCJavaHTTPSession.DCCallContext dcCallContext)
    {
        // Only the context's id is used to find the task to cancel.
        mDCHttpSession.cancelTask(dcCallContext.getId());
    }

    public void cancelAllActiveCalls()
    {
        mDCHttpSession.cancelAllTasks();
    }

    /**
     * The ids can come from RequestHandler.onCallIDReceived for synchronous calls, or from the
     * call contexts that the asynchronous methods return.
     */
    public void cancelActiveCalls(List<Long> callIds)
    {
        mDCHttpSession.cancelActiveTasks(callIds);
    }

    /**
     * Affects every later string or byte body on this client, including those from setRequestBody,
     * but not file uploads, which take their type from the file.
     */
    public void setContentType(String contentType)
    {
        mContentType = contentType;
    }
}

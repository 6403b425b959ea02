/*
 * Builds Retrofit calls from DCRequest objects and runs them either asynchronously or on the
 * calling thread, reporting results and progress to a DCHTTPStatusHandler. init creates the API
 * interface from a DCRestClientModel and seeds default headers. Callers then create a request with
 * initRequest, attach headers, bodies or multipart parts, and call invokeRequest or
 * invokeRequestSynchronously. Default headers are merged into each request when its call is built.
 * Each started call is stored in mTaskMap by call id, so it can be cancelled and so response
 * progress is reported only for known ids. The headers of the latest response are kept in
 * mResponseHeader for the header getters.
 */
package com.adobe.libs.dcnetworkingandroid;

import android.text.TextUtils;

import com.adobe.libs.buildingblocks.utils.BBLogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DCHTTPSessionImpl {
    /**
     * Every call is created through this interface; setRequestTimeout rebuilds it whenever the
     * connection timeout changes.
     */
    private DCAPIInterface mApiInterface;
    private String mBaseUrl;
    private int mConnectionTimeout;
    private int mReadWriteTimeout;
    private boolean mRetryOnConnectionfailure;
    private int mCachePolicy;
    /**
     * Headers of whichever response was handled last, on either path; overwritten on each response
     * and read by the header getters.
     */
    private Headers mResponseHeader;
    private String mXAPIClientID;
    private String mUserAgent;
    private boolean mShouldDisableHttpLoggingInterceptor;

    /**
     * Maps a call id to its started call. Both execute paths fill it, but only the synchronous
     * path and removeTask empty it; cancellation and response progress consult it.
     */
    private Map<Long, Call> mTaskMap;
    /**
     * Merged into every request when its call is built; a per-request header with the same name
     * wins.
     */
    private Map<String, String> mDefaultRequestHeaders;

    private InputStream mResponseInputStream;

    private DCHTTPStatusHandler mHttpStatusHandler;

    /**
     * Handed to DCServiceGenerator so downloaded bytes can be reported; progress for ids not in
     * mTaskMap, such as calls already removed, is dropped.
     */
    private DCResponseBody.DCProgressCallbacks mResponseProgressCallback = new DCResponseBody.DCProgressCallbacks() {
        @Override
        public void onProgressUpdate(long callId, long bytesRead, long contentLength, boolean done) {
            // -1 marks a call without an id
            if (callId != -1L && mTaskMap.containsKey(callId)) {
                BBLogUtils.logFlow("DCResponseBody bytesRead : " + bytesRead + " contentLenght : " + contentLength);
                mHttpStatusHandler.sendResponseProgress(callId, bytesRead, contentLength, done);
            }
        }
    };

    /**
     * Receives results and progress for a call id. Each non-null call gets one handleSuccess or
     * handleFailure, except when a synchronous execute throws; the synchronous path always passes
     * false for isMultiPartRequest.
     */
    public interface DCHTTPStatusHandler {
        <T> void handleSuccess(long callId, boolean isMultiPartRequest, Call<T> call, Response<T> response, String filePath);
        void handleFailure(long callId, boolean isMultiPartRequest, DCHTTPError dcHTTPError);
        void sendRequestProgress(long callId, long bytesRead, long contentLength);
        void sendResponseProgress(long callId, long bytesRead, long contentLength, boolean done);
    }

    public DCHTTPSessionImpl(DCRestClientModel restClientModel, DCHTTPStatusHandler httpStatusHandler) {
        init(restClientModel, httpStatusHandler);
    }

    /**
     * Configuration is copied first because createService is built from it; default headers are
     * seeded only for a non-null client id and user agent.
     */
    private void init(DCRestClientModel restClientModel, DCHTTPStatusHandler httpStatusHandler) {
        mBaseUrl = restClientModel.getBaseUrl();
        mConnectionTimeout = restClientModel.getConnectionTimeOut();
        mReadWriteTimeout = restClientModel.getReadWriteTimeout();
        mRetryOnConnectionfailure = restClientModel.getRetryOnConnectionFailure();
        mCachePolicy = restClientModel.getCachePolicy();
        mXAPIClientID = restClientModel.getXAPIClientID();
        mUserAgent = restClientModel.getUserAgent();
        mShouldDisableHttpLoggingInterceptor = restClientModel.getShouldDisableHttpLoggingInterceptor();

        mApiInterface = DCServiceGenerator.createService(DCAPIInterface.class, mBaseUrl, mConnectionTimeout, mReadWriteTimeout,
                mRetryOnConnectionfailure, mCachePolicy, mShouldDisableHttpLoggingInterceptor, mResponseProgressCallback);
        mDefaultRequestHeaders = new HashMap<>();
        if (mXAPIClientID != null) {
            mDefaultRequestHeaders.put("x-api-client-id", mXAPIClientID);
        }
        if (mUserAgent != null) {
            mDefaultRequestHeaders.put("User-Agent", mUserAgent);
        }
        mTaskMap = new HashMap<>();
        mHttpStatusHandler = httpStatusHandler;

        BBLogUtils.setLogTag("java_android_networking");
    }

    /**
     * Sets or replaces one header on this request; it overrides a default of the same name when
     * the call is built.
     */
    public void addHeader(DCRequest dcRequest, final String headerName, final String headerValue) {
        dcRequest.mRequestHeaders.put(headerName, headerValue);
    }

    /**
     * Merges into the existing defaults, replacing values of the same name, including
     * x-api-client-id and User-Agent; only requests whose calls are built afterwards see the
     * change.
     */
    public void setDefaultHeaders(final Map<String, String> headers) {
        mDefaultRequestHeaders.putAll(headers);
    }

    /**
     * The request's call context id is read now for upload progress, so the context must be set
     * before any body is attached.
     */
    public void setRequestBody(DCRequest dcRequest, final String contentType, final String data) {
        dcRequest.mRequestBody = DCRequestBody.createWithProgressListener(getParsedMediaType(contentType),
                data, getRequestProgressCallback(dcRequest.getCallContext().getId()));
    }

    public void setRequestBody(DCRequest dcRequest, final String contentType, final byte[] data) {
        dcRequest.mRequestBody = DCRequestBody.createWithProgressListener(getParsedMediaType(contentType),
                data, getRequestProgressCallback(dcRequest.getCallContext().getId()));
    }

    public void setRequestBodyFile(DCRequest dcRequest, final String contentType, final String filePath) {
        dcRequest.mRequestBody = DCRequestBody.createWithProgressListener(getParsedMediaType(contentType),
                new File(filePath), getRequestProgressCallback(dcRequest.getCallContext().getId()));
    }

    /**
     * Only the connection timeout is compared; a change rebuilds mApiInterface with all other
     * stored settings, so calls built later use the new value, and an equal value skips the
     * rebuild.
     */
    public void setRequestTimeout(final int connectionTimeOut) {
        if (mConnectionTimeout != connectionTimeOut) {
            mConnectionTimeout = connectionTimeOut;
            mApiInterface = DCServiceGenerator.createService(DCAPIInterface.class, mBaseUrl, mConnectionTimeout, mReadWriteTimeout,
                    mRetryOnConnectionfailure, mCachePolicy, mShouldDisableHttpLoggingInterceptor, mResponseProgressCallback);
        }
    }

    /**
     * A non-empty path makes GET use getWithStreaming and, on the synchronous path, makes the body
     * be written to this file.
     */
    public void setResponseFilePath(DCRequest dcRequest, final String filePath) {
        dcRequest.mResponseFilePath = filePath;
    }

    /**
     * Null before any response or when the most recent response lacks the header.
     */
    public String getResponseHeader(final String headerName) {
        return mResponseHeader != null ? mResponseHeader.get(headerName) : null;
    }

    public String getResponseHeaders() {
        return mResponseHeader != null ? mResponseHeader.toString() : null;
    }

    /**
     * One entry per header name, taking Headers.get, which gives the last value when a name
     * repeats; an empty map before any response.
     */
    public Map<String, String> getAllResponseHeaders() {
        Map<String, String> allResponseHeaders = new HashMap();
        if (mResponseHeader != null) {
            for (String key : mResponseHeader.names()) {
                allResponseHeaders.put(key, mResponseHeader.get(key));
            }
        }

        return allResponseHeaders;
    }

    /**
     * Alternating name and value, e.g. headers Content-Type: text/html and ETag: x give
     * [Content-Type, text/html, ETag, x]; an empty list before any response.
     */
    public ArrayList<String> getAllResponseHeadersFlattened() {
        ArrayList<String> allResponseHeaders = new ArrayList<>();
        if (mResponseHeader != null) {
            for (String key : mResponseHeader.names()) {
                allResponseHeaders.add(key);
                allResponseHeaders.add(mResponseHeader.get(key));
            }
        }
        return allResponseHeaders;
    }

    /**
     * The method string must match a case in the invoke helpers exactly, e.g. "GET", or building
     * the call throws.
     */
    public DCRequest initRequest(String httpRequestName, String url) {
        DCRequest request = new DCRequest();
        request.mUrl = url;
        request.mHttpResquestName = httpRequestName;
        return request;
    }

    /**
     * Returns immediately and results arrive through mHttpStatusHandler; an unsupported method
     * throws RuntimeException from getCallObj before anything is registered.
     */
    public void invokeRequest(DCRequest dcRequest, long callId, boolean isMultiPartRequest) {
        Call call = getCallObj(dcRequest, isMultiPartRequest);
        executeRequest(call, callId, isMultiPartRequest, dcRequest);
    }

    /**
     * Blocks on call.execute and returns the possibly rewritten response, or null if no call was
     * built, after also notifying mHttpStatusHandler.
     */
    public Response invokeRequestSynchronously(DCRequest dcRequest, long callId, boolean isMultiPartRequest)
            throws IOException {
        Call call = getCallObj(dcRequest, isMultiPartRequest);
        return executeRequestSynchronously(call, callId, dcRequest);
    }

    private Call getCallObj(DCRequest dcRequest, boolean isMultiPartRequest) {
        BBLogUtils.logFlow("multipartrequest : " + isMultiPartRequest);
        return isMultiPartRequest ?
                invokeMultipartRequest(dcRequest) : invokeNormalRequest(dcRequest);
    }

    /**
     * Only POST and PUT are allowed. Form-data parts take precedence: the mixed parts are sent
     * only when no form-data part was added.
     */
    private Call invokeMultipartRequest(DCRequest dcRequest) {
        Call call;
        switch (dcRequest.mHttpResquestName) {
            case "POST":
                updateHeaders(dcRequest);
                call = mApiInterface.postWithMultipart(dcRequest.mUrl, dcRequest.mRequestHeaders,
                        dcRequest.mFormDataHolderList.isEmpty() ? dcRequest.mMixedDataHolderList : dcRequest.mFormDataHolderList);
                break;
            case "PUT":
                updateHeaders(dcRequest);
                call = mApiInterface.putWithMultipart(dcRequest.mUrl, dcRequest.mRequestHeaders,
                        dcRequest.mFormDataHolderList.isEmpty() ? dcRequest.mMixedDataHolderList : dcRequest.mFormDataHolderList);
                break;
            default:
                throw new RuntimeException("Only POST and PUT Multipart Request Allowed");
        }
        return call;
    }

    /**
     * Default headers are merged in every branch before the call is created.
     */
    private Call invokeNormalRequest(DCRequest dcRequest) {
        Call call;
        switch (dcRequest.mHttpResquestName) {
            case "GET":
                updateHeaders(dcRequest);
                // A download target path or a chunked call selects getWithStreaming; otherwise the
                // plain get is used.
                if ((dcRequest.mResponseFilePath != null && !dcRequest.mResponseFilePath.isEmpty()) ||
                        dcRequest.getIsChunkedCall())
                    call = mApiInterface.getWithStreaming(dcRequest.mUrl, dcRequest.mRequestHeaders);
                else {
                    call = mApiInterface.get(dcRequest.mUrl, dcRequest.mRequestHeaders);
                }
                break;
            case "HEAD":
                updateHeaders(dcRequest);
                call = mApiInterface.head(dcRequest.mUrl, dcRequest.mRequestHeaders);
                break;
            case "POST":
                updateHeaders(dcRequest);
                call = mApiInterface.post(dcRequest.mUrl, dcRequest.mRequestBody, dcRequest.mRequestHeaders);
                break;
            case "PUT":
                // OkHttp rejects a PUT without a body, so an empty byte body is used when none was
                // set; POST and PATCH pass mRequestBody as it is.
                if (dcRequest.mRequestBody == null) {
                    dcRequest.mRequestBody = RequestBody.create(null, new byte[0]);
                }
                updateHeaders(dcRequest);
                call = mApiInterface.put(dcRequest.mUrl, dcRequest.mRequestBody, dcRequest.mRequestHeaders);
                break;
            case "DELETE":
                updateHeaders(dcRequest);
                call = mApiInterface.delete(dcRequest.mUrl, dcRequest.mRequestHeaders);
                break;
            case "PATCH":
                updateHeaders(dcRequest);
                call = mApiInterface.patch(dcRequest.mUrl, dcRequest.mRequestBody, dcRequest.mRequestHeaders);
                break;
            case "OPTIONS":
                updateHeaders(dcRequest);
                call = mApiInterface.options(dcRequest.mUrl, dcRequest.mRequestHeaders);
                break;
            default:
                throw new RuntimeException("No such request : " + dcRequest.mHttpResquestName + " will be processed");
        }
        return call;
    }

    /**
     * Adds each default only when the request lacks that name, so per-request values win; e.g. a
     * default User-Agent A and a request User-Agent B leave B.
     */
    private void updateHeaders(DCRequest dcRequest) {
        if (mDefaultRequestHeaders == null) {
            return;
        }
        for (Map.Entry<String, String> entry : mDefaultRequestHeaders.entrySet()) {
            if (!dcRequest.mRequestHeaders.containsKey(entry.getKey())) {
                // key not present
                dcRequest.mRequestHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The call is registered in mTaskMap before enqueueing so cancelTask and response progress can
     * find it, and the entry stays until removeTask. A null call is only logged and the handler is
     * not told.
     */
    private <T> void executeRequest(Call<T> call, final long callId, final boolean isMultiPartRequest,
                                    final DCRequest dcRequest) {
        if (call != null) {
            mTaskMap.put(callId, call);
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Headers are stored for both success and HTTP error responses before the
                    // handler runs, so handler code can read them through the getters.
                    setResponseHeader(response.headers());
                    if (response.isSuccessful()) {
                        mHttpStatusHandler.handleSuccess(callId, isMultiPartRequest, call, response, dcRequest.getResponseFilePath());
                    } else {
                        DCHTTPError dcHTTPError = new DCHTTPError(response.code(), getErrorMessageFromResponse(response), response.headers());
                        mHttpStatusHandler.handleFailure(callId, isMultiPartRequest, dcHTTPError);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // Failures map to client codes: 601 for a cancelled call, 415 when the message
                    // mentions a malformed content type, and otherwise 600 with the exception
                    // message or "Network error".
                    if (call.isCanceled()) {
                        DCHTTPError dcHTTPError = new DCHTTPError(601, "Request has been cancelled");
                        mHttpStatusHandler.handleFailure(callId, isMultiPartRequest, dcHTTPError);
                    } else {
                        if (t.getMessage() != null && t.getMessage().contains("Malformed content type")) {
                            DCHTTPError dcHTTPError = new DCHTTPError(415, "UNSUPPORTED_MEDIA_TYPE");
                            mHttpStatusHandler.handleFailure(callId, isMultiPartRequest, dcHTTPError);
                        } else {
                            String errorMessage = t.getMessage() != null ? t.getMessage() : "Network error";
                            DCHTTPError dcHTTPError = new DCHTTPError(600, errorMessage);
                            mHttpStatusHandler.handleFailure(callId, isMultiPartRequest, dcHTTPError);
                        }
                    }
                }
            });
        } else {
            BBLogUtils.logError("Call is NULL");
        }
    }

    /**
     * An IOException from execute propagates before any handler call and leaves the call in
     * mTaskMap. Otherwise the headers are stored, the body may be rewritten, the handler is
     * notified and the entry is removed.
     */
    private Response executeRequestSynchronously(Call call, final long callId, final DCRequest dcRequest) throws IOException {
        Response response = null;
        if (call != null) {
            mTaskMap.put(callId, call);
            response = call.execute();
            String responseFilePath = dcRequest.getResponseFilePath();

            setResponseHeader(response.headers());
            // Writing to disk consumes the body. On success the response is replaced by one with a
            // null body and the same raw metadata; a failed or cancelled write makes it an error
            // response with code 601, as the asynchronous path reports it.
            if (response.isSuccessful() && !call.isCanceled() && responseFilePath != null && !responseFilePath.isEmpty()) {
                boolean writeStatus = DCNetworkUtils.writeResponseToDiskWithCancellationSignal(call, (ResponseBody)
                        response.body(), responseFilePath);
                if (writeStatus) {
                    response = Response.success(null, response.raw());
                } else {
                    BBLogUtils.logWithTag("java_android_networking", "saving response to disk failed");
                    response = Response.error(601, ResponseBody.create(MediaType.parse("text/plain"),
                            "Request has been cancelled"));
                }
            } else if (response.isSuccessful() && !call.isCanceled() &&
                    dcRequest.getIsMultiPartResponseExpected()) {
                // Only the first Content-Type value is parsed for the boundary.
                List<String> contentTypeList = response.headers().values("Content-Type");
                String multipartHeaderContent = contentTypeList.get(0);
                String boundary = getMultipartBoundary(multipartHeaderContent);
                if (boundary != null) {
                    // The body stream is passed to MultiPartParser unread and is not closed here;
                    // the returned response carries the DCInMultiPart in place of a ResponseBody.
                    InputStream inputStream = ((ResponseBody) response.body()).byteStream();
                    DCInMultiPart dcInMultiPart =
                            new DCInMultiPart(new MultiPartParser(inputStream, boundary));
                    response = Response.success(dcInMultiPart, response.raw());
                } else {
                    // Without a boundary the body cannot be split, so it is closed and a 1425
                    // error response with a text body replaces the result.
                    ResponseBody body = (ResponseBody) response.body();
                    BBLogUtils.logWithTag("java_android_networking", "Response parse error");
                    if (body != null) {
                        body.close();
                    }
                    response = Response.error(BOUNDARY_PARSE_ERROR, ResponseBody.create(MediaType.parse("text/plain"),
                            "<h1>1425 Response parse error </h1>"));
                }
            }

            // Checks the possibly rewritten response, so a failed disk write or boundary parse is
            // reported as a failure with code 601 or 1425.
            if (response.isSuccessful()) {
                mHttpStatusHandler.handleSuccess(callId, false, call, response, responseFilePath);
            } else {
                DCHTTPError dcHTTPError =
                        new DCHTTPError(response.code(), getErrorMessageFromResponseWithoutConsuming(response), response.headers());
                mHttpStatusHandler.handleFailure(callId, false, dcHTTPError);
            }
            mTaskMap.remove(callId);
        } else {
            BBLogUtils.logError("Call is NULL");
        }
        return response;
    }

    /**
     * Clones only the bytes already held in the source's buffer, so the body stays readable; for
     * bodies created from a string, like the 601 and 1425 error bodies, that is the whole text.
     * Any exception yields an empty string.
     */
    private <T> String getErrorMessageFromResponseWithoutConsuming(Response<T> response) {
        String errorMessage = "";
        ResponseBody errorBody = null;

        try {
            errorBody = response.errorBody();

            if (errorBody != null) {
                // reads a copy so the error body stays unconsumed
                try (Buffer buffer = errorBody.source().getBuffer().clone()) {
                    errorMessage = buffer.readString(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
        }

        return errorMessage;
    }



    /**
     * This method is able to parse the content type header
     * which in turn has the boundary delimiter of
     * multipart response.
     *
     * @param multipartHeaderContent
     * @return boundary, or null if none is found
     */
    String getMultipartBoundary(String multipartHeaderContent) {
        // Splits on ';' and checks only the first parameter, e.g. multipart/mixed; boundary="abc"
        // gives abc with the surrounding quotes removed. A non-multipart type, or a first
        // parameter without boundary=, gives null.
        String content[] = multipartHeaderContent.split(";");
        String boundary = null;
        if(content.length > 1 && content[0].trim().startsWith("multipart")) {
            content[1] = content[1].trim();
            String[] value = content[1].split("boundary=");
            if(value.length > 1) {
                boundary = value[1];
                boundary = boundary.replaceAll("^\"|\"$", "");
            }
        }
        return boundary;
    }

    /**
     * Reads the whole error body with string(), which consumes it; an IOException yields an empty
     * string.
     */
    private <T> String getErrorMessageFromResponse(Response<T> response) {
        String errorMessage = "";
        ResponseBody errorBody = null;

        try {
            errorBody = response.errorBody();

            if (errorBody != null) {
                errorMessage = errorBody.string();
            }
        } catch (IOException e) {
        }

        return errorMessage;
    }

    /**
     * Adds one form part per holder in array order. File-path holders send the file with upload
     * progress, named by the holder's file name or else the file's own name; other holders send
     * their data text as the body.
     */
    public void handleMultipartFormData(final DCRequest dcRequest, DCMultipartHolder.MultipartFormDataHolder[] multipartFormDataHolders) {
        File file;
        for (int i = 0; i < multipartFormDataHolders.length; i++) {
            DCMultipartHolder.MultipartFormDataHolder multipartFormData = multipartFormDataHolders[i];
            String tempName = multipartFormData.getPartName();
            String tempFileName = multipartFormData.getFileName();
            file = new File(multipartFormData.getData());

            String contentType = multipartFormData.getContentType();
            if (multipartFormData.isDataInFilePathForm()) {
                dcRequest.mFormDataHolderList.add(DCNetworkUtils.prepareFormPart(tempName,
                        tempFileName != null ? tempFileName : file.getName(), prepareFormFileRequestBody(dcRequest, file, contentType)));
            } else {
                dcRequest.mFormDataHolderList.add(DCNetworkUtils.prepareFormPart(tempName,
                        tempFileName, prepareFormDataRequestBody(dcRequest, multipartFormData.getData(), contentType)));
            }
        }
    }

    /**
     * An empty content type falls back to the MIME type guessed from the file path.
     */
    public RequestBody prepareFormFileRequestBody(final DCRequest dcRequest, File file, String contentType) {
        MediaType mediaType = getParsedMediaType(TextUtils.isEmpty(contentType) ? DCNetworkUtils.getMimeType(file.getPath()) : contentType);
        // -1 is set for chunked request
        long contentLength = dcRequest.getIsChunkedCall() ? -1 : file.length();
        return DCRequestBody.createWithProgressListener(mediaType, contentLength, file,
                getRequestProgressCallback(dcRequest.getCallContext().getId()));
    }

    /**
     * Falls back to multipart/form-data when no content type is given; unlike file parts, this
     * body reports no upload progress.
     */
    public RequestBody prepareFormDataRequestBody(final DCRequest dcRequest, String content,
                                                  String contentType) {
        MediaType mediaType = !TextUtils.isEmpty(contentType) ? getParsedMediaType(contentType) : MultipartBody.FORM;
        return RequestBody.create(mediaType, content);
    }

    /**
     * The call id is fixed when the body is built, and progress is sent for it whether or not the
     * call is in mTaskMap.
     */
    public DCRequestBody.DCProgressCallbacks getRequestProgressCallback(final long callId) {
        return new DCRequestBody.DCProgressCallbacks() {
            @Override
            public void onProgressUpdate(long bytesRead, long contentLength) {
                mHttpStatusHandler.sendRequestProgress(callId, bytesRead, contentLength);
            }
        };
    }

    /**
     * File-path parts are typed by the MIME type guessed from the path, and inline data is sent as
     * multipart/mixed. Each part carries headers built from the holder's map and reports upload
     * progress.
     */
    public void handleMultipartMixedData(final DCRequest dcRequest, DCMultipartHolder.MultipartMixedDataHolder[] multipartMixedDataHolders) {
        File file;
        for (int i = 0; i < multipartMixedDataHolders.length; i++) {
            DCMultipartHolder.MultipartMixedDataHolder mixedData = multipartMixedDataHolders[i];
            if (mixedData.isDataInFilePathForm()) {
                file = new File(mixedData.getData());
                dcRequest.mMixedDataHolderList.add(DCNetworkUtils.prepareMixedPart(
                        Headers.of(mixedData.getHeader()), DCRequestBody.createWithProgressListener(getParsedMediaType(DCNetworkUtils.getMimeType(file.getPath())),
                                file, getRequestProgressCallback(dcRequest.getCallContext().getId()))));
            } else {
                dcRequest.mMixedDataHolderList.add(DCNetworkUtils.prepareMixedPart(
                        Headers.of(mixedData.getHeader()), DCRequestBody.createWithProgressListener(MultipartBody.MIXED,
                                mixedData.getData(), getRequestProgressCallback(dcRequest.getCallContext().getId()))));
            }
        }
    }

    /**
     * Ignores unknown ids and calls already cancelled, and leaves the entry in mTaskMap; an
     * enqueued call then ends in onFailure with code 601.
     */
    public void cancelTask(final long callId) {
        if (mTaskMap.containsKey(callId) && !mTaskMap.get(callId).isCanceled()) {
            mTaskMap.get(callId).cancel();
        }
    }

    /**
     * cancelTask removes nothing, so iterating mTaskMap here does not modify it.
     */
    public void cancelActiveCalls() {
        for (Map.Entry<Long, Call> entry : mTaskMap.entrySet()) {
            cancelTask(entry.getKey());
        }
    }

    /**
     * An empty exclusion list cancels every registered call; listed ids are skipped.
     */
    public void cancelActiveCalls(List<Long> excludeCallIdList) {
        for (Map.Entry<Long, Call> entry : mTaskMap.entrySet()) {
            // Exclude request
            if (!excludeCallIdList.isEmpty() && excludeCallIdList.contains(entry.getKey())) {
                continue;
            }
            cancelTask(entry.getKey());
        }
    }

    /**
     * Needed once an asynchronous call finishes, since executeRequest never removes its entry.
     */
    public void removeTask(long callId) {
        mTaskMap.remove(callId);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so both reach MediaType.parse as the empty
     * string rather than as null.
     */
    private MediaType getParsedMediaType(String type) {
        if (TextUtils.isEmpty(type)) {
            return MediaType.parse("");
        }
        return MediaType.parse(type);
    }

    /**
     * Both execute paths call this on every response they receive.
     */
    public void setResponseHeader(final Headers headers) {
        mResponseHeader = headers;
    }

    /**
     * Code given to the error response built when a multipart response has no parsable boundary.
     */
    private static final int BOUNDARY_PARSE_ERROR = 1425;
}

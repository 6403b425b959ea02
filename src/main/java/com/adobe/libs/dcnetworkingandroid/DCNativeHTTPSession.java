/*
 * Bridges session callbacks to native code. It builds a DCHTTPSessionImpl from a base URL, a
 * read/write timeout and a cache policy, then reports each outcome through native methods keyed by
 * the caller's call id. A success arrives as a file path, as raw bytes for a few binary content
 * types, or as a string. A failure goes to sendHTTPError, preceded by sendMultipartError for
 * multipart requests. No handler maps are kept, and progress callbacks go nowhere.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DCNativeHTTPSession extends DCBaseHTTPSession implements DCHTTPSessionImpl.DCHTTPStatusHandler
{
    public DCNativeHTTPSession(final String baseUrl, final int readWriteTimeOutSeconds, final int cachePolicy)
    {
        DCRestClientModel config = new DCRestClientBuilder(baseUrl)
                .setReadWriteTimeOut(readWriteTimeOutSeconds)
                .setCachePolicy(cachePolicy)
                .createDCRestClient();
        // The session gets this object as its status handler, so its callbacks come back into
        // handleSuccess and handleFailure below.
        this.mDCHttpSession = new DCHTTPSessionImpl(config, this);
    }

    @Override
    public <T> void handleSuccess(final long id, final boolean isMultiPartRequest, final Call<T> call, final Response<T> response, final String responseFilePath)
    {
        // With a response path, the body is written to disk and native code receives the path
        // instead of the content, with the file flag true.
        if (responseFilePath != null && !responseFilePath.isEmpty()) {
            writeResponseToDisk(id, response, responseFilePath, call, new DCSaveResponseToDiskCompletionHandler() {
                @Override
                public void onSuccess() {
                    DCNativeHTTPSession.this.sendHTTPSuccess(id, responseFilePath, ((ResponseBody) response.body()).contentLength(), response.code(), true);
                }

                @Override
                public void onError() {
                    // A failed or cancelled write is reported like any other failure, with code
                    // 601.
                    DCHTTPError error = new DCHTTPError(601, "Request has been cancelled");
                    DCNativeHTTPSession.this.handleFailure(id, isMultiPartRequest, error);
                }
            });
        } else {
            mDCHttpSession.removeTask(id);
            final long statusCode = response.code();
            try {
                // A null or non-ResponseBody body produces a native success call with an empty string.
                if (response.body() != null && response.body() instanceof ResponseBody) {

                    final String contentType = response.headers().get("content-type");

                    // The content type is matched by substring, so parameters after the type still
                    // match. A missing header or any other type is decoded as a string.
                    if (contentType != null &&
                        (contentType.contains("font/opentype") ||
                            contentType.contains("binary/octet-stream") ||
                            contentType.contains("multipart/form-data"))) {
                        // bytes() and string() each read the whole body into memory, and each
                        // branch reads it only once.
                        sendHTTPSuccessBytes(id, ((ResponseBody) response.body()).bytes(), ((ResponseBody) response.body()).contentLength(), statusCode, false);
                    }
                    else {
                        sendHTTPSuccess(id, ((ResponseBody) response.body()).string(), ((ResponseBody) response.body()).contentLength(), statusCode, false);
                    }
                } else {
                    sendHTTPSuccess(id, "", 0, statusCode, false);
                }
                } catch( IOException e){
                    // A failed body read becomes code 601 with its own message and reuses the
                    // failure path.
                    handleFailure(id, isMultiPartRequest, new DCHTTPError(601, "Reading the response body failed"));
                }
            }

    }

    @Override
    public void handleFailure(final long id, final boolean isMultiPartRequest, final DCHTTPError error)
    {
        final int errorCode = error.getErrorCode();
        final String errorMessage = error.getErrorResponseMessage();

        // A multipart request gets the multipart error call first, and every failure then ends in
        // sendHTTPError.
        if (isMultiPartRequest) {
            sendMultipartError(id, errorCode, errorMessage);
        }

        // The message serves as both error string and response message, and its length is the
        // length argument.
        sendHTTPError(id, errorMessage, errorMessage.length(), errorCode, errorMessage);
    }

    /**
     * Both progress callbacks do nothing, so native callers receive no progress.
     */
    @Override
    public void sendRequestProgress(long id, long bytesTransferred, long totalBytes) {
    }

    @Override
    public void sendResponseProgress(long id, long bytesTransferred, long totalBytes, boolean isDone) {
    }

    public DCRequest initRequest(String httpMethodType, String url) {
        return mDCHttpSession.initRequest(httpMethodType, url);
    }

    /**
     * The caller supplies the call id here, unlike the Java session, which takes it from the
     * request's call context.
     */
    public void invokeRequest(DCRequest dcRequest, long dcCallId, boolean isMultipartCall) {
        // a POST request without a body is sent with an empty one
        if (dcRequest.mRequestBody == null) {
            // The comparison is exact and case-sensitive, so "post" gets no empty body. The
            // created body has no media type.
            if (dcRequest.mHttpResquestName.equals("POST")) {
                dcRequest.mRequestBody = RequestBody.create(null, new byte[]{});
            }
        }

        mDCHttpSession.invokeRequest(dcRequest, dcCallId, isMultipartCall);
    }

    /**
     * Runs the call synchronously. The session's return value is discarded, and any IOException
     * propagates.
     */
    public void invokeRequestSynchronous(DCRequest dcRequest, long dcCallId, boolean isMultipartCall) throws IOException {
        // a POST request without a body is sent with an empty one
        if (dcRequest.mRequestBody == null) {
            if (dcRequest.mHttpResquestName.equals("POST")) {
                dcRequest.mRequestBody = RequestBody.create(null, new byte[]{});
            }
        }

        mDCHttpSession.invokeRequestSynchronously(dcRequest, dcCallId, isMultipartCall);
    }

    public void cancelTask(long callId) {
        mDCHttpSession.cancelTask(callId);
    }


    public void Test()
    {
        executeTest();
    }

    /**
     * Native entry points implemented outside Java, so the native library must be loaded before
     * they are called.
     */
    private native void sendHTTPSuccess(long callId, String responseString, long size, long statusCode, boolean isToFile);

    private native void sendHTTPSuccessBytes(long callId, byte[] responseBytes, long size, long statusCode, boolean isToFile);

    private native void sendHTTPProgress(long callId, long totalBytesSent, long totalBytes);

    private native void sendHTTPError(long callId, String errorString, int length, int statusCode, String errorResponseMessage);

    private native void sendMultipartError(long callId, int errorCode, String errorResponseMessage);

    private native void executeTest();
}

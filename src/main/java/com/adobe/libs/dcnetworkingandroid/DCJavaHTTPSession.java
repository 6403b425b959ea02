/*
 * Routes the callbacks of a DCHTTPSessionImpl, which it builds with itself as the status handler,
 * to completion and progress handlers stored per call id. invokeRequest registers both handlers
 * under the request's call context id before starting the call. The success and failure callbacks
 * look the handlers up by that id and remove them after notifying. A static ACPMigrationHandler,
 * when set, sees the headers of every success and the error of every failure before any handler
 * runs.
 */
package com.adobe.libs.dcnetworkingandroid;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DCJavaHTTPSession extends DCBaseHTTPSession implements DCHTTPSessionImpl.DCHTTPStatusHandler
{
    /**
     * Completion handlers by call id. Entries are put in invokeRequest and removed once the
     * success or failure path has reported to them.
     */
    private HashMap<Long, DCRestClient.DCCompletionHandler> mCompletionHandlerMap;
    /**
     * Progress handlers by call id. A null handler may be stored, and the progress methods then do
     * nothing.
     */
    private HashMap<Long, DCRestClient.DCProgressHandler> mProgressHandlerMap;

    /**
     * Static, so one handler set through setACPMigrationHandler is shared by every session
     * instance.
     */
    private static ACPMigrationHandler sACPMigrationHandler;

    /**
     * Identifies one call. DCRequest creates one per request, and its id is the key into both
     * handler maps and into the session's task calls.
     */
    public static class DCCallContext {
        private long mId = 0l;

        DCCallContext() {
            // The id is the upper 64 bits of a random UUID, so ids are not sequential and may be
            // negative.
            mId = UUID.randomUUID().getMostSignificantBits();
        }

        public long getId() {
            return mId;
        }
    }

    public DCJavaHTTPSession(final DCRestClientModel config) {
        this.mDCHttpSession = new DCHTTPSessionImpl(config, this);
        mCompletionHandlerMap = new HashMap<Long, DCRestClient.DCCompletionHandler>();
        mProgressHandlerMap = new HashMap<Long, DCRestClient.DCProgressHandler>();
    }

    @Override
    public <T> void handleSuccess(final long id, final boolean isMultiPartRequest, Call<T> call, Response<T> response, final String responseFilePath) {
        final DCRestClient.DCCompletionHandler completionHandler = mCompletionHandlerMap.get(id);

        // Read into a local once, so the null check and the call use the same reference even if
        // setACPMigrationHandler runs in between.
        ACPMigrationHandler acpMigrationHandler = sACPMigrationHandler;
        if (acpMigrationHandler != null) {
            acpMigrationHandler.updateStatus(response.headers());
        }

        if (completionHandler != null) {

            // A non-empty path means the body is streamed to that file and the caller is told only
            // after the write ends. An empty string is treated like null.
            if (responseFilePath != null && !responseFilePath.isEmpty()) {
                writeResponseToDisk(id, response, responseFilePath, call, new DCSaveResponseToDiskCompletionHandler() {
                    @Override
                    public void onSuccess() {
                        // The body stream was consumed into the file, so the reported response
                        // wraps the raw response with a null body. The length still comes from the
                        // original body, and true marks the file case.
                        Response httpResponse = Response.success(null, response.raw());
                        completionHandler.onHttpSuccess(httpResponse, ((ResponseBody) response.body()).contentLength(), true);
                        mCompletionHandlerMap.remove(id);
                    }

                    @Override
                    public void onError() {
                        // A failed or cancelled write goes through the normal failure path as code
                        // 601, which notifies and removes the handlers.
                        DCHTTPError error = new DCHTTPError(601, "Request has been cancelled");
                        DCJavaHTTPSession.this.handleFailure(id, isMultiPartRequest, error);
                    }
                });
            } else {
                // Only a ResponseBody has a content length to report. Any other body type, or
                // none, gets the argument-less success callback.
                if (response.body() != null && response.body() instanceof ResponseBody) {
                    completionHandler.onHttpSuccess((Response) response, ((ResponseBody) response.body()).contentLength(), false);
                } else {
                    completionHandler.onHttpSuccess();
                }

                // Once the task and both handlers are dropped, a repeated callback for this id
                // finds no handler and only updates the migration status.
                mDCHttpSession.removeTask(id);
                mCompletionHandlerMap.remove(id);
                mProgressHandlerMap.remove(id);
            }
        }
    }

    @Override
    public void handleFailure(final long id, final boolean isMultiPartRequest, final DCHTTPError error) {
        final DCRestClient.DCCompletionHandler completionHandler = mCompletionHandlerMap.get(id);
        int errorCode = error.getErrorCode();

        ACPMigrationHandler acpMigrationHandler = sACPMigrationHandler;
        if (acpMigrationHandler != null) {
            acpMigrationHandler.updateStatus(error);
        }

        if (completionHandler != null) {
            // 600 signals a network failure
            if (errorCode == 600) {
                completionHandler.onNetworkFailure();
            } else {
                completionHandler.onHTTPError(error);
            }
            // Both handlers are removed after the single notification.
            mCompletionHandlerMap.remove(id);
            mProgressHandlerMap.remove(id);
        }
    }

    @Override
    public void sendRequestProgress(long id, long bytesTransferred, long totalBytes) {
        DCRestClient.DCProgressHandler progressHandler = mProgressHandlerMap.get(id);
        if (progressHandler != null) {
            progressHandler.onRequestProgress(bytesTransferred, totalBytes);
        }
    }

    @Override
    public void sendResponseProgress(long id, long bytesTransferred, long totalBytes, boolean isDone) {
        DCRestClient.DCProgressHandler progressHandler = mProgressHandlerMap.get(id);
        if (progressHandler != null) {
            progressHandler.onResponseProgress(bytesTransferred, totalBytes, isDone);
        }
    }

    public DCRequest initRequest(String httpMethodType, String url) {
        return mDCHttpSession.initRequest(httpMethodType, url);
    }

    /**
     * Handlers are registered before the call starts, so a callback that arrives at once still
     * finds them. The returned context's id identifies the call for cancelTask.
     */
    public DCCallContext invokeRequest(DCRequest dcRequest, boolean isMultipartCall, DCRestClient.DCCompletionHandler completionHandler, DCRestClient.DCProgressHandler progressHandler) {
        mCompletionHandlerMap.put(dcRequest.getCallContext().getId(), completionHandler);
        mProgressHandlerMap.put(dcRequest.getCallContext().getId(), progressHandler);
        mDCHttpSession.invokeRequest(dcRequest, dcRequest.getCallContext().getId(), isMultipartCall);
        return dcRequest.getCallContext();
    }

    /**
     * Only a progress handler is registered. The response is returned directly, and any
     * IOException propagates to the caller.
     */
    public Response invokeRequestSynchronously(DCRequest dcRequest, boolean isMultipartCall, DCRestClient.DCProgressHandler progressHandler) throws IOException {
        mProgressHandlerMap.put(dcRequest.getCallContext().getId(), progressHandler);
        try {
            return mDCHttpSession.invokeRequestSynchronously(dcRequest, dcRequest.getCallContext().getId(), isMultipartCall);
        } finally {
            mProgressHandlerMap.remove(dcRequest.getCallContext().getId());
        }
    }

    public void cancelTask(long callId) {
        mDCHttpSession.cancelTask(callId);
    }

    public void cancelAllTasks() {
        mDCHttpSession.cancelActiveCalls();
    }

    public void cancelActiveTasks(List<Long> listOfCalls) {
        mDCHttpSession.cancelActiveCalls(listOfCalls);
    }

    /**
     * Returns a new array holding a followed by b. For example, lengths 3 and 2 give a length-5
     * array with b starting at index 3.
     */
    protected static byte[] combineBytesArray(byte[] a, byte[] b){
        int aLen = a.length;
        int bLen = b.length;
        byte[] c= new byte[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    public static void setACPMigrationHandler(ACPMigrationHandler handler) {
        sACPMigrationHandler = handler;
    }

    /**
     * Receives the response headers on each success and the error on each failure.
     */
    public static interface ACPMigrationHandler {
        void updateStatus(Headers headers);
        void updateStatus(DCHTTPError error);
    }

}

package com.adobe.libs.dcnetworkingandroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * What the Java and the native sessions share: the request set-up handed on to
 * DCHTTPSessionImpl, and saving a response body to a file.
 */
public abstract class DCBaseHTTPSession {

    private static final ExecutorService sDiskWriteExecutor = Executors.newSingleThreadExecutor();

    protected DCHTTPSessionImpl mDCHttpSession;

    public void addHeader(DCRequest dcRequest, String headerName, String headerValue) {
        mDCHttpSession.addHeader(dcRequest, headerName, headerValue);
    }

    public void setRequestBody(DCRequest dcRequest, String contentType, String data) {
        mDCHttpSession.setRequestBody(dcRequest, contentType, data);
    }

    public void setRequestBody(DCRequest dcRequest, String contentType, byte[] data) {
        mDCHttpSession.setRequestBody(dcRequest, contentType, data);
    }

    public void setRequestBodyFile(DCRequest dcRequest, String contentType, String filePath) {
        mDCHttpSession.setRequestBodyFile(dcRequest, contentType, filePath);
    }

    public void setRequestTimeout(int connectionTimeOut) {
        mDCHttpSession.setRequestTimeout(connectionTimeOut);
    }

    public void setResponseFilePath(DCRequest dcRequest, String filePath) {
        mDCHttpSession.setResponseFilePath(dcRequest, filePath);
    }

    public void handleMultipartFormData(DCRequest dcRequest, DCMultipartHolder.MultipartFormDataHolder[] multipartFormDataHolders) {
        mDCHttpSession.handleMultipartFormData(dcRequest, multipartFormDataHolders);
    }

    /**
     * Streams the body to filePath off the main thread, then tells the handler on the main thread.
     * A body that is no longer there (already saved by a synchronous call) counts as saved.
     */
    protected <T> void writeResponseToDisk(final long callId, final Response<T> response, final String filePath,
                                           final Call<T> call, final DCSaveResponseToDiskCompletionHandler handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sDiskWriteExecutor.execute(() -> {
            final boolean saved = !(response.body() instanceof ResponseBody)
                    || DCNetworkUtils.writeResponseToDiskWithCancellationSignal(call, (ResponseBody) response.body(), filePath);
            mainHandler.post(() -> {
                if (saved && !call.isCanceled()) {
                    handler.onSuccess();
                } else {
                    handler.onError();
                }
                mDCHttpSession.removeTask(callId);
            });
        });
    }
}

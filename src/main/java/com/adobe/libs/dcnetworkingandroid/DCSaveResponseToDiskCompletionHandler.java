package com.adobe.libs.dcnetworkingandroid;

/**
 * Told whether a response body was saved to its file.
 */
public interface DCSaveResponseToDiskCompletionHandler {
    void onSuccess();

    void onError();
}

/*
 * Stand-in for the vendor SDK (not served by any registry): success callback of an SDK request.
 */
package com.adobe.creativesdk.foundation;

public interface IAdobeGenericCompletionCallback<T> {
    void onCompletion(T result);
}

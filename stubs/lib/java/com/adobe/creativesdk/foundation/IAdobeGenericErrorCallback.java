/*
 * Stand-in for the vendor SDK (not served by any registry): error callback of an SDK request.
 */
package com.adobe.creativesdk.foundation;

public interface IAdobeGenericErrorCallback<E> {
    void onError(E error);
}

/*
 * Download states, declared in the order Error, Unqueued, Queued, InProgress, InfoDone, Done.
 */
package com.adobe.mellaria.nativesigning.cache

enum class DownloadState {
    Error,
    Unqueued,
    Queued,
    InProgress,
    InfoDone,
    Done
}

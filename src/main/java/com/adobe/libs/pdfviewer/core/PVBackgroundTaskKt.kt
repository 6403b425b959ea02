/*
 * Suspends a coroutine while a block runs through the native background-task path. The block is
 * wrapped in a PVBackgroundTask and handed to the document loader manager. The coroutine resumes
 * with the block's result when that task's onCompletion is called.
 */
@file:JvmName("PVBackgroundTaskKt")

package com.adobe.libs.pdfviewer.core

import com.adobe.libs.pdfviewer.PVDocLoaderManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend inline fun <T> runInNativeBackgroundThread(
    docLoaderManager: PVDocLoaderManager,
    crossinline backgroundBlock: () -> T
): T = suspendCancellableCoroutine { continuation ->
    docLoaderManager.executeBackgroundTask(object : PVBackgroundTask<T>() {
        override fun doInBackground() = backgroundBlock()
        override fun onCompletion(result: T) = continuation.resume(result)
    })
}

/*
 * Splits a task into two calls: execute stores the result of doInBackground, then onComplete hands
 * that stored result to onCompletion, so execute has to run first.
 */
package com.adobe.libs.pdfviewer.core

import com.adobe.t5.NativeProxy

abstract class PVBackgroundTask<T> : NativeProxy() {
    @Volatile
    private var mResult: T? = null

    abstract fun doInBackground(): T
    abstract fun onCompletion(result: T)

    fun execute() {
        mResult = doInBackground()
    }

    fun onComplete() {
        onCompletion(mResult as T)
    }
}

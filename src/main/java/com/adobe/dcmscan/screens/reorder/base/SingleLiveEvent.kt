/*
 * LiveData that delivers each set value at most once: setValue raises a pending flag, and the
 * wrapped observer forwards the value only if it can clear that flag first.
 */
package com.adobe.dcmscan.screens.reorder.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.adobe.dcmscan.util.ScanLog
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private val TAG = SingleLiveEvent::class.java.name
    }

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            // Registration still proceeds; with several observers, the first to clear the flag
            // gets the value and the rest skip it.
            Throwable("Multiple observers registered but only one will be notified of changes.")
                .let { ScanLog.w(TAG, it.message, it) }
        }

        // Forward a value to the observer only once after it was set
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        // Raised before dispatch so the wrapper called inside super.setValue sees it set.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Emits a null value to notify the observer.
     */
    fun call() {
        // Goes through setValue, so observers receive null once.
        value = null
    }
}

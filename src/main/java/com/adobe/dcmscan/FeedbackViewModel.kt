/*
 * Routes snackbar, toast and export-dialog requests into one observable message stream, wrapping
 * each item in a new Event. Each call replaces the previous value.
 */
package com.adobe.dcmscan

import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.adobe.dcmscan.util.ExportDialogItem
import com.adobe.dcmscan.util.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.ToastItem

class FeedbackViewModel : ViewModel() {
    private val _message = MutableLiveData<Event<ScanCustomFeedbackItem>>()
    val message: LiveData<Event<ScanCustomFeedbackItem>> get() = _message

    private fun setMessage(feedbackItem: ScanCustomFeedbackItem) {
        // Assigning LiveData.value must happen on the main thread.
        _message.value = Event(feedbackItem)
    }

    fun loadSnackbar(snackbarItem: ScanCustomFeedbackItem) {
        setMessage(snackbarItem)
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        setMessage(ToastItem(message, duration))
    }

    fun showFileExportedDialog(exportItem: ExportDialogItem) {
        setMessage(exportItem)
    }
}

/*
 * Callback through which the crash manager hands over each confirmation dialog it creates.
 */
package com.adobe.mellaria.analytics

import android.app.AlertDialog

interface CrashDialogListener {
    fun onNewCrashDialogCreated(alertDialog: AlertDialog)
}

/*
 * Holds one crash-reporting policy and applies it to App Center's Crashes module, which calls back
 * into this listener. init builds the single instance, registers it with Crashes and restores the
 * saved option, defaulting to ASK. Assigning crashReportOption enables or disables Crashes and
 * saves the option's number. For pending reports, shouldProcess filters by the option, and
 * shouldAwaitUserConfirmation builds a three-button dialog whose buttons report the user's choice
 * and update the option.
 */
package com.adobe.mellaria.analytics

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.adobe.mellaria.R
import com.adobe.mellaria.util.getUsageInt
import com.adobe.mellaria.util.saveUsageInt
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.model.ErrorReport

class ESCrashManager private constructor(private val context: Context, private val listener: CrashDialogListener?) : AbstractCrashesListener() {
    /**
     * Backing field; lateinit, so reading crashReportOption before init assigns it throws.
     */
    private lateinit var option : CrashReportOption
    var crashReportOption : CrashReportOption
        get() = option
        set(value) {
            option = value
            val pref = context.getSharedPreferences("AppCenter", Context.MODE_PRIVATE)
            when(value){
                CrashReportOption.NEVER ->{
                    // Drop App Center's stored "always send" choice
                    pref.edit().remove("com.microsoft.appcenter.crashes.always.send").apply()
                    Crashes.setEnabled(false)
                }
                CrashReportOption.ASK -> {
                    pref.edit().remove("com.microsoft.appcenter.crashes.always.send").apply()
                    Crashes.setEnabled(true)
                }
                // ALWAYS keeps App Center's stored always-send entry, unlike the other two cases.
                CrashReportOption.ALWAYS ->{
                    Crashes.setEnabled(true)
                }
            }
            // Saved as the enum's number, e.g. ALWAYS stores 2, which init maps back through
            // toCrashReportEnum.
            context.saveUsageInt(KEY_CRASH_PREF, value.value)
        }

    override fun shouldAwaitUserConfirmation(): Boolean {

        if(crashReportOption == CrashReportOption.ASK){
            if (listener != null) {
                var crashDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.IDS_SEND_CRASH_DIALOGUE_HEADING)
                    .setMessage(R.string.IDS_SEND_CRASH_DIALOGUE_BODY)
                    .setPositiveButton(R.string.IDS_CRASH_REPORT_SEND) { dialog, i ->
                        Crashes.notifyUserConfirmation(Crashes.SEND)
                        // Sending once keeps ASK; the assignment reruns the setter, which clears
                        // the always-send entry again and re-saves.
                        crashReportOption = CrashReportOption.ASK
                    }
                    .setNegativeButton(R.string.IDS_CRASH_REPORT_DONT_SEND) { dialog, i ->
                        Crashes.notifyUserConfirmation(Crashes.DONT_SEND)
                        crashReportOption = CrashReportOption.NEVER
                    }
                    .setNeutralButton(R.string.IDS_CRASH_REPORT_ALWAYS_SEND) { dialog, i ->
                        Crashes.notifyUserConfirmation(Crashes.ALWAYS_SEND)
                        crashReportOption = CrashReportOption.ALWAYS

                    }.create()
                listener.onNewCrashDialogCreated(crashDialog)
            }

            // True only in ASK with a listener; the dialog is handed over, not shown here.
            return listener != null
        }

        return false
    }

    override fun shouldProcess(report: ErrorReport): Boolean {
        return when (crashReportOption) {
            CrashReportOption.ALWAYS -> {
                true
            }
            CrashReportOption.ASK -> {
                // Reports are processed under ASK only when a listener exists to ask; NEVER yields
                // false.
                listener != null
            }
            else -> {
                false
            }
        }
    }

    enum class CrashReportOption(val value: Int) {
        NEVER(0),
        ASK(1),
        ALWAYS(2)
    }

    companion object {
        @JvmField
        var KEY_CRASH_PREF = "CRASH_PREFERENCE"

        @Volatile
        private var instance : ESCrashManager? = null
        fun init(context: Context, listener : CrashDialogListener? = null) : ESCrashManager {
            // Double-checked locking on the volatile instance yields one manager; a later call's
            // context and listener are ignored.
            return instance ?: synchronized(this) {
                // Stored numbers outside 0 to 2 map to null and fall back to ASK.
                val savedOption : CrashReportOption = context.getUsageInt(KEY_CRASH_PREF).toCrashReportEnum() ?: CrashReportOption.ASK
                instance ?: ESCrashManager(context, listener).also {
                    Crashes.setListener(it)
                    // Assigned after registration; this fills the lateinit field and re-saves the
                    // option.
                    it.crashReportOption = savedOption
                    instance = it
                }
            }
        }
        fun getInstance() : ESCrashManager?{
            return instance
        }
    }
}

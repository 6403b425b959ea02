/*
 * Maps a stored number to the CrashReportOption with that value, or null if none matches.
 */
@file:JvmName("ESCrashManagerKt")

package com.adobe.mellaria.analytics

import com.adobe.mellaria.analytics.ESCrashManager.CrashReportOption

fun Int.toCrashReportEnum() : CrashReportOption? = CrashReportOption.values().find { opt ->
 opt.value == this
}

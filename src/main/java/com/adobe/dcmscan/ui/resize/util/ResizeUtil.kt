/*
 * Decides from the default locale's country whether North American page sizes are listed first.
 */
package com.adobe.dcmscan.ui.resize.util

import android.text.TextUtils
import java.util.Locale

class ResizeUtil() {
    /**
     * Evaluated once per instance; an empty country code counts as North America.
     */
    val isNorthAmerica: Boolean =
        Locale.getDefault().country.let {
            TextUtils.isEmpty(it) || NORTH_AMERICAN_REGIONS.contains(it)
        }

    companion object {
        private val NORTH_AMERICAN_REGIONS = setOf("US", "CA", "MX")
    }
}

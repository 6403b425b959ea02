package com.adobe.dcmscan.featuremanager

import android.content.Context

/**
 * Arguments naming the feature asked of the [FeatureManager].
 */
sealed class FeatureArguments {
    data class BulkScan(val context: Context, val bulkScanType: Int) : FeatureArguments()
}

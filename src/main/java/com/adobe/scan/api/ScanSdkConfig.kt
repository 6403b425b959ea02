/*
 * Bundles product name and version, preset, file manager and GPU edge-detection flag as one
 * immutable value.
 */
package com.adobe.scan.api

import com.adobe.scan.api.contract.ScanSdkFileManager

public data class ScanSdkConfig(
    val productName: String,
    val productVersion: String,
    val preset: ScanSdkPreset,
    val fileManager: ScanSdkFileManager,
    val useGpuForEdgeDetection: Boolean,
)

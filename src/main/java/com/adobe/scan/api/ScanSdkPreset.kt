/*
 * Lists the two presets, FULL and BASIC, stored in ScanSdkConfig.
 */
package com.adobe.scan.api

public enum class ScanSdkPreset {
    FULL,
    BASIC,
}

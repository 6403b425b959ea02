/*
 * Exposes the SDK config's file manager both as a function with a Java name and as a Kotlin
 * property that delegates to it.
 */
package com.adobe.scan.implementation.ktx

import com.adobe.scan.api.ScanSdk
import com.adobe.scan.api.contract.ScanSdkFileManager

@JvmName("fileManagerOf") fun ScanSdk.getFileManager(): ScanSdkFileManager = config.fileManager

val ScanSdk.fileManager: ScanSdkFileManager
    get() = getFileManager()

/*
 * Maps any file to null and never reads the file.
 */
package com.adobe.dcmscan.document

import java.io.File

private object ImageMetadataStringsLambda: (File) -> Void? {
    override fun invoke(file: File): Void? = null
}

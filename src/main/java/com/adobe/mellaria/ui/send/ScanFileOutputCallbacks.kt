package com.adobe.mellaria.ui.send

import android.text.TextUtils
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.util.FileNameUtil
import com.adobe.scan.api.contract.ScanSdkFileManager
import java.io.File
import java.io.Serializable

object ScanFileOutputCallbacks : ScanSdkFileManager {

    override fun isDuplicateFile(
        fileName: String,
        isLocalOnly: Boolean,
        clientData: Serializable?
    ): Boolean {
        // A null file, from an unusable directory or an empty name, counts as not a duplicate.
        val file: File? = getOutputFile(fileName)

        return file?.exists() ?: false
    }

    override fun getOutputDir(): File {
        // A "scanned" folder inside the app's private files directory. Every call runs mkdirs, so
        // the folder exists whenever creation succeeds.
        val scanDirectory = File(ScanContext.get().filesDir, "scanned")

        // Output dir might not exist, create it
        scanDirectory.mkdirs()

        return scanDirectory
    }

    override fun canRenameFileTo(fileName: String, clientData: Serializable?): Boolean {
        // Null when no scan workflow is active.
        val currentEditingFile = getOutputFile()

        val renamedFile = getOutputFile(fileName)
        if (renamedFile != null) {
            // It is ok to rename the file to the same path if the existing path is from currently getting edited
            if (renamedFile.path == currentEditingFile?.path && !TextUtils.isEmpty(renamedFile.path)) {
                return true
            }

            /*
               If the file doesn't exist
               then we can rename it to the given name
             */
            return !renamedFile.exists()
        }

        // No valid target file means the rename is refused.
        return false
    }

    fun getOutputFile(filename: String?): File? {
        val outputFileName = FileNameUtil.getFileNameWithExtension(filename, FileNameUtil.PDF_EXTENSION)

        // isDirectory is false only if mkdirs failed in the outputDir getter.
        return if (getOutputDir().isDirectory && !TextUtils.isEmpty(outputFileName) && outputFileName != null) File(getOutputDir(), outputFileName) else null
    }

    /**
     * Gets the output file for the current workflow.
     */
    fun getOutputFile() = getOutputFile(ScanWorkflowManager.currentScanWorkflow?.getOutputFilename())
}

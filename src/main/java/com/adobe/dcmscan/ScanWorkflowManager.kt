/*
 * Keeps an ordered list of scan workflows plus one current selection, so the rest of the app can
 * create, look up, switch and delete scan sessions. Creating a workflow appends it and makes it
 * current, and deleting one moves the selection to a neighbouring entry. The setup functions first
 * prepare the in-progress session metadata JSON on disk, adding pages for images shared into the
 * app, and only then let the new workflow read that file through setupDocument. The two cleanup
 * functions run on the IO dispatcher and remove image and metadata files that no workflow in the
 * list still references.
 */
package com.adobe.dcmscan

import android.text.TextUtils
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.analytics.setFromScreenContextDataValue
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.DocumentMetadata
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.util.CoreHelper
import com.adobe.dcmscan.util.ExifUtils
import com.adobe.dcmscan.util.ImageFileHelper
import com.adobe.dcmscan.util.JSONUtils
import com.adobe.dcmscan.util.OriginalImageFileManager
import com.adobe.dcmscan.util.ScanLog
import com.adobe.scan.LaunchAction
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object ScanWorkflowManager {
    const val SCANWORKFLOW_ADDED = "com.adobe.dcmscan.scanworkflow.scanworkflowAdded"
    const val SCANWORKFLOW_REMOVED = "com.adobe.dcmscan.scanworkflow.scanworkflowRemoved"
    const val SCANWORKFLOW_REMAINING = "com.adobe.dcmscan.scanworkflow.scanworkflowRemaining"
    const val SCANWORKFLOW_CHANGED = "com.adobe.dcmscan.scanworkflow.scanworkflowChanged"
    const val SCANWORKFLOW_FINISHED = "com.adobe.dcmscan.scanworkflow.scanworkflowFinished"
    const val SCANWORKFLOW_ID = "com.adobe.dcmscan.scanworkflow.scanworkflowId"
    const val SCANWORKFLOW_RESULT = "com.adobe.dcmscan.scanworkflow.scanworkflowResult"
    private const val LOG_TAG = "ScanWorkflowManager"

    /**
     * List order defines the indices used by getScanWorkflow(index), selectScanWorkflow(index) and
     * the neighbour choice in deleteScanWorkflow.
     */
    val scanWorkflowList = ArrayList<ScanWorkflow>()

    val numScanWorkflow: Int
        get() = scanWorkflowList.size

    val currentDocument: Document?
        get() {
            return currentScanWorkflow?.document
        }

    /**
     * Assigned only through selectExistingScanWorkflow, so every change also updates the analytics
     * connected workflow type.
     */
    var currentScanWorkflow: ScanWorkflow? = null
        private set

    fun createScanWorkflow(
        outputFile: File?,
        scanConfiguration: ScanConfiguration,
        launchAction: LaunchAction = LaunchAction.NoOp
    ): ScanWorkflow {
        val scanWorkflow = ScanWorkflow(outputFile, scanConfiguration, launchAction)
        scanWorkflowList.add(scanWorkflow)
        // Selecting by id makes the workflow just appended the current one.
        selectScanWorkflow(scanWorkflow.id)

        return scanWorkflow
    }

    /**
     * Selection changes even when the removed workflow was not the current one, because the entry
     * at the computed index is selected afterwards.
     */
    fun deleteScanWorkflow(scanWorkflow: ScanWorkflow) {
        val index = scanWorkflowList.indexOf(scanWorkflow)
        if (-1 != index) {
            scanWorkflowList.remove(scanWorkflow)

            var newIndex = index
            // For a list of 3, removing index 2 leaves size 2, so 2 <= 2 selects index 1; removing
            // index 0 keeps newIndex 0, which is the former second entry.
            if (index > 0 && numScanWorkflow <= index) {
                newIndex = index - 1
            }

            if (numScanWorkflow > 0) {
                selectScanWorkflow(newIndex)
            }
        }
    }

    @Throws(Exception::class)
    fun createWorkflowAndSetupDocument(
        oldDatabaseId: Long,
        resumeInProgressScanSession: Boolean,
        outputFile: File,
        scanConfiguration: ScanConfiguration,
        shareViaScanImagePaths: ArrayList<String?>?,
        processImagesOnImport: Boolean = true,
    ): ScanWorkflow {
        val metadataDir = DocumentMetadata.getFilesDir(DocumentMetadata.DOCUMENT_METADATA_FOLDER)
        val inProgressFile = File(metadataDir, DocumentMetadata.CURRENT_SESSION_METADATA_FILENAME)
        // Starting a fresh session discards the leftover in-progress file and resets the page
        // count before any pages are added.
        if (!resumeInProgressScanSession && inProgressFile.exists()) {
            try {
                CoreHelper.inProgressNumOfPages = 0
                inProgressFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        var launchAction: LaunchAction
        if (null != shareViaScanImagePaths) {
            // Pages already in the in-progress file are kept, and shared images are appended after
            // them.
            val reader = DocumentMetadata(inProgressFile).reader
            val pageJSONObjects = reader.pageJSONObjects
            // With 3 existing pages the launch action gets 2, the index of the last page before
            // the shared ones.
            launchAction = LaunchAction(pageJSONObjects.size - 1)

            for (imagePath in shareViaScanImagePaths) {
                val orientation = ExifUtils.getExifOrientation(imagePath)
                // Null paths and images whose page metadata throws are skipped, so fewer pages
                // than paths may be appended.
                val page = imagePath?.let {
                    try {
                        Page.createShareViaScanPageMetadata(it, orientation, processImagesOnImport)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                page?.let {
                    pageJSONObjects.add(it)
                }
            }

            try {
                // Rewrites the whole file as a V3 document holding old and new pages; a failed
                // write is only printed, and setupDocument then reads whatever is on disk.
                val pagesJSONArray = JSONArray()
                for (index in pageJSONObjects.indices) {
                    pagesJSONArray.put(pageJSONObjects[index])
                }
                val contentsJSONObject = JSONObject()
                contentsJSONObject.put(DocumentMetadata.JSON_FILE_VERSION, DocumentMetadata.JSON_FILE_VERSION_V3)
                contentsJSONObject.put(DocumentMetadata.PAGES, pagesJSONArray)
                JSONUtils.writeJSONObject(inProgressFile, contentsJSONObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            launchAction = LaunchAction(-1)
        }

        // create scanWorkflow and setup with document
        val scanWorkflow = createScanWorkflow(outputFile, scanConfiguration, launchAction)
        // Must run after the write above, because the document is built from the contents of
        // inProgressFile.
        scanWorkflow.setupDocument(oldDatabaseId, inProgressFile)

        scanWorkflow.document?.let {
            if (null != shareViaScanImagePaths) {
                it.makeDirty(true)
                // if we've shared all the photos then set the screen context
                if (it.numPages == shareViaScanImagePaths.size) {
                    it.setFromScreenContextDataValue("Share Extension")
                }
            }
        }

        return scanWorkflow
    }

    @Throws(Exception::class)
    fun createWorkflowAndSetupDocument(
        oldDatabaseId: Long,
        outputFile: File,
        scanConfiguration: ScanConfiguration,
        shareViaScanImagePaths: ArrayList<String?>?,
    ): ScanWorkflow {
        // Always resumes the in-progress session and keeps the default of processing images on
        // import.
        return createWorkflowAndSetupDocument(
            oldDatabaseId,
            true,
            outputFile,
            scanConfiguration,
            shareViaScanImagePaths,
        )
    }

    @Throws(Exception::class)
    fun createWorkflowAndSetupDocumentFromMetadata(
        oldDatabaseId: Long,
        outputFile: File,
        scanConfiguration: ScanConfiguration,
        metadataFile: File,
        launchAction: LaunchAction = LaunchAction.NoOp,
    ): ScanWorkflow {
        // Reads the given metadata file and leaves the in-progress session file untouched.
        val scanWorkflow = createScanWorkflow(outputFile, scanConfiguration, launchAction)
        scanWorkflow.setupDocument(oldDatabaseId, metadataFile)
        return scanWorkflow
    }

    fun getScanWorkflow(index: Int): ScanWorkflow? {
        // An out-of-range index returns null instead of throwing.
        if (0 <= index && index < numScanWorkflow) {
            return scanWorkflowList[index]
        }

        return null
    }

    fun getScanWorkflow(id: UUID): ScanWorkflow? {
        // When several entries share an id, the last match is returned.
        return scanWorkflowList.lastOrNull { it.id == id }
    }

    fun getScanWorkflowByFileName(filename: String): ScanWorkflow? {
        // Returns the first workflow whose output filename matches exactly.
        return scanWorkflowList.firstOrNull { TextUtils.equals(filename, it.getOutputFilename()) }
    }

    fun selectScanWorkflow(index: Int) {
        if (0 <= index && numScanWorkflow > index) {
            val scanWorkflow = scanWorkflowList[index]
            selectExistingScanWorkflow(scanWorkflow)
        } else {
            // An invalid index only logs; the current selection is kept.
            ScanLog.e(LOG_TAG, "selectScanWorkflow index out of range")
        }
    }

    fun selectScanWorkflow(id: UUID) {
        // An unknown id is ignored silently.
        val scanWorkflow = scanWorkflowList.firstOrNull { it.id == id }
        if (null != scanWorkflow) {
            selectExistingScanWorkflow(scanWorkflow)
        }
    }

    fun selectScanWorkflow(workflow: ScanWorkflow) {
        // find scanWorkflow in list to make sure it still exists
        val scanWorkflow = scanWorkflowList.firstOrNull { it == workflow }
        if (null != scanWorkflow) {
            selectExistingScanWorkflow(scanWorkflow)
        }
    }

    private fun selectExistingScanWorkflow(scanWorkflowToSelect: ScanWorkflow) {
        // Reselecting the current workflow does nothing, so analytics is updated only on a real
        // change.
        if (scanWorkflowToSelect != currentScanWorkflow) {
            currentScanWorkflow = scanWorkflowToSelect

            val connectedWorkflowType = scanWorkflowToSelect.scanConfiguration.connectedWorkflowType
            DCMScanAnalytics.setConnectedWorkflowType(connectedWorkflowType)
        }
    }

    /**
     * Any exception ends the pass, and files not yet reached are kept.
     */
    suspend fun deleteUnusedImageFiles() {
        withContext(Dispatchers.IO) {
            val applicationName = CoreHelper.getApplicationName()
            try {
                val imagesDir = ScanDirManager.getFileDir()
                if (null != imagesDir && imagesDir.isDirectory) {
                    val files = imagesDir.listFiles()
                    if (null != files) {
                        // Directory entries are made canonical before they are compared with the
                        // File objects that pages report as in use.
                        val filesInImagesDir = files.map { it.canonicalFile }
                        val filesInDocMetadata = HashSet<File>()
                        // Every workflow in the list counts, not just the current one, so images
                        // of background sessions are kept.
                        for (workflow in scanWorkflowList) {
                            workflow.document?.let {
                                for (page in it.pages) {
                                    val images = page.images
                                    for (image in images) {
                                        filesInDocMetadata.addAll(image.usingFiles)
                                    }
                                }
                            }
                        }

                        for (file in filesInImagesDir) {
                            val filename = file.name
                            // Only files named with the application name plus the image prefix are
                            // candidates; other files in the directory are never deleted.
                            if (filename.startsWith(applicationName + ImageFileHelper.IMAGE_FILE_PREFIX)) {
                                if (filesInDocMetadata.contains(file)) {
                                    // Image is still used by a document, so keep it
                                    filesInDocMetadata.remove(file)
                                } else {
                                    // Image is not used by any document so delete it
                                    file.delete()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes all files from documentMetadata folder except for "inProgress.json" and the metadata files of the
     * current workflows, then trims the original image files.
     */
    fun clearMetadataFolder(preserveImagePaths: List<String> = emptyList()): Job {
        // The list is copied on the calling thread, so the background job iterates a fixed copy,
        // and workflows added later are not protected.
        val scanWorkflowSnapshot = ArrayList(scanWorkflowList)
        return GlobalScope.launch(Dispatchers.IO) {
            // Collect the metadata file names still used by workflows
            val metadataDir = DocumentMetadata.getFilesDir(DocumentMetadata.DOCUMENT_METADATA_FOLDER)
            val validMetadataFileNames = ArrayList<String>()

            for (scanWorkflow in scanWorkflowSnapshot) {
                scanWorkflow.document?.getDocumentMetadata()?.currentSessionMetadataFile?.name?.let {
                    validMetadataFileNames.add(it)
                }
            }

            metadataDir.listFiles()?.let { files ->
                for (file in files) {
                    // Files are matched by name only, and the in-progress session file is always
                    // kept.
                    if (file.name != DocumentMetadata.CURRENT_SESSION_METADATA_FILENAME && !validMetadataFileNames.contains(file.name)) {
                        OriginalImageFileManager.safeDelete(file)
                    }
                }
            }

            // Trimming runs after the metadata files are deleted, inside the same job, so joining
            // the returned Job waits for both steps.
            OriginalImageFileManager.trimOriginalImageFiles(preserveImagePaths)
        }
    }
}

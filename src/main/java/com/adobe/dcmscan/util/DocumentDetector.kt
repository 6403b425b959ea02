package com.adobe.dcmscan.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.algorithms.IEdgeDetection
import com.adobe.dcmscan.util.PhotoLibraryHelper.PhotoLibraryFileDescriptor
import com.adobe.magic_clean.DocDetectionUtils.DetectedDocType
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles detection of documents from a given source of files. The [FileDescriptorDatabase] object is used to track
 * previous detection results of files to optimize future scans.
 */
@OptIn(DelicateCoroutinesApi::class)
class DocumentDetector() {

    /**
     * A no-op default lets every callback site call through without a null check, even before
     * detectDocumentsAsync supplies a callback.
     */
    var callback: IDetectDocumentCallbacks = object : SimpleDetectDocumentCallbacks() {}
    /**
     * Counts the files resolved up to and including the first detected document. It stops growing
     * once firstDetectionElapsed is non-zero.
     */
    var firstDetectionFiles = 0
    /**
     * Zero means no document has been detected yet. It is set once from firstDetectionTimer, which
     * is started when the task launches.
     */
    var firstDetectionElapsed = 0L
    val firstDetectionTimer = SimpleTimer()
    var docDetectionEnabled = false

    /**
     * Records which callbacks have already fired, so invalidateCallbacks can send only the
     * remaining ones in order.
     */
    private var callbackState =
        DocDetectCallbackState.NOT_STARTED

    private class DetectionHolder(
        val descriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor,
        dbDescriptor: FileDescriptor?
    ) {
        // Timer object to measure execution time
        private val timer = SimpleTimer()

        //Time spent decoding and detecting in each pass, and the descriptor for the database.
        private var magicClean1Time = 0L
        private var bitmap1Time = 0L
        private var magicClean2Time = 0L
        private var bitmap2Time = 0L
        /**
         * When the database already has an entry for this file, that same object is reused and its
         * fields are overwritten below with the current file's values.
         */
        val databaseDescriptor: FileDescriptor

        var bitmapFuture: FutureTarget<Bitmap>? = null

        /**
         * Determines if a second pass using a large edge size is running.
         *
         * @return `true` if a secondary detection pass is being processed.
         */
        var isFullSizeDetection = false
            private set

        init {
            databaseDescriptor = dbDescriptor ?: FileDescriptor()
            databaseDescriptor.setUri(descriptor.uri)
            databaseDescriptor.modifiedDate = descriptor.modifiedDate
            databaseDescriptor.isDocument = descriptor.isDocument()
        }


        /**
         * Returns whether no bitmap decode future is set or the current one is done.
         *
         * @return `true` if there is no decode future or it is done.
         */
        val isBitmapReady: Boolean
            get() = bitmapFuture == null || bitmapFuture!!.isDone

        /**
         * Starts the process to decode the Bitmap to pass to the detection algorithm. For better performance, this
         * can be called while the previous descriptor is still having detection run on it.
         *
         * @param context [Context] to access Glide for decoding the Bitmap.
         * @param maxEdgeSize The maximum pixel size of the long edge of the Bitmap.
         */
        fun startDecode(context: Context, maxEdgeSize: Int) {
            // A decode is submitted only when none is pending. detectDoc clears bitmapFuture,
            // which is what lets the full-size pass submit a second request.
            if (bitmapFuture == null) {
                bitmapFuture = Glide.with(context)
                    .asBitmap()
                    .apply(
                        RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .downsample(DownsampleStrategy.AT_MOST)
                            .override(maxEdgeSize)
                    )
                    .load(descriptor.uri)
                    .submit()
            }
        }

        /**
         * Runs the document detection algorithm on this instance. This is a long running task and should be
         * dispatched to a worker thread.
         *
         * @return [DetectedDocType] with the detection result. [DetectedDocType.kDetectedDocTypeDocument] indicates a document.
         */
        fun detectDoc(edgeDetection: IEdgeDetection): DetectedDocType {
            var result = DetectedDocType.kDetectedDocTypeNotDocument

            //Start timer and get the Bitmap. This will block on the decode if it is not already ready.
            timer.start()
            // Blocks until the decode finishes. With no future, or a failed decode, bitmap is null
            // and the result stays not-a-document.
            val bitmap = bitmapFuture?.let { getBitmapFromFuture(it) }
            // Cleared before the next pass can call startDecode. Otherwise that call would keep
            // this finished future.
            bitmapFuture = null
            // secondPassStarting is called before the full-size decode starts, so decode and
            // detection times land in the pass-2 fields on the second run.
            if (!isFullSizeDetection) {
                bitmap1Time = timer.end()
            } else {
                bitmap2Time = timer.end()
            }

            //Run document detection on the decoded Bitmap
            timer.start()
            if (bitmap != null) {
                // Any exception from detection leaves the result as not-a-document. That result is
                // then stored like any other.
                try {
                    result = edgeDetection.detectCameraScan(bitmap)
                } catch (e: Exception) {
                }
                // Nothing reads the bitmap after detection, so it is recycled here. That frees
                // memory before the next decode finishes.
                bitmap.recycle()
            }
            if (!isFullSizeDetection) {
                magicClean1Time = timer.end()
            } else {
                magicClean2Time = timer.end()
            }
            return result
        }

        /**
         * Updates the descriptor and database descriptor with the final result of the detection run.
         *
         * @param isDocument `true` if a document was detected.
         */
        fun updateDocumentStatus(isDocument: Boolean) {
            descriptor.setIsDocument(isDocument)
            databaseDescriptor.isDocument = isDocument
        }

        /**
         * @return Total detection time in ms.
         */
        val elapsedTime: Long
            get() = magicClean1Time + bitmap1Time + magicClean2Time + bitmap2Time

        /**
         * @return Total magicClean detection time in ms, summed from all passes.
         */
        fun getMagicCleanTime(): Long {
            // Excludes decode time. elapsedTime includes it.
            return magicClean1Time + magicClean2Time
        }

        /**
         * Checks if an additional pass allowed. If the previous pass used a large edge size, no additional passes can be
         * run.
         *
         * @return `true` if another pass is allowed.
         */
        fun isAdditionalProcessingAllowed(): Boolean {
            // Limits each file to one full-size retry. A second fuzzy result is treated as final.
            return !isFullSizeDetection
        }

        /**
         * Sets the isFullSizeDetection used to run on subsequent passes.
         */
        fun secondPassStarting() {
            isFullSizeDetection = true
        }

        companion object {
            /**
             * Extracts the decoded Bitmap from a [FutureTarget] by calling get(), retrying when interrupted.
             *
             * @param future The [FutureTarget] to extract the Bitmap from.
             * @return The decoded [Bitmap], or null if the decode failed.
             */
            private fun getBitmapFromFuture(future: FutureTarget<Bitmap>): Bitmap? {
                var bitmap: Bitmap? = null
                // An interrupt retries get(). A decode failure is logged and leaves bitmap null.
                // The break ends the loop after either a success or a failure.
                while (bitmap == null) {
                    try {
                        bitmap = future.get()
                    } catch (e: InterruptedException) {
                        continue
                    } catch (e: ExecutionException) {
                        ScanLog.e(
                            LOG_TAG,
                            "Couldn't retrieve image from future",
                            e
                        )
                    }
                    break
                }
                return bitmap
            }
        }
    }

    /**
     * Abstract class used to report progress of detection. Types are [DetectionResult] and [PassEnd].
     *
     * @param isFirstPass `true` if this occured on the first pass.
     */
    abstract class DetectionProgress(isFirstPass: Boolean) {
        val isFirstPass: Boolean

        init {
            this.isFirstPass = isFirstPass
        }
    }

    /**
     * Used to pass the result of detection during [DetectionProgress].
     *
     * @param firstPass `true` if this occured on the first pass.
     * @param descriptor The [PhotoLibraryFileDescriptor] that was analyzed.
     */
    class DetectionResult(
        firstPass: Boolean,
        var descriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor
    ) : DetectionProgress(firstPass)

    /**
     * Used to pass that a pass has ended during [DetectionProgress].
     *
     * @param firstPass `true` if this occured on the first pass.
     */
    class PassEnd(firstPass: Boolean) : DetectionProgress(firstPass)

    /**
     * Interface for callback objects from the document detection functions.
     */
    interface IDetectDocumentCallbacks {
        /**
         * Called by [preExecute] to report there's work to be done on calling thread.
         */
        fun onProcessingStarting()

        /**
         * Called by [publishProgress] when all of the local files have been checked against the known results.
         */
        fun onFirstPassComplete()

        /**
         * Called by [publishProgress] for every image found on the first pass.
         *
         * @param descriptor [PhotoLibraryFileDescriptor] pointing to the image.
         */
        fun onImageFound(descriptor: PhotoLibraryFileDescriptor)

        /**
         * Called by [publishProgress] when the source file has been determined to be a document.
         *
         * @param descriptor [PhotoLibraryFileDescriptor] pointing to the document.
         * @param isFirstPass `true` if the document was found on the first local file pass
         */
        fun onDocumentFound(descriptor: PhotoLibraryFileDescriptor, isFirstPass: Boolean)

        /**
         * Called when the first document has been detected.
         *
         * @param numFiles Total number of files that were processed in order to find this document
         * @param elapsedTime Time in ms to find this document
         */
        fun onFirstDocumentDetected(numFiles: Int, elapsedTime: Long)

        /**
         * Called for every image that had detection run. Can be both a document and a non-document. For timing
         * analysis only.
         *
         * @param descriptor [PhotoLibraryFileDescriptor] pointing to the file analyzed.
         * @param isDocument `true` if the file was determined to be a document
         * @param isFullSizeDetection `true` if this was run during 2nd pass
         * @param elapsedMillis Total time in ms to run the detection algorithm
         * @param magicCleanMillis Time in ms spent within magicClean to run the detection algorithm
         */
        fun onDetectionResult(
            descriptor: PhotoLibraryFileDescriptor,
            isDocument: Boolean,
            isFullSizeDetection: Boolean,
            elapsedMillis: Long,
            magicCleanMillis: Long
        )

        /**
         * Called by [onPostExecute] when all local processing is complete, or with `null` when the detection is
         * canceled. This is the indication that no more callbacks will occur.
         *
         * @param documentList List of documents that were found, or null.
         */
        fun onProcessingCompleted(documentList: ArrayList<PhotoLibraryFileDescriptor>?)
    }

    /**
     * An empty callback object that can be used to ignore any of the steps in document detection.
     */
    abstract class SimpleDetectDocumentCallbacks : IDetectDocumentCallbacks {
        override fun onProcessingStarting() {}
        override fun onFirstPassComplete() {}
        override fun onImageFound(descriptor: PhotoLibraryFileDescriptor) {}
        override fun onDocumentFound(
            descriptor: PhotoLibraryFileDescriptor,
            isFirstPass: Boolean
        ) {
        }

        override fun onFirstDocumentDetected(numFiles: Int, elapsedTime: Long) {}
        override fun onDetectionResult(
            descriptor: PhotoLibraryFileDescriptor,
            isDocument: Boolean,
            isFullSizeDetection: Boolean,
            elapsedMillis: Long,
            magicCleanMillis: Long
        ) {
        }

        override fun onProcessingCompleted(documentList: ArrayList<PhotoLibraryFileDescriptor>?) {}
    }

    /**
     * Runs on the IO dispatcher in GlobalScope, so it is not tied to any caller's lifecycle. It
     * stops only through cancelDocDetection. A null callbacks argument keeps the current callback.
     */
    private fun startLocalDetectDocumentsTask(
        database: FileDescriptorDatabase,
        callbacks: IDetectDocumentCallbacks?,
        isDocDetectionEnabled: Boolean
    ) = GlobalScope.launch(Dispatchers.IO) {
        if (callbacks != null) {
            callback = callbacks
        }

        docDetectionEnabled = isDocDetectionEnabled

        // Started before preExecute, so the time to the first document includes the main-thread
        // hop and the cached-result pass.
        firstDetectionTimer.start()
        preExecute()
        val context = ScanContext.get()

        // The launched coroutine's scope is passed along so the loops can poll isActive for
        // cancellation.
        val results = refreshDocuments(this, context, database)

        onPostExecute(results)
    }

    /**
     * Task to run on the main thread just before work is started in the background.
     */
    suspend fun preExecute() {
        withContext(Dispatchers.Main) {
            callback.onProcessingStarting()
        }
        // The state advances only after the callback has returned on the main thread.
        callbackState =
            DocDetectCallbackState.FIRST_PASS_STARTED
    }

    /**
     * Task that handles the detection of all documents in the provided files.
     *
     * @param database [FileDescriptorDatabase] to check for past document results.
     * @return [ArrayList] of [PhotoLibraryFileDescriptor] containing all files that were detected as a document, or
     * null if the query failed or the task was canceled.
     */
    suspend fun refreshDocuments(job: CoroutineScope, context: Context, database: FileDescriptorDatabase): ArrayList<PhotoLibraryHelper.PhotoLibraryFileDescriptor>? {
        val totalTimer = SimpleTimer()
        val dbTimer = SimpleTimer()
        var dbTime = 0L

        //ContentResolver used to get files and check modified dates.
        val resolver = context.contentResolver
        val imagesQuery = PhotoLibraryHelper.ImagesQuery.query(resolver)
        val cursor = imagesQuery?.acquireCursor()
        // A failed query returns null, and onPostExecute then reports null to
        // onProcessingCompleted.
        if (imagesQuery == null || cursor == null) {
            ScanLog.d(LOG_TAG, "LocalDetectDocumentsAsyncTask.refreshDocuments failed to query")
            return null
        }

        //Used to track work that needs to be done in the 2nd pass
        dbTimer.start()
        // Only entries that have a uri are tracked. Entries with a null uri are neither matched
        // nor deleted.
        val databaseDescriptors = database.getAll()
        val deletedDescriptors = ArrayList<FileDescriptor>()
        val knownDescriptorMap = HashMap<Uri?, FileDescriptor>()
        for (desc in databaseDescriptors) {
            //If a database entry for the uri exists, track it, otherwise it needs to be deleted at the end. This
            //handles potential duplicates by adding the duplicate descriptor to the delete list.
            val oldDesc = desc.getUri()?.let { knownDescriptorMap.put(it, desc) }
            // For duplicate uris the last entry read stays in the map, and each earlier one is
            // queued for deletion.
            if (oldDesc != null) {
                deletedDescriptors.add(oldDesc)
            }
        }
        dbTime += dbTimer.end()

        //First pass results to be returned
        val magicCleanRelevantDescriptors = ArrayList<PhotoLibraryFileDescriptor>()

        //Start the timer to track pass performance
        totalTimer.start()

        //Files that need more work
        val descriptorsNeedingDetection = ArrayList<DetectionHolder>()

        //Main query loop
        try {
        while (cursor.moveToNext()) {

            //Try to get the documents descriptor to display
            val descriptor =
                imagesQuery.getFromCursor(cursor)
            if (descriptor == null) {
                continue
            }

            //Check the known descriptors
            val existingDescriptor = knownDescriptorMap.remove(descriptor.uri)
            if (descriptor.equivalentTo(existingDescriptor)) {
                var isDocument = false

                // If we already found one, then don't re-scan
                if (existingDescriptor != null && existingDescriptor.isDocument) {
                    isDocument = true
                }

                //Update the descriptor and add it to the results if it was a document.
                descriptor.setIsDocument(isDocument)
                if (isDocument) {
                    magicCleanRelevantDescriptors.add(descriptor)
                }

                // Cancellation is polled only on the cached-result branch. Entries still in the
                // map are then kept rather than deleted, as noted below.
                if (!job.isActive) {
                    break
                }
            } else {
                //New file in the list. Need to detect.
                descriptorsNeedingDetection.add(
                    DetectionHolder(
                        descriptor,
                        existingDescriptor
                    )
                )
            }

            // Every image, cached or new, gets onImageFound. onDocumentFound fires only if its
            // document flag is already set.
            publishProgress(DetectionResult(true, descriptor))
        }
        } finally {
            cursor.close()
        }

        //Remaining known entries are only deleted when the task is still active, because unprocessed ones will be
        //handled during the next run.
        if (knownDescriptorMap.isNotEmpty() && job.isActive) {
            deletedDescriptors.addAll(knownDescriptorMap.values)
        }

        //Delete all of the missing elements at once
        if (deletedDescriptors.isNotEmpty()) {
            dbTimer.start()
            database.deleteAll(deletedDescriptors)
            dbTime += dbTimer.end()
        }

        //End the timer and print the results for the first pass
        val totalTime =
            totalTimer.end()
        ScanLog.d(LOG_TAG, "#### Cached Result Pass: DB Time = $dbTime Total Time = $totalTime")

        //The results from the cached results pass need to await the result before the 2nd pass.
        publishProgress(PassEnd(true))

        //Check if the task was canceled or if 2nd pass doesn't need to run
        if (!job.isActive || descriptorsNeedingDetection.isEmpty() || !docDetectionEnabled) {
            // Pass 2 did not run, so its time is logged as 0.
            printDetectionPassTimes(totalTime, 0)
            //If canceled, return null to prevent invalid callbacks. Otherwise return the results
            return if (job.isActive) magicCleanRelevantDescriptors else null
        }

        //Start the timer for second pass
        totalTimer.start()

        //Do the second pass
        val passInfo = DetectionPassInfo(context, IEdgeDetection.build(), magicCleanRelevantDescriptors)
        // Every file is first decoded with a long edge of 1024. Only fuzzy results are retried at
        // 4096. Up to two decodes are queued while another file runs detection.
        passInfo.setPassOptions(
            descriptorsNeedingDetection,
            INITIAL_DETECTION_MAX_SIZE,
            SECOND_PASS_DETECTION_MAX_SIZE,
            allowSecondPass = true,
            maxParallelDecodes = 2
        )
        // This runs from detectionPass's finally block, so results collected before a cancellation
        // are still inserted.
        detectionPass(job, passInfo) { detectionResults ->
            dbTimer.start()
            if (detectionResults.isNotEmpty()) {
                database.insertAll(detectionResults)
            }
            // This assignment replaces the earlier total, so the logged DB time for this pass
            // covers only the insert.
            dbTime = dbTimer.end()
        }
        val passTime = totalTimer.end()
        ScanLog.d(LOG_TAG, "#### Detection Pass: DB Time = $dbTime Total Time = $passTime")
        printDetectionPassTimes(totalTime, passTime)
        return if (job.isActive) {
            // Sorting happens only on this path. The early return above keeps the cursor order.
            magicCleanRelevantDescriptors.sort()
            magicCleanRelevantDescriptors
        } else {
            null
        }
    }

    /**
     * Does a pass for document detection of the source list of items in the provided [DetectionPassInfo] argument.
     * Bitmap decodes run in parallel up to the pass's maximum, and detection is run on whichever decode is ready.
     *
     * @param info Information about the pass, including what results to collect.
     * @param documentResultsCallback Receives the database descriptors of all detected files when the pass ends.
     */
    private suspend fun detectionPass(
        job: CoroutineScope,
        info: DetectionPassInfo,
        documentResultsCallback: (ArrayList<FileDescriptor>) -> Unit
    ) {

        //Timer for total time in the pass. Other timers are managed by DetectionHolder
        val mTotalTime = SimpleTimer()
        mTotalTime.start()

        // Holds the database descriptor of every file whose result is final, whether or not it is
        // a document.
        val mResults = ArrayList<FileDescriptor>()
        try {
            //Detections that have not yet completed
            val detectionList = ArrayList<DetectionHolder>()

            //Start the first decodes
            startImageDecodes(info, detectionList)

            //Run detection on the remaining files
            while (job.isActive && detectionList.isNotEmpty()) {

                //Pick a file to run detection on that has the decode finished
                var detection: DetectionHolder? = null
                // Picks the first finished decode, not necessarily the oldest file.
                for (candidate in detectionList) {
                    if (candidate.isBitmapReady) {
                        detection = candidate
                        break
                    }
                }
                //If a good candidate couldn't be found, continue to await a ready decode result
                if (detection == null) {
                    // Nothing suspends while waiting. The loop keeps re-checking the futures until
                    // one completes or the job is canceled.
                    continue
                }

                //Remove the selected candidate from the decoding pool and start the next decode if available. This
                //starts the decode before running detection to optimize CPU usage.
                detectionList.remove(detection)
                // Starting the next decode before detecting overlaps decoding with detection. The
                // slot freed by the removal is refilled immediately.
                startImageDecodes(info, detectionList)

                //Run the detection process
                val docStatus: DetectedDocType = detection.detectDoc(info.edgeDetection)

                //If it was fuzzy and a 2nd pass is allowed, set it to run during the pass
                if (docStatus == DetectedDocType.kDetectedDocTypeFuzzy && info.allowSecondPass && detection.isAdditionalProcessingAllowed()) {
                    detection.secondPassStarting()
                    detection.startDecode(info.context, info.secondPassEdgeSize)
                    // This add can briefly put the list above maxParallelDecodes.
                    // startImageDecodes then adds nothing until it shrinks below the limit.
                    detectionList.add(detection)
                } else {
                    val isDocument = docStatus == DetectedDocType.kDetectedDocTypeDocument
                    detection.updateDocumentStatus(isDocument)
                    // Non-documents are stored too, so the next run takes them from the
                    // cached-result pass instead of detecting them again.
                    mResults.add(detection.databaseDescriptor)

                    // Track performance of first document detection
                    if (0L == firstDetectionElapsed) {
                        firstDetectionFiles++;
                    }

                    if (isDocument) {
                        //Report found result
                        if (0L == firstDetectionElapsed) {
                            firstDetectionElapsed = firstDetectionTimer.end()
                            withContext(Dispatchers.Main) {
                                callback.onFirstDocumentDetected(
                                    firstDetectionFiles,
                                    firstDetectionElapsed
                                )
                            }
                        }
                        val newDescriptor = detection.descriptor
                        // documentList is the same list refreshDocuments returns, so newly found
                        // documents join the final result.
                        info.documentList.add(newDescriptor)
                        // Reported with firstPass false, so only onDocumentFound fires.
                        // updateDocumentStatus has already set the flag it checks.
                        publishProgress(DetectionResult(false, newDescriptor))
                    }

                    withContext(Dispatchers.Main) {
                        callback.onDetectionResult(
                            detection.descriptor, isDocument,
                            detection.isFullSizeDetection, detection.elapsedTime,
                            detection.getMagicCleanTime()
                        )
                    }
                }
            }
        } finally {
            //Give the results to the caller for adding to the database
            documentResultsCallback(mResults)
        }
    }

    private fun printDetectionPassTimes(pass1MS: Long, pass2MS: Long) {
        ScanLog.d(LOG_TAG, "#### Document Detection: Pass-1 = $pass1MS Pass-2 = $pass2MS")
    }

    /**
     * Starts additional [DetectionHolder] instances from the pass's source list in the provided `processingList` up
     * to the `maxParallelDecodes`.
     *
     * @param info [DetectionPassInfo] pass object for information about the current pass.
     * @param processingList [ArrayList] holding the items being decoded.
     */
    private fun startImageDecodes(
        info: DetectionPassInfo,
        processingList: ArrayList<DetectionHolder>
    ) {
        val candidates = info.sourceList
        // sourceList is consumed. Each holder is removed as it starts, so no file is decoded twice
        // at the first-pass size.
        while (candidates != null && candidates.isNotEmpty() && processingList.size < info.maxParallelDecodes) {
            //Pick the first item and remove it from the collection so it will not be used again
            val next = candidates.removeAt(0)
            next.startDecode(info.context, info.firstPassEdgeSize)

            //Remember that it's started and add to the return list
            processingList.add(next)
        }
    }

    /**
     * Publishes the progress report that can be a [DetectionResult] or a [PassEnd]
     *
     * @param progress The progress to report through the callbacks.
     */
    private suspend fun publishProgress(progress: DetectionProgress) {
        val firstPass = progress.isFirstPass
        // A PassEnd only matters for the first pass. Any other PassEnd is ignored.
        if (progress !is DetectionResult) {
            if (firstPass && progress is PassEnd) {
                withContext(Dispatchers.Main) {
                    callback.onFirstPassComplete()
                }
                callbackState =
                    DocDetectCallbackState.FIRST_PASS_COMPLETE
            }
            return
        }

        //All images of the first pass are reported
        val descriptor = progress.descriptor
        // onImageFound is limited to the first pass. Files found during detection were already
        // announced there.
        if (firstPass) {
            withContext(Dispatchers.Main) {
                callback.onImageFound(descriptor)
            }
        }

        //Only documents are reported as found documents
        if (descriptor.isDocument()) {
            withContext(Dispatchers.Main) {
                callback.onDocumentFound(
                    descriptor,
                    firstPass
                )
            }
        }
    }

    /**
     * Task to run on the main thread after work is completed in the background.
     *
     * @param documentList [ArrayList] containing all local files that were detected as documents.
     */
    suspend fun onPostExecute(documentList: ArrayList<PhotoLibraryFileDescriptor>?) {
        onFinished(documentList)
    }

    /**
     * Calls the last callback on the main thread and moves to the [DocDetectCallbackState.PROCESSING_COMPLETE] state.
     *
     * @param documentList [ArrayList] containing all local files that were detected as documents.
     */
    private suspend fun onFinished(documentList: ArrayList<PhotoLibraryFileDescriptor>?) {
        // The state is set to complete only after the final callback has run on the main thread.
        withContext(Dispatchers.Main) {
            callback.onProcessingCompleted(documentList)
        }
        callbackState =
            DocDetectCallbackState.PROCESSING_COMPLETE
    }

    /**
     * Moves to the [DocDetectCallbackState.PROCESSING_COMPLETE] state and moves remaining callbacks through
     * old calling objects since the [IDetectDocumentCallbacks] should not be used after canceling the task.
     * Also changes the passed in callback property to an empty object.
     */
    private fun invalidateCallbacks() {
        // Runs on the caller's thread. It sends the callbacks not yet made, ends with
        // onProcessingCompleted(null), and swaps in a no-op so later calls from the background
        // task go nowhere.
        when (callbackState) {
            DocDetectCallbackState.NOT_STARTED -> {
                callback.onProcessingStarting()
                callback.onFirstPassComplete()
                callback.onProcessingCompleted(null)
                callback = object : SimpleDetectDocumentCallbacks() {}
                callbackState =
                    DocDetectCallbackState.PROCESSING_COMPLETE
            }
            DocDetectCallbackState.FIRST_PASS_STARTED -> {
                callback.onFirstPassComplete()
                callback.onProcessingCompleted(null)
                callback = object : SimpleDetectDocumentCallbacks() {}
                callbackState =
                    DocDetectCallbackState.PROCESSING_COMPLETE
            }
            DocDetectCallbackState.FIRST_PASS_COMPLETE -> {
                callback.onProcessingCompleted(null)
                callback = object : SimpleDetectDocumentCallbacks() {}
                callbackState =
                    DocDetectCallbackState.PROCESSING_COMPLETE
            }
            // Nothing is left to send. Only the callback is replaced.
            DocDetectCallbackState.PROCESSING_COMPLETE -> {
                callback = object : SimpleDetectDocumentCallbacks() {}
                callbackState =
                    DocDetectCallbackState.PROCESSING_COMPLETE
            }
        }
    }

    /**
     * Updates the detection metadata for files in local storage and notifies the provided callback of the files
     * found.
     *
     * @param isDocDetectionEnabled Indicates whether document detection is enabled or needs to run.
     * @param callbacks [IDetectDocumentCallbacks] to provide callbacks of interesting file progress
     * or to indicate completion of the detection tasks.
     */
    fun detectDocumentsAsync(
        isDocDetectionEnabled: Boolean,
        callbacks: IDetectDocumentCallbacks?
    ) {
        // Only one task runs at a time. A task that has already finished is replaced by a new
        // one.
        if (docDetectionTask?.isActive != true) {
            docDetectionTask =
                startLocalDetectDocumentsTask(database, callbacks, isDocDetectionEnabled)
        }
    }

    /**
     * Tell the background task to stop processing and send any remaining callbacks on this thread.
     */
    fun cancelDocDetection() {
        // A task that has already finished is left in place, and no callbacks are sent for it.
        if (docDetectionTask?.isActive == true) {
            invalidateCallbacks()
            // Callbacks are invalidated before the cancel, so anything the task sends before it
            // notices the cancel reaches the no-op callback.
            docDetectionTask?.cancel()
            docDetectionTask = null
        }
    }

    /**
     * Resets the database on a background thread.
     */
    fun resetDatabaseAsync() {
        // Runs on its own IO coroutine and is not coordinated with a running detection task.
        GlobalScope.launch(Dispatchers.IO) {
            database.reset()
        }
    }

    //Task reference for document detection
    private var docDetectionTask: Job? = null

    //Database holding the previous detection results of local files.
    private val database = FileDescriptorDatabase()

    /**
     * List of callback events that can be raised to indicate what step of the detection process is being executed.
     */
    private enum class DocDetectCallbackState {
        /**
         * Default state. No callbacks have been made yet.
         */
        NOT_STARTED,

        /**
         * [IDetectDocumentCallbacks.onProcessingStarting] has been called.
         */
        FIRST_PASS_STARTED,

        /**
         * [IDetectDocumentCallbacks.onFirstPassComplete] has been called.
         */
        FIRST_PASS_COMPLETE,

        /**
         * All progress events have been called and any other progress events should be ignored.
         */
        PROCESSING_COMPLETE
    }

    /**
     * Tracks the pass data during document detection.
     */
    private inner class DetectionPassInfo(
        val context: Context,
        val edgeDetection: IEdgeDetection,
        val documentList: ArrayList<PhotoLibraryFileDescriptor>
    ) {
        /**
         * Shared with refreshDocuments and drained by startImageDecodes. A null list starts no
         * decodes.
         */
        var sourceList: ArrayList<DetectionHolder>? = null
        var firstPassEdgeSize = 0
        var secondPassEdgeSize = 0
        var allowSecondPass = false
        /**
         * Limits how many holders can wait in the decoding list. The file under detection has been
         * removed from that list, so it is not counted.
         */
        var maxParallelDecodes = 0
        fun setPassOptions(
            sourceList: ArrayList<DetectionHolder>,
            firstPassEdgeSize: Int,
            secondPassEdgeSize: Int,
            allowSecondPass: Boolean,
            maxParallelDecodes: Int
        ) {
            this.sourceList = sourceList
            this.firstPassEdgeSize = firstPassEdgeSize
            this.secondPassEdgeSize = secondPassEdgeSize
            this.allowSecondPass = allowSecondPass
            this.maxParallelDecodes = maxParallelDecodes
        }
    }

    companion object {
        private val LOG_TAG =
            DocumentDetector::class.java.name

        //Edge size to use when processing the first pass of the document detection algorithm
        private const val INITIAL_DETECTION_MAX_SIZE = 1024

        //Edge size to use when processing the second pass of the document detection algorithm
        private const val SECOND_PASS_DETECTION_MAX_SIZE = 4096
    }
}

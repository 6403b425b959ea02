/*
 * Keeps the user's default signature and initials in step between the local signature manager and
 * the remote service, in both directions. For upload, syncSignature reads the stored
 * SGSignatureData and turns it into a request with createSignatureContent. A bitmap is first
 * uploaded as a transient document, and the whole payload is then posted and the matching "needs
 * sync" preference is cleared on success. For download, the getDefault…AndCache methods send the
 * stored ETag and convert the response into SGSignatureData, downloading the image file for bitmap
 * content. They then save the result to the manager and store the new ETag. Network calls run on
 * an IO scope built on GlobalScope, and the preference flags are changed on the Main dispatcher.
 */
package com.adobe.mellaria.nativesigning.signing

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.adobe.mellaria.echosignutils.MellariaLog
import com.adobe.mellaria.nativesigning.cache.NativeSigningPreferenceManager
import com.adobe.mellaria.nativesigning.network.NetworkResponse
import com.adobe.mellaria.nativesigning.network.service.DocumentService
import com.adobe.libs.esignservices.services.request.ESParticipantSignatureInfoRequest
import com.adobe.libs.esignservices.services.request.ESTransientDocumentsRequest
import com.adobe.libs.esignservices.services.request.ESUserSignaturePostRequest
import com.adobe.libs.esignservices.services.response.ESTransientDocumentsResponse
import com.adobe.libs.esignservices.services.response.ESUserSignatureInfoResponse
import com.adobe.libs.pdfviewer.PVApp
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.SGSignatureData.SIGNATURE_INTENT
import com.adobe.libs.signature.SGSignatureManager
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils
import com.adobe.libs.signature.ui.dcscribble.DCScribbleUtils.ScribblePoint
import com.adobe.libs.signature.ui.dcscribble.DCScribbleVectorData

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Implementation of the [SignatureSyncController] for MellaRia
 */
class ESSignatureSyncController: SignatureSyncController {

    /**
     * Shared by the upload, download and image paths; because it is built on GlobalScope, jobs
     * launched here are not children of the calling coroutine.
     */
    private val coroutineScope = GlobalScope + Dispatchers.IO

    /**
     * Read fresh from preferences on every access; syncSignature sets it to false only after a
     * successful upload.
     */
    override val needsToSyncSignature: Boolean
        get() = NativeSigningPreferenceManager.shouldSyncSignature()

    override val needsToSyncInitials: Boolean
        get() = NativeSigningPreferenceManager.shouldSyncInitials()

    /**
     * Only SIGNATURE and INITIALS map to a request type; any other intent returns at once without
     * touching the network.
     */
    override suspend fun syncSignature(signatureIntent: SIGNATURE_INTENT) {
        val participantSignatureType = when (signatureIntent) {
            SIGNATURE_INTENT.SIGNATURE -> ESUserSignaturePostRequest.ESType.SIGNATURE
            SIGNATURE_INTENT.INITIALS -> ESUserSignaturePostRequest.ESType.INITIAL
            else -> return
        }

        // The non-null assertion throws if the manager holds no data for this intent, so callers
        // must only sync an intent that has stored data.
        val signatureData = SGSignatureManager.getSignatureData(signatureIntent)!!

        // A null content means the bitmap upload failed or gave no id; nothing is posted and the
        // sync flag stays true.
        val content = createSignatureContent(signatureData)
        if (content != null) {
            val userSignatureRequest = ESUserSignaturePostRequest().apply {
                setIsDefault(true)
                setType(participantSignatureType)
                this.setContent(content)
            }

            // Launching on the IO scope and then joining makes this suspend call wait until both
            // the request and the flag update have finished.
            val syncJob = coroutineScope.launch {
                val userSignatureNetworkResponse = DocumentService.syncUserSignature(userSignatureRequest)
                // The flag is cleared only when the response is successful; a failed post leaves
                // it set, so needsToSyncSignature or needsToSyncInitials still reports true.
                withContext(Dispatchers.Main) {
                    if (userSignatureNetworkResponse.networkResponse.isSuccessful) {
                        // participantSignatureType can only be SIGNATURE or INITIAL here, so the
                        // else branch never runs.
                        when(participantSignatureType) {
                            ESUserSignaturePostRequest.ESType.SIGNATURE -> {
                                NativeSigningPreferenceManager.setShouldSyncSignature(false)
                            }
                            ESUserSignaturePostRequest.ESType.INITIAL -> {
                                NativeSigningPreferenceManager.setShouldSyncInitials(false)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            syncJob.join()
        }
    }

    /**
     * Utility method to convert the SignatureData to the [ESUserSignaturePostRequest.ESContent]
     */
    private suspend fun createSignatureContent(signatureData: SGSignatureData): ESUserSignaturePostRequest.ESContent? {
        // Filled with image data for bitmaps or scribble data for vectors; the content type and
        // modification date are set for both.
        val scribbleContent = ESUserSignaturePostRequest.ESContent()

        // For Bitmap, first upload the image and retrieve the transient document id, and set it to the image data.
        // For Vector, we don't need to upload the data.
        if (signatureData.mType == SGSignatureData.SIGNATURE_TYPE.BITMAP) {
            val bitmap = signatureData.mBitmap

            // The name joins the cache directory, the current time in milliseconds and
            // "_temp.png", so uploads started in different milliseconds do not share a file.
            val fileName = PVApp.getAppContext().cacheDir.toString() + "/" + System.currentTimeMillis() + "_temp.png"
            copyBitmapToTempFile(bitmap!!, fileName)

            val esTransientDocumentsBuilder: ESTransientDocumentsRequest.ESTransientDocumentsBuilder = ESTransientDocumentsRequest.ESTransientDocumentsBuilder(
                File(fileName)
            )

            val esTransientDocumentsRequest = ESTransientDocumentsRequest(esTransientDocumentsBuilder)
            val uploadAttachmentFieldNetworkResponse: NetworkResponse<ESTransientDocumentsResponse> = DocumentService.uploadAttachmentField(esTransientDocumentsRequest)

            // Deleted as soon as the upload call returns, before its result is checked, so the
            // temporary PNG does not outlive a failed upload.
            deleteTempFile(fileName)

            // Both a failed response and a missing transient document id return null, and the
            // caller then skips the post.
            if (uploadAttachmentFieldNetworkResponse.networkResponse.isSuccessful) {
                val transientDocId = uploadAttachmentFieldNetworkResponse.networkResponse.body()?.transientDocumentId
                if (transientDocId != null) {
                    val imageData = ESUserSignaturePostRequest.ESImageData()
                    imageData.setTransientDocumentId(transientDocId)
                    scribbleContent.setImageData(imageData)
                } else {
                    return null
                }
            } else {
                return null
            }
        }

        // Every vector type other than SCRIBBLE_POLYLINE is sent as SCRIBBLE_SMOOTHED.
        scribbleContent.setType(if (signatureData.mType == SGSignatureData.SIGNATURE_TYPE.BITMAP) {
            ESUserSignaturePostRequest.ESContentType.IMAGE
        } else {
            when(signatureData.mVectorData.scribbleProperties.type) {
                DCScribbleUtils.ScribbleType.SCRIBBLE_POLYLINE -> {
                    ESUserSignaturePostRequest.ESContentType.SCRIBBLE_POLYLINE
                }
                else -> {
                    ESUserSignaturePostRequest.ESContentType.SCRIBBLE_SMOOTHED
                }
            }
        })
        scribbleContent.setLastModificationDate(convertToTimeStampString(signatureData.mUpdatedOnTime))

        // Only vector data carries dimensions, pen width and point sequences; a bitmap is referred
        // to only through the transient document id.
        if (signatureData.mType == SGSignatureData.SIGNATURE_TYPE.VECTOR) {
            val scribbleData = ESUserSignaturePostRequest.ESScribbleData()

            val esDimension = ESUserSignaturePostRequest.ESDimension().apply {
                setBaselineRatio(signatureData.mVectorData.baseLineRatio)
                // toInt truncates toward zero, so a render width of 312.8 is sent as 312.
                setWidth(signatureData.mVectorData.renderWidth.toInt())
                setHeight(signatureData.mVectorData.renderHeight.toInt())
            }
            scribbleData.setDimension(esDimension)

            val esVector = ESUserSignaturePostRequest.ESVector()
            esVector.setPenWidthRatio(signatureData.mVectorData.penWidthRatio)

            val esSequences: MutableList<ESUserSignaturePostRequest.ESSequence> = ArrayList()
            val sequences: ArrayList<ArrayList<ScribblePoint>> = signatureData.mVectorData.sequences
            // Each inner list becomes one ESSequence, and the order of both sequences and points
            // is kept.
            for (sequence in sequences) {
                val esSequence = ESUserSignaturePostRequest.ESSequence()
                val esPoints: MutableList<ESUserSignaturePostRequest.ESPoint> = ArrayList()
                for (scribblePoint in sequence) {
                    val esPoint = ESUserSignaturePostRequest.ESPoint()
                    esPoint.setX(scribblePoint.x)
                    esPoint.setY(scribblePoint.y)
                    // Long.toInt keeps only the low 32 bits, so a t value beyond the Int range
                    // arrives with a changed value.
                    esPoint.setT(scribblePoint.t.toInt())
                    esPoints.add(esPoint)
                }
                esSequence.setPoints(esPoints)
                esSequences.add(esSequence)
            }
            esVector.setSequences(esSequences)
            scribbleData.setVector(esVector)
            scribbleContent.setScribbleData(scribbleData)
        }

        return scribbleContent
    }

    override fun getAndCacheDefaultSignatureAndInitial() {
        // Returns immediately; inside the job the signature is fetched and cached before the
        // initials, one after the other on the Default dispatcher.
        GlobalScope.launch(Dispatchers.Default) {
            getDefaultSignatureAndCache()
            getDefaultInitialAndCache()
        }
    }

    override suspend fun getDefaultSignatureAndCache() {
        MellariaLog.d("NativeSigning", "Inside getDefaultSignatureAndCache")
        // The ETag stored after the last successful cache is sent along; it is null when nothing
        // has been cached yet.
        val defaultSignatureNetworkResponse = getDefaultSignature(
            ESParticipantSignatureInfoRequest.SignatureType.SIGNATURE,
            NativeSigningPreferenceManager.getSignatureSyncETag()
        )

        // Data is cached only when the response succeeds, has a body and converts to usable data;
        // the takeIf drops bitmap data whose image download produced no bitmap.
        if (defaultSignatureNetworkResponse.networkResponse.isSuccessful) {
            val signatureInfoResponse = defaultSignatureNetworkResponse.networkResponse.body()
            val defaultSignatureData = signatureInfoResponse?.let {
                convertParticipantSignatureInfoToSignatureData(it)
            }?.takeIf { it.mType != SGSignatureData.SIGNATURE_TYPE.BITMAP || it.mBitmap != null }
            if (defaultSignatureData != null) {
                MellariaLog.d("NativeSigning", "Caching DefaultSignature")
                SGSignatureManager.saveSignatureData(defaultSignatureData)

                // Save the ETag to the shared preference
                defaultSignatureNetworkResponse.networkResponse.headers()["ETag"]?.let {
                    // The ETag is stored only after the data is saved and only when the header is
                    // present, so the stored tag refers to what was cached.
                    NativeSigningPreferenceManager.setSignatureSyncETag(it)
                }
            }
        }
    }

    override suspend fun getDefaultInitialAndCache() {
        MellariaLog.d("NativeSigning", "Inside getDefaultInitialAndCache")
        val defaultInitialNetworkResponse = getDefaultSignature(
            ESParticipantSignatureInfoRequest.SignatureType.INITIAL,
            NativeSigningPreferenceManager.getInitialsSyncETag()
        )

        if (defaultInitialNetworkResponse.networkResponse.isSuccessful) {
            val initialInfoResponse = defaultInitialNetworkResponse.networkResponse.body()
            val defaultInitialData = initialInfoResponse?.let {
                convertParticipantSignatureInfoToSignatureData(it)
            }?.takeIf { it.mType != SGSignatureData.SIGNATURE_TYPE.BITMAP || it.mBitmap != null }
            if (defaultInitialData != null) {
                MellariaLog.d("NativeSigning", "Caching DefaultInitial")
                SGSignatureManager.saveSignatureData(defaultInitialData)

                // Save the ETag to the shared preference
                defaultInitialNetworkResponse.networkResponse.headers()["ETag"]?.let {
                    // As with the signature, the initials ETag changes only together with newly
                    // cached initials data.
                    NativeSigningPreferenceManager.setInitialsSyncETag(it)
                }
            }
        }
    }

    /**
     * Utility method to convert the [ESUserSignatureInfoResponse] to [SGSignatureData]
     */
    private suspend fun convertParticipantSignatureInfoToSignatureData(signatureInfo: ESUserSignatureInfoResponse) : SGSignatureData {
        val signatureData = SGSignatureData().apply {
            // A content type of exactly "IMAGE" means bitmap and anything else means vector; a
            // type of "SIGNATURE" means signature intent and any other value means initials.
            mType = if (signatureInfo.content.type.equals("IMAGE")) SGSignatureData.SIGNATURE_TYPE.BITMAP else SGSignatureData.SIGNATURE_TYPE.VECTOR
            mIntent = if ("SIGNATURE" == signatureInfo.type) SGSignatureData.SIGNATURE_INTENT.SIGNATURE else SGSignatureData.SIGNATURE_INTENT.INITIALS
        }

        if (signatureData.mType != SGSignatureData.SIGNATURE_TYPE.BITMAP) {
            val scribbleProperties = DCScribbleUtils.ScribbleProperties().apply {
                // valueOf throws IllegalArgumentException when the content type string does not
                // match a ScribbleType constant name.
                type = DCScribbleUtils.ScribbleType.valueOf(signatureInfo.content.type)
                intent = if ("SIGNATURE" == signatureInfo.type) DCScribbleUtils.ScribbleIntent.SIGNATURE else DCScribbleUtils.ScribbleIntent.INITIALS
                // Dimension and vector fields are read without null checks, so vector content must
                // include scribbleData with its dimension and vector.
                baselineRatio = signatureInfo.content.scribbleData.dimension.baselineRatio.toFloat()
                penWidthRatio = signatureInfo.content.scribbleData.vector.penWidthRatio.toFloat()
            }

            // The integer width and height from the server become floats; this reverses the toInt
            // done on upload, minus any truncated fraction.
            val renderWidth = signatureInfo.content.scribbleData.dimension.width.toFloat()
            val renderHeight = signatureInfo.content.scribbleData.dimension.height.toFloat()

            val sequences: ArrayList<ArrayList<ScribblePoint>> = ArrayList()
            for (sequence in signatureInfo.content.scribbleData.vector.sequences) {
                val shapeSequence = ArrayList<ScribblePoint>()
                for (point in sequence.points) {
                    // Coordinates become floats and t widens to Long, the reverse of the
                    // conversions in createSignatureContent.
                    val shapePoint = ScribblePoint(
                        point.x.toFloat(),
                        point.y.toFloat(),
                        point.t.toLong()
                    )
                    shapeSequence.add(shapePoint)
                }
                sequences.add(shapeSequence)
            }

            signatureData.mVectorData = DCScribbleVectorData(
                scribbleProperties, renderWidth, renderHeight, sequences
            )
        } else {
            // The bitmap is null when the download fails; the data is still returned, and the
            // callers skip caching it.
            val bitmap: Bitmap? = coroutineScope.async { convertRemoteImageURLToBitmap("SIGNATURE" == signatureInfo.type) }.await()
            // A null bitmap is stored as it is; the takeIf in the callers then prevents caching.
            signatureData.mBitmap = bitmap
        }

        signatureInfo.content.lastModificationDate?.let {
            // When the date cannot be converted the time becomes 0; when the response has no date,
            // mUpdatedOnTime keeps the value SGSignatureData starts with.
            signatureData.mUpdatedOnTime = convertToMillis(it) ?: 0L
        }

        return signatureData
    }

    /**
     * Downloads the default signature or initial image into the app's files folder and decodes it to a bitmap
     */
    private suspend fun convertRemoteImageURLToBitmap(isSignature: Boolean): Bitmap? {
        // Signatures and initials use separate folders under filesDir, so downloading one never
        // overwrites the other's file.
        var cacheFolder: File
        if (isSignature) {
            cacheFolder = File("${PVApp.getAppContext().filesDir}/defaultsignatures/signature/")
            cacheFolder.mkdirs()
        } else {
            cacheFolder = File("${PVApp.getAppContext().filesDir}/defaultsignatures/initial/")
            cacheFolder.mkdirs()
        }

        val outputFile = if (isSignature) {
            File(cacheFolder, "signature.png")
        } else {
            File(cacheFolder, "initial.png")
        }
        // An existing file is replaced with an empty one before the download writes to the same
        // path.
        if (outputFile.exists()) {
            outputFile.delete()
            outputFile.createNewFile()
        }

        val signatureType = if(isSignature) {
            ESParticipantSignatureInfoRequest.SignatureType.SIGNATURE
        } else {
            ESParticipantSignatureInfoRequest.SignatureType.INITIAL
        }
        // The image is written straight to outputFile; it is decoded only on success, and
        // decodeFile gives null when the file is not a readable image.
        val signatureImageNetworkResponse = DocumentService.downloadSignatureImage(signatureType, outputFile.path)
        return if (signatureImageNetworkResponse.networkResponse.isSuccessful) {
            BitmapFactory.decodeFile(outputFile.path)
        } else {
            null
        }
    }

    /**
     * Runs the request on the IO scope and awaits it, so the caller suspends until the response is
     * ready.
     */
    private suspend fun getDefaultSignature(
        signatureType: ESParticipantSignatureInfoRequest.SignatureType,
        eTag: String?
    ): NetworkResponse<ESUserSignatureInfoResponse> {
        // Passing a null eTag leaves it to DocumentService how the request is made without a tag.
        val task = coroutineScope.async {
            DocumentService.getUsersDefaultSignature(signatureType, eTag)
        }
        return task.await()
    }
}

/*
 * Keeps the signer's signature and initials for one signing session in a single shared instance,
 * and turns a participant's filled form fields into a V6 participant signing-info request. init
 * must run first: it creates the instance and, unless host signing, loads the saved signature and
 * initials from SGSignatureManager. Before init, or after clearData, every getter returns null or
 * false and every setter does nothing. createParticipantSigningInfoRequestV6 adds device info,
 * status and participant name, then converts the stored signature and initials into image or
 * scribble content for their fields. clearCachedAgreementData removes a document's cached rows and
 * its downloaded PDF.
 */
package com.adobe.mellaria.nativesigning.signing

import android.content.Context
import android.graphics.Bitmap
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.SignersLocation
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl
import com.adobe.mellaria.nativesigning.signformfields.SigningDataObject
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequest
import com.adobe.libs.esignservices.services.request.ESParticipantSigningInfoRequestV6
import com.adobe.libs.pdfviewer.PVApp
import com.adobe.libs.signature.SGSignatureData
import com.adobe.libs.signature.SGSignatureManager
import com.adobe.libs.signature.ui.SGSignatureDataHolder
import java.io.File
import com.adobe.mellaria.nativesigning.signing.SigningController.Companion.FieldContentType

/**
 * The constructor is private, so only the companion creates the one shared instance, inside init.
 */
class ESSigningHelper private constructor() {

    companion object {
        /**
         * Stays null until init runs and becomes null again after clearData. All accessors go
         * through it with safe calls.
         */
        private var signingHelper: ESSigningHelper? = null
        /**
         * Each call replaces any earlier instance, so previously stored signature and initials are
         * dropped. In host signing both stay null until setSignableData fills them.
         */
        fun init(isHostSigning : Boolean) {
            signingHelper = ESSigningHelper()
            signingHelper?.isHostSigning = isHostSigning
            if (!isHostSigning) {
                // get initials and signature from signature SDK.

                if(SGSignatureManager.signatureExists(SGSignatureData.SIGNATURE_INTENT.SIGNATURE)){
                    signingHelper?.signerSignature = SGSignatureManager.getSignatureData(SGSignatureData.SIGNATURE_INTENT.SIGNATURE)
                }

                if(SGSignatureManager.signatureExists(SGSignatureData.SIGNATURE_INTENT.INITIALS))
                    signingHelper?.signerInitials = SGSignatureManager.getSignatureData(SGSignatureData.SIGNATURE_INTENT.INITIALS)
            }
        }

        /**
         * Returns false when init has not run.
         */
        fun isHostSigning() = signingHelper?.isHostSigning?:false

        /**
         * True only when data is stored for SIGNATURE or INITIALS. Any other intent gives false.
         */
        fun doesSignaturesExist(signatureIntent:SGSignatureData.SIGNATURE_INTENT):Boolean{
            return when(signatureIntent){
                SGSignatureData.SIGNATURE_INTENT.SIGNATURE -> signingHelper?.signerSignature != null
                SGSignatureData.SIGNATURE_INTENT.INITIALS -> signingHelper?.signerInitials != null
                else -> {false}
            }
        }

        fun getInitials() = signingHelper?.signerInitials
        /**
         * Private; callers reach it through setSignableData with the INITIALS intent.
         */
        private fun setInitials(signerInitials: SGSignatureData?) {
            signingHelper?.signerInitials = signerInitials
        }

        fun getSignature() = signingHelper?.signerSignature
        private fun setSignature(signerSignature: SGSignatureData?) {
            signingHelper?.signerSignature = signerSignature
        }

        /**
         * Maps the intent to the stored data. Any intent other than SIGNATURE or INITIALS yields
         * null.
         */
        fun getSignableData(signatureIntent:SGSignatureData.SIGNATURE_INTENT):SGSignatureData?{
            return when(signatureIntent){
                SGSignatureData.SIGNATURE_INTENT.SIGNATURE -> getSignature()
                SGSignatureData.SIGNATURE_INTENT.INITIALS -> getInitials()
                else -> {null}
            }
        }

        /**
         * Intents other than SIGNATURE and INITIALS are ignored. Passing null clears the stored
         * value.
         */
        fun setSignableData(signatureIntent:SGSignatureData.SIGNATURE_INTENT, signatureData: SGSignatureData?){
            when(signatureIntent){
                SGSignatureData.SIGNATURE_INTENT.SIGNATURE -> setSignature(signatureData)
                SGSignatureData.SIGNATURE_INTENT.INITIALS -> setInitials(signatureData)
                else -> {}
            }
        }

        /**
         * Also clears the shared SGSignatureDataHolder. init must be called again before the
         * helper holds data.
         */
        fun clearData() {
            signingHelper = null
            SGSignatureDataHolder.getInstance().clearSignatureData()
        }

        /**
         * For example, when signingDataObject or its signingData is null, the request carries only
         * device info, status and the cached participant's name, with no signature fields.
         */
        fun createParticipantSigningInfoRequestV6(
            isOnline: Boolean,
            signingDataObject: SigningDataObject?,
            cachedParticipant: CachedParticipant,
            agreementStatus: ESParticipantSigningInfoRequest.STATUS
        ): ESParticipantSigningInfoRequestV6 {
            val participantSigningInfoRequestBuilder = ESParticipantSigningInfoRequestV6.ESParticipantSigningInfoRequestV6Builder()

            addDeviceInfo(participantSigningInfoRequestBuilder, cachedParticipant.signingLocation, isOnline)
            participantSigningInfoRequestBuilder.setStatus(agreementStatus)
            // addSignatureAndInitialsFields returns Unit, which is non-null. The elvis branch
            // therefore runs only when signingData is null, so the name is never set twice.
            signingDataObject?.signingData?.let {
                addSignatureAndInitialsFields(signingDataObject, participantSigningInfoRequestBuilder, cachedParticipant)
            } ?: participantSigningInfoRequestBuilder.setParticipantFullName(cachedParticipant.name)
            return participantSigningInfoRequestBuilder.build()
        }

        private fun addDeviceInfo(signingInfoRequestBuilder: ESParticipantSigningInfoRequestV6.ESParticipantSigningInfoRequestV6Builder,
                                  location: SignersLocation?,
                                  isOnline: Boolean) {
            // Location is attached after the device info is built, because getSigningDeviceInfo
            // only sets descriptions and offline time.
            val deviceInfo = getSigningDeviceInfo(isOnline)
            location?.let {
                val esLocation = ESParticipantSigningInfoRequest.ESLocation()
                esLocation.setLongitude(it.longitude)
                esLocation.setLatitude(it.latitude)
                deviceInfo.setLocation(esLocation)
            } ?: run {
                deviceInfo.setLocation(ESParticipantSigningInfoRequest.ESLocation())
            }
            signingInfoRequestBuilder.setDeviceInfo(deviceInfo)
        }

        private fun addSignatureAndInitialsFields(signingDataObject: SigningDataObject, participantSigningInfoRequest: ESParticipantSigningInfoRequestV6.ESParticipantSigningInfoRequestV6Builder, cachedParticipant: CachedParticipant) {
            val signatureFields = ESParticipantSigningInfoRequestV6.SignatureFields()
            // Splits the field values by content type. Other content types are left out of both
            // lists.
            val signatureFieldList = signingDataObject.signingData.fieldValues.fieldValues.filter {
                it.contentType == SigningController.Companion.FieldContentType.SIGNATURE.contentType
            }
            val initialFieldList = signingDataObject.signingData.fieldValues.fieldValues.filter {
                it.contentType == SigningController.Companion.FieldContentType.INITIAL.contentType
            }

            if (signatureFieldList.isNotEmpty()) {
                // If no signature is stored, the signature field stays unset. The full name is
                // still taken from the first signature field's identifier, falling back to the
                // cached participant's name.
                getSignature()?.let {
                    signatureFields.signature = createSignatureField(
                        SigningController.Companion.FieldContentType.SIGNATURE, it, signatureFieldList)
                }
                participantSigningInfoRequest.setParticipantFullName(
                    signatureFieldList[0].signatureValue.identifier ?: cachedParticipant.name
                )
            } else participantSigningInfoRequest.setParticipantFullName(cachedParticipant.name)
            // With no initials fields, participant initials are never set.
            if (initialFieldList.isNotEmpty()) {
                getInitials()?.let {
                    signatureFields.initial = createSignatureField(
                        SigningController.Companion.FieldContentType.INITIAL, it, initialFieldList
                    )
                }
                // Initials come from the first initials field's identifier, even when no stored
                // initials data exists.
                participantSigningInfoRequest.setParticipantInitials(initialFieldList[0].signatureValue.identifier)
            }
            // Set even when both signature and initial are unset.
            participantSigningInfoRequest.setSignatureFields(signatureFields)
        }

        private fun createSignatureField(
            fieldContentType: SigningController.Companion.FieldContentType,
            signatureData: SGSignatureData?,
            signatureFieldList: List<SigningDataObject.FieldValue>
        ): ESParticipantSigningInfoRequestV6.SignatureField? {
            val signatureField = ESParticipantSigningInfoRequestV6.SignatureField()

            // Filters again by the given content type. When nothing matches, null is returned and
            // the request has no entry for that type.
            val fieldNameList = (signatureFieldList.filter { it.contentType == fieldContentType.contentType}).map { it.name }
            if (fieldNameList.isEmpty()) return null
            signatureField.setFieldNames(fieldNameList)

            val signatureFieldValue = ESParticipantSigningInfoRequestV6.SignatureFieldValue()
            val signatureInfo = ESParticipantSigningInfoRequestV6.SignatureInfo()
            val signatureContent = ESParticipantSigningInfoRequestV6.SignatureContent()

            // With null data the field still lists its names but carries no value.
            signatureData?.let {

                // Bitmap signatures are sent as an image file path. Any other type is sent as
                // vector scribble data.
                if (it.mType == SGSignatureData.SIGNATURE_TYPE.BITMAP) {
                    signatureContent.type = "IMAGE"
                    val imageData = ESParticipantSigningInfoRequestV6.ImageData()
                    // The name comes from the current time in milliseconds, so the file is new for
                    // each call. The request holds this path, not the image bytes.
                    val fileName = PVApp.getAppContext().cacheDir.toString() + "/" + System.currentTimeMillis() + "_temp.png"
                    val bitmap:Bitmap = it.mBitmap
                    copyBitmapToTempFile(bitmap, fileName)
                    imageData.imageUrl = fileName
                    signatureContent.imageData = imageData
                } else {
                    // The content type is the name of the scribble type enum, not a fixed string.
                    signatureContent.type = it.mVectorData.scribbleProperties.type.name
                    val scribbleData = ESParticipantSigningInfoRequestV6.ScribbleData()
                    val dimensionData = ESParticipantSigningInfoRequestV6.DimensionData()
                    // Baseline ratio, render width and render height go into the dimension block,
                    // and the pen width ratio goes into the vector block.
                    dimensionData.setBaselineRatio(it.mVectorData.baseLineRatio)
                    dimensionData.setWidth(it.mVectorData.renderWidth)
                    dimensionData.setHeight(it.mVectorData.renderHeight)
                    scribbleData.setDimension(dimensionData)
                    val vectorData = ESParticipantSigningInfoRequestV6.VectorData()
                    vectorData.setPenWidthRatio(it.mVectorData.penWidthRatio)
                    // Each stroke sequence becomes a DataSequence, and each point keeps its x and
                    // y. For example, two strokes of five points give two sequences of five
                    // DataPoints.
                    vectorData.setSequences(it.mVectorData.sequences.map {seq ->
                        val dataSequence = ESParticipantSigningInfoRequestV6.DataSequence()
                        dataSequence.setPoints(seq.map { point ->
                            val dataPoint = ESParticipantSigningInfoRequestV6.DataPoint()
                            dataPoint.setX(point.x)
                            dataPoint.setY(point.y)
                            // The point's time value is converted with toInt before it is sent.
                            dataPoint.setT(point.t.toInt())
                            dataPoint
                        })
                        dataSequence
                    })
                    scribbleData.setVector(vectorData)
                    signatureContent.setScribbleData(scribbleData)
                }
                signatureInfo.content = signatureContent
                signatureFieldValue.signatureInfo = signatureInfo
                signatureField.value = signatureFieldValue
            }
            return signatureField
        }

        /**
         * Online requests carry only application and device descriptions. Device time and timezone
         * offset are added only when offline.
         */
        private fun getSigningDeviceInfo(isOnline: Boolean): ESParticipantSigningInfoRequestV6.ESDeviceInfoV6 {
            return ESParticipantSigningInfoRequestV6.ESDeviceInfoV6().apply {
                setApplicationDescription(getApplicationDescription())
                setDeviceDescription(getDeviceDescription())
                if (!isOnline) {
                    setDeviceTime(convertToTimeStampString(System.currentTimeMillis()))
                    setDeviceTzOffset(getTimezoneOffsetInMinutes())
                }
            }
        }

        /**
         * Removes the participant row for this document and email, then the document and its
         * details rows, then the downloaded PDF.
         */
        suspend fun clearCachedAgreementData(documentKey:String, signersEmail:String, context: Context) {
            CachedParticipantRepository.getInstance(context).deleteCachedParticipant(documentKey, signersEmail)
            CachedDocumentRepository.getInstance(context).deleteCachedDocument(documentKey)
            CachedDocumentDetailsRepository.getInstance(context).deleteCachedDocumentDetails(documentKey)
            // The file is deleted only when a path is returned, it is non-empty and the file
            // exists. The result of delete is not checked.
            PdfDownloadImpl.pathForDownload(documentKey, signersEmail)?.let {
                if (it.isNotEmpty()) {
                    val file = File(it)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }


    }
    /**
     * Signature and initials data for the current session, read and written only through the
     * companion.
     */
    private var signerSignature: SGSignatureData? = null
    private var signerInitials: SGSignatureData? = null
    /**
     * Set by init; when host signing, init skips loading from SGSignatureManager.
     */
    private var isHostSigning: Boolean = false
}


/**
 * Reads signingData without safe calls and returns every field value whose content type is
 * SIGNATURE.
 */
private val SigningDataObject.allSignatureFields
    get() = signingData.fieldValues.fieldValues.filter { it.contentType == FieldContentType.SIGNATURE.contentType }

/**
 * Same as above, for INITIAL content.
 */
private val SigningDataObject.allInitialsFields
    get() = signingData.fieldValues.fieldValues.filter { it.contentType == FieldContentType.INITIAL.contentType }

/**
 * Gives 0 when signingData, fieldValues or the inner list is null. For example, three values with
 * two SIGNATURE fields give 2.
 */
val SigningDataObject.signatureFieldsCount
    get() = signingData?.fieldValues?.fieldValues?.count { it.contentType == FieldContentType.SIGNATURE.contentType } ?: 0

/**
 * Counts INITIAL fields in the same way, giving 0 when any link in the chain is null.
 */
val SigningDataObject.initialsFieldCount
    get() = signingData?.fieldValues?.fieldValues?.count { it.contentType == FieldContentType.INITIAL.contentType } ?: 0

/*
 * Moves agreement data between the on-device cache repositories and the shared ApplicationData
 * singleton. Cached documents are read on the IO dispatcher, wrapped as DocumentListItemInfo,
 * sorted into per-status buckets and two waiting lists, and stored in ApplicationData. The
 * notifying variant then switches to Main, marks the list as fetched and sends a local
 * "RefreshAgreements" broadcast carrying a successful AgreementResult. The remaining members write
 * to the cache: they replace all documents, update download states, participants and document
 * details, and remove details, participants and downloaded PDFs for given document keys. Several
 * entry points block the calling thread with runBlocking while the IO work runs.
 */
package com.adobe.mellaria.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.adobe.echosign.util.ASOptionsUtil
import com.adobe.mellaria.MellaRiaApplication
import com.adobe.mellaria.model.AgreementResult
import com.adobe.mellaria.model.ApplicationData
import com.adobe.mellaria.model.DocumentListItemInfo
import com.adobe.mellaria.nativesigning.cache.CachedDocument
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedDocumentRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipant
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.DownloadState
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl
import com.adobe.mellaria.nativesigning.network.state.AgreementState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The private constructor prevents instances, so every entry point is reached through the
 * companion object.
 */
class ApplicationDataHelper private constructor() {

    companion object {

        suspend fun loadApplicationDataFromCacheAndNotify() {
            withContext(Dispatchers.IO) {
                loadApplicationDataFromCache()
            }
            // The IO load completes before this block runs, so receivers that read ApplicationData
            // after the broadcast find the new lists.
            withContext(Dispatchers.Main) {
                val applicationData = ApplicationData.getInstance()
                applicationData.setAgreementListAlreadyFetched(true)
                val i = Intent("RefreshAgreements")
                val agreementResult = AgreementResult()
                agreementResult.setSuccess(true)
                i.putExtra("RefreshAgreements", agreementResult)
                val broadcastManager = LocalBroadcastManager.getInstance(MellaRiaApplication.getAppContext())
                broadcastManager.sendBroadcast(i)
            }
        }

        /**
         * Loads the cached documents into the agreement lists
         */
        private suspend fun loadApplicationDataFromCache() {
            val context = MellaRiaApplication.getAppContext()
            val cachedDocumentRepository = CachedDocumentRepository.getInstance(context)
            val cachedDocumentList = cachedDocumentRepository.fetchAllCachedDocument()
            // A null result leaves ApplicationData untouched. An empty list still runs the code
            // below and replaces the stored lists with empty ones.
            if (cachedDocumentList != null) {
                val documentListItems = cachedDocumentList.map {
                    DocumentListItemInfo(it)
                }
                val agreementLists = HashMap<Int, ArrayList<DocumentListItemInfo>>()
                val waitingForOthersList = ArrayList<DocumentListItemInfo>()
                val waitingForYouList = ArrayList<DocumentListItemInfo>()
                // A bucket is pre-created for each known category, and items are added only to
                // existing buckets. An item whose status has no bucket is dropped from
                // agreementLists but can still reach a waiting list.
                ApplicationData.AGREEMENT_CATEGORIES.forEach { agreementCategory ->
                    agreementLists[agreementCategory] =
                            ArrayList()
                }
                for (documentListItem in documentListItems) {
                    val agreementStatusCategory =
                            ASOptionsUtil.getCategory(documentListItem.agreementStatus)
                    // Each item can go both into one waiting list and into its status bucket.
                    // Items in any other category go only into their status bucket.
                    when (agreementStatusCategory) {
                        ASOptionsUtil.AGREEMENT_CATEGORY.WAITING_FOR_OTHERS -> {
                            waitingForOthersList.add(documentListItem)
                        }
                        ASOptionsUtil.AGREEMENT_CATEGORY.WAITING_FOR_YOU -> {
                            waitingForYouList.add(documentListItem)
                        }
                        else -> {
                        }
                    }
                    agreementLists[documentListItem.agreementStatus]?.add(documentListItem)
                }
                // These setters replace the previous lists wholesale rather than merging into
                // them.
                val applicationData = ApplicationData.getInstance()
                applicationData.setAgreementLists(agreementLists)
                applicationData.waitingForOthersList = waitingForOthersList
                applicationData.waitingForYouList = waitingForYouList
            }
        }

        /**
         * Blocks the caller until the load finishes. Unlike the notifying variant, it neither sets
         * the fetched flag nor broadcasts.
         */
        fun loadApplicationDataFromCacheOnCoroutine() {
            runBlocking(Dispatchers.IO) {
                loadApplicationDataFromCache()
            }
        }

        /**
         * Updates the Participant and the Document Details in the Cache
         */
        suspend fun updateAgreementData(agreementState: AgreementState) {
            var documentDetailsToUpdate: CachedDocumentDetails? = null
            var participantToUpdate: CachedParticipant? = null
            // Only the downloaded and error states produce updates. Any other state leaves both
            // targets null, so the IO block below writes nothing.
            when (agreementState) {
                is AgreementState.AgreementDataDownloaded -> {
                    participantToUpdate = agreementState.cachedParticipant
                    documentDetailsToUpdate = agreementState.cachedDocumentDetails
                    // The tag is set on the details object before it is persisted, so the stored
                    // record carries latestVersionId. The error branch saves the details with
                    // their tag unchanged.
                    documentDetailsToUpdate.downloadTag = agreementState.latestVersionId
                }
                is AgreementState.ResultError -> {
                    participantToUpdate = agreementState.cachedParticipant
                    documentDetailsToUpdate = agreementState.cachedDocumentDetails
                }
                else -> {
                    // no-op
                }
            }
            // Each update runs only when its target is non-null. The participant is written before
            // the document details.
            withContext(Dispatchers.IO) {
                participantToUpdate?.also {
                    CachedParticipantRepository.getInstance(MellaRiaApplication.getAppContext())
                        .updateParticipant(it)
                }
                documentDetailsToUpdate?.also {
                    CachedDocumentDetailsRepository.getInstance(MellaRiaApplication.getAppContext())
                        .updateDocumentDetails(it)
                }
            }
        }

        fun saveCachedDocuments(cachedDocumentList: List<CachedDocument>) {
            val cachedDocumentRepository =
                CachedDocumentRepository.getInstance(MellaRiaApplication.getAppContext())
            runBlocking(Dispatchers.IO) {
                // Deleting every row before inserting means the cache ends up holding exactly the
                // given list. An empty list leaves it empty.
                cachedDocumentRepository.deleteAllRows()
                cachedDocumentRepository.insertDocument(cachedDocumentList.toTypedArray())
            }
        }

        fun getCachedDocumentsAgreementIdAndDownloadStateMap(): Map<String, DownloadState> {
            val cachedDocumentRepository =
                CachedDocumentRepository.getInstance(MellaRiaApplication.getAppContext())
            // Blocks the calling thread until the map of agreement ids to download states is read.
            return runBlocking(Dispatchers.IO) {
                cachedDocumentRepository.fetchAgreementIdsAndDownloadStateMap()
            }
        }

        suspend fun updateAgreementDownloadState(agreementId: String, downloadState: DownloadState) {
            val cachedDocumentRepository =
                CachedDocumentRepository.getInstance(MellaRiaApplication.getAppContext())
            // Updates only the download state of the row matching agreementId.
            withContext(Dispatchers.IO) {
                cachedDocumentRepository.updateDownloadStateForAgreementWithId(
                    agreementId,
                    downloadState
                )
            }
        }

        fun deleteCompletedAndCancelledCachedAgreements(documentKeys: List<String>) {
            runBlocking(Dispatchers.IO) {
                val context = MellaRiaApplication.getAppContext()
                CachedDocumentDetailsRepository.getInstance(context)
                    .deleteCachedDocumentDetails(documentKeys)
                val cachedParticipantRepository = CachedParticipantRepository.getInstance(context)
                // Participants must be read before their rows are deleted, because each one's
                // documentKey and email are needed to build the PDF path. Reversing the two steps
                // would leave the files on disk.
                val cachedParticipantListForCompletedAgreements =
                    cachedParticipantRepository.getCachedParticipantsForDocumentKeys(
                        documentKeys
                    )
                deleteDownloadedPDF(cachedParticipantListForCompletedAgreements)
                cachedParticipantRepository.deleteCachedParticipantsWithDocumentKeys(
                    documentKeys
                )
            }
        }

        private suspend fun deleteDownloadedPDF(cachedParticipantsList: List<CachedParticipant>?) {
            // A null list, a null path or a file that is absent is skipped silently, and the
            // result of delete is not checked.
            cachedParticipantsList?.forEach { cachedParticipant ->
                PdfDownloadImpl.pathForDownload(cachedParticipant.documentKey, cachedParticipant.email)?.also { path ->
                    File(path).takeIf {
                        it.exists()
                    }?.also { file ->
                        file.delete()
                    }
                }
            }
        }
    }
}

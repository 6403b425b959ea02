package com.adobe.mellaria.nativesigning.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.adobe.mellaria.echosignutils.CommonHelper
import com.adobe.mellaria.echosignutils.UserData
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetailsRepository
import com.adobe.mellaria.nativesigning.cache.CachedParticipantRepository
import com.adobe.mellaria.nativesigning.cache.DownloadState
import com.adobe.mellaria.nativesigning.data.models.PdfDownloadImpl
import com.adobe.mellaria.nativesigning.signformfields.utils.ESFileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton to manage Agreement downloads
 */

object AgreementDownloadManager {

    private fun doesDownloadExistForDocumentKey(
        documentKey: String,
        recipientEmail: String
    ): Boolean {
        // The presence of the PDF at this document-and-recipient path is the only marker of a
        // finished download.
        return File(PdfDownloadImpl.pathForDownload(documentKey, recipientEmail)).exists()
    }

    suspend fun hasDocumentChanged(
        context: Context,
        documentKey: String,
        latestVersionId: String
    ): Boolean {
        val cachedDocumentDetailsRepository = CachedDocumentDetailsRepository.getInstance(context)
        val cachedDocument = withContext(Dispatchers.IO) {
            cachedDocumentDetailsRepository.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
        }
        val cachedDownloadTag = cachedDocument?.downloadTag
        // A missing cached document or a null downloadTag never equals the non-null latest
        // version, so it counts as changed.
        return cachedDownloadTag != latestVersionId
    }

    suspend fun isAgreementCached(
        context: Context,
        documentKey: String,
        latestVersionId: String,
        isHostSigning: Boolean
    ): Boolean {
        // Ensure the agreement hasn't changed before determining if it has been cached
        if (hasDocumentChanged(context, documentKey, latestVersionId)) {
            // A changed document is reported as not cached, even if an older PDF is still on disk.
            return false
        }
        return isDocumentDownloaded(context, documentKey, isHostSigning)
    }

    /**
     * Checks if the user is currently connected to a network that allows downloads.
     */
    fun areDownloadsEnabled(context: Context): Boolean {

        if (!CommonHelper.isNetworkAvailable(context)) {
            return false
        }

        // Check to see if cellular is allowed in preferences
        val preferences =
            context.getSharedPreferences("UserSettingValues", Context.MODE_PRIVATE)
        // Defaults to false, so cellular downloads stay off until the user enables them.
        val isCellularAllowed =
            preferences.getBoolean("userCellularDownload", false)

        // Check the network to determine if the download is allowed to run for the current network
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        // Wi-Fi is always allowed. Cellular is allowed only when the user opted in and the network
        // is not also Wi-Fi or Ethernet. No active network gives null capabilities and returns
        // false.
        return (networkCapabilities != null && networkCapabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        )) || (networkCapabilities != null &&
                isCellularAllowed &&
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
    }

    suspend fun isDocumentDownloaded(
        context: Context,
        documentKey: String,
        isHostSigning: Boolean
    ): Boolean {
        val cachedAgreement = CachedDocumentDetailsRepository.getInstance(context)
        val cachedParticipantRepository = CachedParticipantRepository.getInstance(context)
        // Check if the agreement is cached
        val cachedDocument = withContext(Dispatchers.IO) {
            cachedAgreement.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
        }
        var isDownloaded = true
        // A host signer whose document is not cached falls through to the current-user branch,
        // which then returns false because cachedDocument is null.
        if (isHostSigning && cachedDocument != null) {
            isDownloaded = false
            // If the user is the host signer, we must check all participants
            for (recipientEmail in cachedDocument!!.participants!!) {
                val cachedParticipant = withContext(Dispatchers.IO) {
                    cachedParticipantRepository.fetchCachedParticipant(documentKey, recipientEmail)
                }
                if (cachedParticipant != null && cachedDocument != null) {
                    // A document that requires web signing counts as downloaded without any PDF
                    // file on disk.
                    if (!(cachedDocument.requiresWebForSigning || doesDownloadExistForDocumentKey(
                        documentKey,
                        recipientEmail
                    ))) {
                        return false
                    }
                    isDownloaded = true
                }
            }
        } else {
            // If the user is not the host signer, we must check only the current user's download
            isDownloaded = false
            val currentUserEmail = UserData.getInstance().getCurrentUserEmail()
            val cachedParticipant = withContext(Dispatchers.IO) {
                cachedParticipantRepository.fetchCachedParticipant(
                    documentKey,
                    currentUserEmail
                )
            }
            // The current user's download only counts when both the participant and the document
            // are cached, not just when the file exists.
            if (cachedParticipant != null && cachedDocument != null && (cachedDocument.requiresWebForSigning || doesDownloadExistForDocumentKey(
                    documentKey,
                    currentUserEmail
                ))
            ) {
                isDownloaded = true
            }
        }
        return isDownloaded
    }

    /**
     * Returns the download status of a given agreement.
     */
    suspend fun getDocumentDownloadStatus(
        context: Context,
        documentKey: String,
        isHostSigning: Boolean
    ): DownloadState {
        var downloadState = DownloadState.Unqueued

        val cachedAgreement = CachedDocumentDetailsRepository.getInstance(context)

        val cachedDocument = withContext(Dispatchers.IO) {
            cachedAgreement.fetchCachedDocumentDetailsUsingDocumentKey(documentKey)
        }

        // Starts true, so a host-signing document with an empty participant list reports Done.
        var isDownloaded = true

        if (isHostSigning && cachedDocument != null) {
            // If the user is the host signer, we must check all participants
            for (recipientEmail in cachedDocument.participants!!) {
                // Once one participant's file is missing, isDownloaded stays false for the rest.
                // With participants A, B, C where only A and B have files, the state ends as
                // Queued. If A has none, it stays Unqueued.
                if (isDownloaded) {
                    isDownloaded = doesDownloadExistForDocumentKey(documentKey, recipientEmail)
                }

                if (isDownloaded) {
                    downloadState = DownloadState.Queued
                }
            }
        } else {
            // If the user is not the host signer, we must check only the current user's download
            val currentUserEmail = UserData.getInstance().getCurrentUserEmail()
            // Unlike isDocumentDownloaded, this checks only for the file, not for cached
            // participant or document records.
            isDownloaded = doesDownloadExistForDocumentKey(documentKey, currentUserEmail)
        }

        if (isDownloaded) {
            downloadState = DownloadState.Done
        }

        return downloadState
    }

    fun deleteAllDownloadedPDFs() {
        val directoryPath = ESFileUtils.getESCacheFileDirPath()
        deleteAllFilesInFolder(directoryPath)
    }

    /**
     * Only files are deleted. Subdirectories are emptied but left in place, failed deletes are
     * ignored, and a missing directory or a null listing does nothing.
     */
    private fun deleteAllFilesInFolder(directoryPath: String) {
        val directory = File(directoryPath)

        // Check if the directory exists and is a directory
        if (directory.isDirectory) {
            // Get the list of all files in the directory
            val files = directory.listFiles()

            // Loop through and delete each file
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        // If it's a subdirectory, recursively delete its contents
                        deleteAllFilesInFolder(file.absolutePath)
                    } else {
                        // Delete the file
                        file.delete()
                    }
                }
            }
        }
    }
}

package com.adobe.mellaria.nativesigning.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao internal interface CachedDocumentsDao {
    @Query("Delete from downloaded_agreements") suspend fun deleteAllRows()
    @Query("Delete from downloaded_agreements where document_id = :documentId")
    suspend fun deleteCachedDocument(documentId: String)

    /**
     * REPLACE deletes any row with a clashing key, then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun insertCachedDocument(
        cachedDocument: Array<CachedDocument>
    )

    @Query(
        "select document_id,document_key,source_document_session_id,title," +
            "download_state,error_description from downloaded_agreements"
    ) suspend fun fetchAllCachedDocuments(): List<CachedDocument>

    /**
     * An empty list matches no rows and yields an empty result.
     */
    @Query(
        "select document_id,document_key,source_document_session_id,title," +
            "download_state,error_description from downloaded_agreements where document_id in (:agreementIdList)"
    ) suspend fun getCachedDocumentsWithIds(agreementIdList: List<String>): List<CachedDocument>

    @Query(
        "Update downloaded_agreements set download_state=:downloadState " +
            "where document_id=:agreementId"
    ) suspend fun updateDownloadStateForAgreementWithId(
        agreementId: String,
        downloadState: DownloadState
    )

    @Query(
        "Update downloaded_agreements set error_description=:errorDescription" +
            " where document_id=:documentId"
    ) suspend fun updateErrorDescriptionIdForDocumentWithId(
        documentId: String,
        errorDescription: String
    )

    @Update(onConflict = OnConflictStrategy.REPLACE) suspend fun updateCachedDocument(
        cachedDocument: CachedDocument
    )

    @Query("select document_id, download_state from downloaded_agreements")
    suspend fun fetchAgreementIdAndDownloadState(): List<CachedDocumentReduced>

    /**
     * If several rows share the key, only the first row returned is used.
     */
    @Query("select * from downloaded_agreements where document_key = :documentKey")
    suspend fun fetchCachedDocumentUsingDocumentKey(documentKey: String): CachedDocument

    /**
     * With an empty list, "not in ()" matches every row, so all documents come back.
     */
    @Query(
        "select document_id,document_key,source_document_session_id,title," +
            "download_state,error_description from downloaded_agreements where document_id not in (:agreementIdList)"
    ) suspend fun getCachedDocumentsExcludingIds(agreementIdList: List<String>): List<CachedDocument>

    /**
     * Runs both updates in one transaction, so a row never shows Error without its message or the
     * reverse.
     */
    @Transaction suspend fun updateErrorStateAndMessageForAgreement(
        agreementId: String,
        errorMessage: String
    ) {
        updateDownloadStateForAgreementWithId(
            agreementId = agreementId,
            downloadState = DownloadState.Error
        )
        updateErrorDescriptionIdForDocumentWithId(
            documentId = agreementId,
            errorDescription = errorMessage
        )
    }

    /**
     * An empty list deletes nothing.
     */
    @Query("delete  from downloaded_agreements where document_id in (:documentIds)")
    suspend fun deleteCachedDocuments(documentIds: List<String>)
}

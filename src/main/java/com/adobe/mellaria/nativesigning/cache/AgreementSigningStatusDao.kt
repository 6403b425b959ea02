package com.adobe.mellaria.nativesigning.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.adobe.mellaria.nativesigning.signing.SigningController
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for agreement signing status.
 */
@Dao
interface AgreementSigningStatusDao {
    /**
     * Default conflict strategy aborts: inserting an existing agreementId and signer email pair
     * throws.
     */
    @Insert
    suspend fun insertAgreementSigningStatus(agreementSigningStatus: AgreementSigningStatus)

    @Query("DELETE FROM agreement_signing_status WHERE agreementId = :agreementId AND signersEmail = :signerEmail")
    suspend fun deleteAgreementSigningStatus(agreementId: String, signerEmail: String)

    /**
     * Changes nothing, and inserts nothing, when the pair has no row.
     */
    @Query("UPDATE agreement_signing_status SET signingStatus = :newStatus, errorCode = :errorCode WHERE agreementId = :agreementId AND signersEmail = :signerEmail")
    suspend fun updateAgreementSigningStatus(
        agreementId: String,
        signerEmail: String,
        newStatus: SigningController.Companion.SigningStatus,
        errorCode: String?
    )

    /**
     * Compares the stored enum value with 10; the type converter's mapping must keep that number.
     */
    @Query("SELECT COUNT(agreementId) FROM agreement_signing_status WHERE signingStatus = 10")
    fun getCountOfScheduledAgreementSigningStatus(): Flow<Int>

    @Query("SELECT COUNT(agreementId) FROM agreement_signing_status WHERE agreementId = :documentKey AND signersEmail = :email AND signingStatus = 10")
    suspend fun getAgreementScheduledStatusCountForDocumentKeyAndEmail(
        documentKey: String,
        email: String
    ): Int

    @Query("SELECT * FROM agreement_signing_status WHERE errorCode IS NOT NULL")
    fun getListOfErrorAgreementSigningStatus(): Flow<List<AgreementSigningStatus>>

    /**
     * Every row counts; an agreementId appears once per signer.
     */
    @Query("SELECT agreementId FROM agreement_signing_status")
    suspend fun getSyncingAgreementIds(): List<String>

    @Query("SELECT agreementId FROM agreement_signing_status")
    fun getListOfSyncingAgreementIds(): Flow<List<String>>
}

/*
 * Wraps the offline-signing DAO in one process-wide repository. Flow-typed reads pass straight
 * through from the DAO, while every suspend write and one-shot query runs inside a single shared
 * Mutex, so calls made through this repository never interleave. The instance and its database are
 * created on the first getInstance call.
 */
package com.adobe.mellaria.nativesigning.cache

import com.adobe.mellaria.nativesigning.signing.SigningController
import com.adobe.libs.pdfviewer.PVApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AgreementSigningStatusRepository private constructor(private val agreementSigningStatusDao: AgreementSigningStatusDao)  {
    /**
     * Kotlin's Mutex is not reentrant, so calling one of these locked methods from inside another
     * would suspend forever.
     */
    private val mutex = Mutex()

    /**
     * These Flows are obtained once at construction and are not guarded by the mutex, so
     * collectors see changes whenever the DAO emits them.
     */
    val scheduledAgreementSigningStatusCount: Flow<Int> =
        agreementSigningStatusDao.getCountOfScheduledAgreementSigningStatus()

    val errorAgreementSigningStatuses: Flow<List<AgreementSigningStatus>> =
        agreementSigningStatusDao.getListOfErrorAgreementSigningStatus()

    val syncingAgreementIdsFlow: Flow<List<String>> =
        agreementSigningStatusDao.getListOfSyncingAgreementIds()

    suspend fun insertAgreementSigningStatus(agreementSigningStatus: AgreementSigningStatus) {
        mutex.withLock {
            agreementSigningStatusDao.insertAgreementSigningStatus(agreementSigningStatus)
        }
    }

    suspend fun deleteAgreementSigningStatus(agreementId: String, signerEmail: String) {
        mutex.withLock {
            agreementSigningStatusDao.deleteAgreementSigningStatus(agreementId, signerEmail)
        }
    }

    suspend fun updateAgreementSigningStatus(
        agreementId: String, signerEmail: String, newStatus: SigningController.Companion.SigningStatus,
        errorCode: String
    ) {
        mutex.withLock {
            agreementSigningStatusDao.updateAgreementSigningStatus(agreementId, signerEmail, newStatus, errorCode)
        }
    }

    /**
     * Returns a one-time snapshot, unlike syncingAgreementIdsFlow, which keeps emitting as the
     * data changes.
     */
    suspend fun getSyncingAgreementIds(): List<String> {
        mutex.withLock {
            return agreementSigningStatusDao.getSyncingAgreementIds()
        }
    }

    suspend fun getAgreementScheduleStatusCountForDocumentKeyAndEmailId(documentKey: String, email : String) :Int {
        mutex.withLock {
            return agreementSigningStatusDao.getAgreementScheduledStatusCountForDocumentKeyAndEmail(documentKey, email)
        }
    }

    companion object {
        // Lazy instantiation
        private val repositoryInstance: AgreementSigningStatusRepository by lazy {
            val applicationContext = PVApp.getAppContext()
            val database = OfflineSigningDatabase.getInstance(applicationContext)
            AgreementSigningStatusRepository(database.agreementSigningStatusDao())
        }

        fun getInstance(): AgreementSigningStatusRepository {
            return repositoryInstance
        }
    }
}

/*
 * Runs as a WorkManager coroutine worker that pushes pending initials and signature data through
 * the shared signature sync controller, then reports success, retry or failure. It reads both
 * pending flags before syncing and syncs each intent whose flag was set, initials first. Then it
 * reads the flags again, because only what is still pending afterwards decides the result. If
 * anything remains, WorkManager is asked to retry until the attempt count reaches the limit.
 */
package com.adobe.mellaria.nativesigning.offlinesyncing

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.adobe.mellaria.nativesigning.NativeSigningInstanceManager
import com.adobe.libs.signature.SGSignatureData

class ESSignatureSyncWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val needsInitialsSync = NativeSigningInstanceManager.signatureSyncController.needsToSyncInitials
        val needsSignatureSync = NativeSigningInstanceManager.signatureSyncController.needsToSyncSignature
        val controller = NativeSigningInstanceManager.signatureSyncController
        if (needsInitialsSync) {
            controller.syncSignature(SGSignatureData.SIGNATURE_INTENT.INITIALS)
        }
        if (needsSignatureSync) {
            controller.syncSignature(SGSignatureData.SIGNATURE_INTENT.SIGNATURE)
        }

        // finally check if there any more data to sync and handle the success and retries accordingly
        val needsToSync = NativeSigningInstanceManager.signatureSyncController.needsToSyncInitials || NativeSigningInstanceManager.signatureSyncController.needsToSyncSignature
        val isSuccess = !needsToSync

        return if (isSuccess) {
            Result.success()
        } else if (runAttemptCount != MAX_RUN_ATTEMPTS) {
            Result.retry()
        } else {
            Result.failure()
        }
    }

    companion object {
        /**
         * The retry limit is compared for equality with runAttemptCount in doWork.
         */
        private const val MAX_RUN_ATTEMPTS = 5
        const val TAG = "ESSignatureSyncWorker_TAG"
    }
}

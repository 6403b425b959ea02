/*
 * Turns a Document into a PDF through a PDFCreation writer and returns either Success with the OCR
 * status and phase timings, or Failed. writePDF locks the document, runs writeDocument inside use
 * so the writer is closed, and unlocks on every exit. writeDocument works in fixed phases: it
 * picks a named size for each page, builds final image renditions, reuses or runs OCR within a
 * time budget, then passes page data to writeStart, writePage and writeFinish in that order. One
 * timer is restarted between phases so each phase is measured separately.
 */
package com.adobe.dcmscan

import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.document.rethrowCancellation
import com.adobe.dcmscan.util.SimpleTimer
import java.util.Locale
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import unnamed.MagicCleanFeatures

/**
 * A non-null initialOCRStatus is used as the OCR outcome and skips the whole OCR phase.
 */
class CreatePDFJob(
    val document: Document,
    private val canRunClassification: Boolean = false,
    private val initialOCRStatus: Document.OCRStatus? = null
) {
    sealed interface Result {
        data class Success(
            val ocrStatus: Document.OCRStatus,
            val saveTiming: Document.SaveTiming): Result
        data class Failed(
            val ex: Exception? = null): Result
    }

    suspend fun writePDF(pdfCreation: PDFCreation): Result {
        val pdfWriteTimer = SimpleTimer()
        try {
            document.lock()
            return pdfCreation.use {
                writeDocument(it, pdfWriteTimer)
            }
        } catch (e: Exception) {
            // Cancellation is handed to rethrowCancellation first, so only other exceptions become
            // a Failed result.
            e.rethrowCancellation()
            return Result.Failed(e)
        } finally {
            // Runs on success, failure and cancellation alike, so the lock taken above is released
            // on every path.
            document.unlock()
        }
    }

    private suspend fun writeDocument(
        pdfCreation: PDFCreation,
        pdfWriteTimer: SimpleTimer
        ): Result {
        val pages = document.pages
        val pageSizes = mutableListOf<PageSize>()
        val localeCode = Locale.getDefault().country
        val renditionsTimer = SimpleTimer()
        for (page in pages) {
            var effectivePageType = page.pageSize
            // Business cards and fit-to-paper pages are written without margins
            val includeMargins = effectivePageType != PageSize.Type.BUSINESS_CARD &&
                    effectivePageType != PageSize.Type.FIT_TO_PAPER

            // Business cards are resolved as FIT_TO_PAPER with the current country, passing true
            // when the first image's crop is not unity.
            if(effectivePageType == PageSize.Type.BUSINESS_CARD){
                effectivePageType = PageSize.resolveType(
                    PageSize.Type.FIT_TO_PAPER,
                    Locale.getDefault().country,
                    !page.images[0].crop.isUnity)
            } else if(effectivePageType == PageSize.Type.FIT_TO_PAPER){
                // Classification runs at most once per page, only when the job allows it and the
                // classifier is available.
                if(page.docClassification == null &&
                    canRunClassification &&
                    MagicCleanFeatures.documentClassifierAvailable) {
                    page.runDocClassification()
                }
                effectivePageType = PageSize.resolveType(
                    effectivePageType,
                    localeCode,
                    false
                )
            }
            pageSizes.add(PageSize.createNamed(effectivePageType).also{
                it.includeMargins = includeMargins
            })
        }
        val pageSizeTime = renditionsTimer.restart()

        // Documents of 25 pages or fewer render in fast mode: 25 pages gives true, 26 gives false.
        val fastMode = pages.size <= 25
        for (page in pages) {
            for (image in page.images) {
                image.finalImageOperation.getFinalImageRendition(fastMode)
            }
        }
        val renditionsTime = renditionsTimer.restart()

        val timeoutMs = 5000L
        val timeoutMsPerPage = 500L
        val ocrStatus : Document.OCRStatus =
            if(initialOCRStatus != null) {
                initialOCRStatus
            } else {
                val allPageImages = mutableListOf<PageImageData>()
                for (page in pages) allPageImages.addAll(page.images)

                for (pageImage in allPageImages) {
                    pageImage.resetTimedOutOCR()
                }

                // Estimate the per-page OCR time from the first successful result, if any
                var timePerPage = timeoutMsPerPage
                for (pageImage in allPageImages) {
                    // Images without results are skipped, and the first result with an empty error
                    // sets the estimate.
                    val ocrResult = pageImage.ocrResults ?: continue
                    if(ocrResult.ocrError.isEmpty()){
                        timePerPage = ocrResult.ocrTime
                        break
                    }
                }

                // The estimate times the number of images still lacking OCR must stay under 5000
                // ms: at 500 ms, 9 images (4500) run OCR, while 10 (5000) report a timeout without
                // trying.
                if (timePerPage * allPageImages.count { it.ocrResults == null } < timeoutMs) {
                    try {
                        // Existing results are reused; the whole batch is cancelled after 5000 ms
                        // and the catch below turns that into a document timeout.
                        val ocrJobResults = withTimeout(timeoutMs) {
                            allPageImages.mapNotNull { pageImage ->
                                pageImage.ocrResults ?: pageImage.runOCR()
                            }
                        }

                        // mapNotNull drops images whose runOCR gave null, so a size mismatch means
                        // some image got no result.
                        if (ocrJobResults.size != allPageImages.size ||
                            ocrJobResults.any { ocrResult -> ocrResult.ocrError.isNotEmpty() }
                        ) {
                            Document.OCRStatus.ERROR_PAGE_ERROR
                        } else {
                            Document.OCRStatus.SUCCESS
                        }
                    } catch (e : TimeoutCancellationException) {
                        Document.OCRStatus.ERROR_DOCUMENT_TIMEOUT
                    }
                } else {
                    Document.OCRStatus.ERROR_DOCUMENT_TIMEOUT
                }
            }

        val ocrTime = renditionsTimer.restart()
        // createPageData receives true only when OCR finished for every image without error.
        val docData = pages.map { page ->
            PDFCreation.createPageData(page, ocrStatus == Document.OCRStatus.SUCCESS)
        }

        // Pages are written in order and the first false from writeStart or writePage ends the job
        // with Failed and no exception.
        if(pdfCreation.writeStart(docData)){
            for (pageIndex in docData.indices) {
                if (pdfCreation.writePage(docData[pageIndex])) continue
                return Result.Failed()
            }
        } else {
            return Result.Failed()
        }

        if(pdfCreation.writeFinish()) {
            // Timings follow phase order; the fourth covers page data creation and writing since
            // OCR ended.
            val saveTiming = Document.SaveTiming(
                pageSizeTime,
                renditionsTime,
                ocrTime,
                renditionsTimer.restart(),
                renditionsTimer.get(),
                pdfWriteTimer.get()
            )
            return Result.Success(ocrStatus, saveTiming)
        } else {
            return Result.Failed()
        }
    }

}

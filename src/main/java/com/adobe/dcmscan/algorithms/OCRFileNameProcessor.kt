package com.adobe.dcmscan.algorithms

/**
 * The OCRFileNameProcessor interface provides an abstraction for extracting the filename from the
 * given OCR contents. This functionality is to extract document metadata like "title", "type", "date", "entity"
 * from the raw OCR data of the document and construct a suggested file name to the user.
 */
interface OCRFileNameProcessor {

    /**
     * Defaults give an empty list of names and a processing time of zero.
     */
    data class FileNameResults(
        val output: List<String> = emptyList(),
        val processingTime: Long = 0
    )

    /**
     * @param ocrResults output of ocr engine
     * @param ocrWidth width of the OCR input
     * @param ocrHeight height of the OCR input
     *
     * @return FilenameResults containing list of filename with extension and processingTime
     */
    suspend fun extractTitles(
        ocrResults: OCREngine.OCRResults?,
        ocrWidth: Int,
        ocrHeight: Int
    ): FileNameResults

    /**
     * Holds one processor for the whole process. get returns null until initialize is called, and
     * a later initialize replaces the earlier processor.
     */
    companion object {
        private var sFileNameProcessor: OCRFileNameProcessor? = null

        fun get(): OCRFileNameProcessor? {
            return sFileNameProcessor
        }

        fun initialize(fileNameProcessor: OCRFileNameProcessor) {
            sFileNameProcessor = fileNameProcessor
        }
    }
}

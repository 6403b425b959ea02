package com.adobe.dcmscan.document

import android.text.TextUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Calculates the width and height of the PDF page in PostScript DPI for various paper types.
 *
 * @property width Page width in PostScript DPI values.
 * @property height Page height in PostScript DPI values.
 * @property includeMargins Flag to indicate whether to include margins or not
 */
class PageSize private constructor(val width: Float, val height: Float, var includeMargins: Boolean = false) {

    companion object {
        const val COUNTRY_CODE_US = "US"
        const val COUNTRY_CODE_CANADA = "CA"
        const val COUNTRY_CODE_MEXICO = "MX"

        /**
         * Sizes are points at 72 per inch: a business card is 3.5 x 2 in, and the layout margin is
         * 1 in.
         */
        private const val BUSINESS_CARD_WIDTH = 252f
        private const val BUSINESS_CARD_HEIGHT = 162f
        const val ID_CARD_LAYOUT_BOUND_SIZE = BUSINESS_CARD_WIDTH
        const val ID_CARD_LAYOUT_BOUND_MARGIN = 72f

        /**
         * Letter is 8.5 x 11 in and Legal is 8.5 x 14 in at 72 points per inch.
         */
        const val PORTRAIT_MEDIA_WIDTH_LETTER = 612f
        const val PORTRAIT_MEDIA_HEIGHT_LETTER = 792f

        const val PORTRAIT_MEDIA_WIDTH_LEGAL = 612f
        const val PORTRAIT_MEDIA_HEIGHT_LEGAL = 1008f

        /**
         * ISO sizes convert millimetres to points as mm * 72 / 25.4, e.g. A4 ≈ 595.28 x 841.89.
         * A3's width is computed the same way as A4's height, so the two are equal.
         */
        const val PORTRAIT_MEDIA_WIDTH_A3 = (297 * 72 / 25.4).toFloat()
        const val PORTRAIT_MEDIA_HEIGHT_A3 = (420 * 72 / 25.4).toFloat()

        const val PORTRAIT_MEDIA_WIDTH_A4 = (210 * 72 / 25.4).toFloat()
        const val PORTRAIT_MEDIA_HEIGHT_A4 = (297 * 72 / 25.4).toFloat()

        const val PORTRAIT_MEDIA_WIDTH_A5 = (148 * 72 / 25.4).toFloat()
        const val PORTRAIT_MEDIA_HEIGHT_A5 = (210 * 72 / 25.4).toFloat()

        /**
         * Static function to convert a PageSize.Type.FIT_TO_PAPER to an actual size type. FIT_TO_PAPER is not an actual
         * type, just a flag to choose between BUSINESS_CARD, LETTER_PORTRAIT, or A4_PORTRAIT based on the size of the
         * content and/or the country code.
         */
        fun resolveType(type: Type, countryCode: String, isBusinessCard: Boolean): Type =
            when {
                // An explicit type is returned unchanged even for business cards. The country
                // match is exact and case-sensitive, so "us" resolves to A4, while an empty code
                // gives Letter.
                type != Type.FIT_TO_PAPER -> type
                isBusinessCard -> Type.BUSINESS_CARD
                TextUtils.isEmpty(countryCode)
                        || countryCode == COUNTRY_CODE_US
                        || countryCode == COUNTRY_CODE_CANADA
                        || countryCode == COUNTRY_CODE_MEXICO -> Type.LETTER_PORTRAIT
                else -> Type.A4_PORTRAIT
            }

        /**
         * Instantiate a named page size
         *
         * @param type PageSize.Type
         */
        fun createNamed(type: Type): PageSize {
            // Landscape types swap the portrait constants. FIT_TO_PAPER and BUSINESS_CARD fall
            // through to Letter portrait. includeMargins starts false on every instance and can be
            // changed afterwards.
            return when (type) {
                Type.LETTER_PORTRAIT ->
                    PageSize(PORTRAIT_MEDIA_WIDTH_LETTER, PORTRAIT_MEDIA_HEIGHT_LETTER)
                Type.LETTER_LANDSCAPE ->
                    PageSize(PORTRAIT_MEDIA_HEIGHT_LETTER, PORTRAIT_MEDIA_WIDTH_LETTER)
                Type.LEGAL_PORTRAIT ->
                    PageSize(PORTRAIT_MEDIA_WIDTH_LEGAL, PORTRAIT_MEDIA_HEIGHT_LEGAL)
                Type.LEGAL_LANDSCAPE ->
                    PageSize(PORTRAIT_MEDIA_HEIGHT_LEGAL, PORTRAIT_MEDIA_WIDTH_LEGAL)
                Type.A3_PORTRAIT ->
                    PageSize(PORTRAIT_MEDIA_WIDTH_A3, PORTRAIT_MEDIA_HEIGHT_A3)
                Type.A3_LANDSCAPE ->
                    PageSize(PORTRAIT_MEDIA_HEIGHT_A3, PORTRAIT_MEDIA_WIDTH_A3)
                Type.A4_PORTRAIT ->
                    PageSize(PORTRAIT_MEDIA_WIDTH_A4, PORTRAIT_MEDIA_HEIGHT_A4)
                Type.A4_LANDSCAPE ->
                    PageSize(PORTRAIT_MEDIA_HEIGHT_A4, PORTRAIT_MEDIA_WIDTH_A4)
                Type.A5_PORTRAIT ->
                    PageSize(PORTRAIT_MEDIA_WIDTH_A5, PORTRAIT_MEDIA_HEIGHT_A5)
                Type.A5_LANDSCAPE ->
                    PageSize(PORTRAIT_MEDIA_HEIGHT_A5, PORTRAIT_MEDIA_WIDTH_A5)
                else ->
                    PageSize(PORTRAIT_MEDIA_WIDTH_LETTER, PORTRAIT_MEDIA_HEIGHT_LETTER)
            }
        }
    }

    /**
     * Defines current viewer page size output.
     */
    fun getOutput(finalImageWidth: Int, finalImageHeight: Int) = Output(this, finalImageWidth, finalImageHeight)

    /**
     * Possible types of Page Size
     */
    @Suppress("EnumEntryName")
    enum class Type {
        /**
         * Special type, not an actual page size, just a flag to determine correct page size as indicated in class
         * summary
         */
        FIT_TO_PAPER,

        /**
         * Standard page size used in U.S. and Canada
         */
        LETTER_PORTRAIT,

        /**
         * Standard page size used in U.S. and Canada
         */
        LETTER_LANDSCAPE,

        /**
         * Standard page size used in U.S. for documents with 14-inch length.
         */
        LEGAL_PORTRAIT,

        /**
         * Standard page size used in U.S. for documents with 14-inch length.
         */
        LEGAL_LANDSCAPE,

        A3_PORTRAIT,
        A3_LANDSCAPE,

        /**
         * Standard page size used in Europe
         */
        A4_PORTRAIT,

        /**
         * Standard page size used in Europe
         */
        A4_LANDSCAPE,

        A5_PORTRAIT,
        A5_LANDSCAPE,
        BUSINESS_CARD
    }

    /**
     * Fits the image as if it were portrait, with its short side as width, but scales the original
     * dimensions so the result keeps the image's orientation. For example, a 612x792 page and a
     * 4000x3000 image give scale 0.198 and 792 x 594.
     */
    class Output(size: PageSize, finalImageWidth: Int, finalImageHeight: Int) {
        val width: Float
        val height: Float
        init {
            val imageWidth = min(finalImageWidth, finalImageHeight)
            val imageHeight = max(finalImageWidth, finalImageHeight)
            val availableScale = min(size.width / imageWidth, size.height / imageHeight)
            width = finalImageWidth * availableScale
            height = finalImageHeight * availableScale
        }
    }
}

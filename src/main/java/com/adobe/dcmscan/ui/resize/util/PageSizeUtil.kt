/*
 * Builds the page-size options for the resize picker and answers per-size questions about them:
 * icon and label resources, the frame aspect ratio, and the page background colour. generateItems
 * puts the fit-to-paper entry first and orders the fixed sizes by region, using
 * ResizeUtil.isNorthAmerica. Each entry is built by generateResizePageSizeItem, which gets its
 * icon and label from getIcon and getLabel. Aspect ratios add framePadding, which is read from
 * resources the first time a ratio is computed.
 */
package com.adobe.dcmscan.ui.resize.util

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.adobe.dcmscan.R
import com.adobe.dcmscan.dependencyinjection.ApplicationModule
import com.adobe.dcmscan.document.PageSize
import com.adobe.dcmscan.ui.resize.PageSizeData

class PageSizeUtil(
    context: Context = ApplicationModule.run {
        /**
         * The default context needs ApplicationModule to be initialized first, so pass a context
         * explicitly wherever the module may not be set up yet.
         */
        requireInitialized()
        applicationContextFactory.get().applicationContext as Context
    },
    private val resizeUtil: ResizeUtil = ResizeUtil()
) {
    // Lazy, so the dimension is read only on the first ratio computation, not at construction; it
    // is doubled to cover both sides of the frame.
    private val framePadding by lazy {
        context.resources.getDimension(R.dimen.resize_image_total_padding) * 2
    }

    // Returns 11 entries in every region: fit-to-paper, then four North American and six ISO
    // sizes, with their order set by region. BUSINESS_CARD has no entry of its own.
    fun generateItems(
        selectedPageSizeType: PageSize.Type,
        disableFitPage: Boolean
    ): List<PageSizeData> {
        // Read once so the two region checks below always take opposite branches and no size
        // appears twice.
        val isNorthAmerica = resizeUtil.isNorthAmerica
        return buildList {
            // Fit-to-paper is the only entry that can be disabled, and it is shown as selected
            // when the current type is FIT_TO_PAPER or BUSINESS_CARD.
            add(
                generateResizePageSizeItem(
                    PageSize.Type.FIT_TO_PAPER,
                    selectedPageSizeType,
                    !disableFitPage,
                ) { setOf(PageSize.Type.FIT_TO_PAPER, PageSize.Type.BUSINESS_CARD).contains(selectedPageSizeType) }
            )
            // North American paper sizes come first in North America, last elsewhere
            if (isNorthAmerica) {
                add(generateResizePageSizeItem(PageSize.Type.LETTER_PORTRAIT, selectedPageSizeType))
                add(generateResizePageSizeItem(PageSize.Type.LETTER_LANDSCAPE, selectedPageSizeType))
                add(generateResizePageSizeItem(PageSize.Type.LEGAL_PORTRAIT, selectedPageSizeType))
                add(generateResizePageSizeItem(PageSize.Type.LEGAL_LANDSCAPE, selectedPageSizeType))
            }
            add(generateResizePageSizeItem(PageSize.Type.A4_PORTRAIT, selectedPageSizeType))
            add(generateResizePageSizeItem(PageSize.Type.A4_LANDSCAPE, selectedPageSizeType))
            add(generateResizePageSizeItem(PageSize.Type.A3_PORTRAIT, selectedPageSizeType))
            add(generateResizePageSizeItem(PageSize.Type.A3_LANDSCAPE, selectedPageSizeType))
            add(generateResizePageSizeItem(PageSize.Type.A5_PORTRAIT, selectedPageSizeType))
            add(generateResizePageSizeItem(PageSize.Type.A5_LANDSCAPE, selectedPageSizeType))
            // Mirrors the block above, so outside North America the Letter and Legal sizes come
            // last.
            if (!isNorthAmerica) {
                add(generateResizePageSizeItem(PageSize.Type.LETTER_PORTRAIT, selectedPageSizeType))
                add(generateResizePageSizeItem(PageSize.Type.LETTER_LANDSCAPE, selectedPageSizeType))
                add(generateResizePageSizeItem(PageSize.Type.LEGAL_PORTRAIT, selectedPageSizeType))
                add(generateResizePageSizeItem(PageSize.Type.LEGAL_LANDSCAPE, selectedPageSizeType))
            }
        }
    }

    // The default predicate compares the two types by equality, so a null selectedPageSizeType
    // leaves the entry unselected.
    private fun generateResizePageSizeItem(
        pageSizeType: PageSize.Type,
        selectedPageSizeType: PageSize.Type?,
        isEnabled: Boolean = true,
        isSelectedPredicate: () -> Boolean = {
            selectedPageSizeType == pageSizeType
        },
    ) = PageSizeData(
        type = pageSizeType,
        icon = getIcon(pageSizeType),
        label = getLabel(pageSizeType),
        isEnabled = isEnabled,
        isSelected = isSelectedPredicate()
    )

    @DrawableRes
    private fun getIcon(pageSize: PageSize.Type): Int {
        // This when is an expression over the enum, so it must be exhaustive; a new PageSize.Type
        // does not compile until it has an icon here.
        return when (pageSize) {
            PageSize.Type.FIT_TO_PAPER -> R.drawable.ic_s_fittopaper_22_n
            PageSize.Type.LETTER_PORTRAIT -> R.drawable.ic_s_usletterportrait_22_n
            PageSize.Type.LETTER_LANDSCAPE -> R.drawable.ic_s_usletterlandscape_22_n
            PageSize.Type.LEGAL_PORTRAIT -> R.drawable.ic_s_uslegalportrait_22_n
            PageSize.Type.LEGAL_LANDSCAPE -> R.drawable.ic_s_uslegallandscape_22_n
            PageSize.Type.A4_PORTRAIT -> R.drawable.ic_s_a4portrait_22_n
            PageSize.Type.A4_LANDSCAPE -> R.drawable.ic_s_a4landscape_22_n
            PageSize.Type.A3_PORTRAIT -> R.drawable.ic_s_a3portrait_22_n
            PageSize.Type.A3_LANDSCAPE -> R.drawable.ic_s_a3landscape_22_n
            PageSize.Type.A5_PORTRAIT -> R.drawable.ic_s_a5portrait_22_n
            PageSize.Type.A5_LANDSCAPE -> R.drawable.ic_s_a5landscape_22_n
            // BUSINESS_CARD reuses the fit-to-paper icon, just as getLabel reuses its label.
            PageSize.Type.BUSINESS_CARD -> R.drawable.ic_s_fittopaper_22_n
        }
    }

    @StringRes
    private fun getLabel(pageSize: PageSize.Type): Int {
        return when (pageSize) {
            PageSize.Type.FIT_TO_PAPER -> R.string.fit_to_paper
            PageSize.Type.LETTER_PORTRAIT -> R.string.letter_portrait
            PageSize.Type.LETTER_LANDSCAPE -> R.string.letter_landscape
            PageSize.Type.LEGAL_PORTRAIT -> R.string.legal_portrait
            PageSize.Type.LEGAL_LANDSCAPE -> R.string.legal_landscape
            PageSize.Type.A4_PORTRAIT -> R.string.a4_portrait
            PageSize.Type.A4_LANDSCAPE -> R.string.a4_landscape
            PageSize.Type.A3_PORTRAIT -> R.string.a3_portrait
            PageSize.Type.A3_LANDSCAPE -> R.string.a3_landscape
            PageSize.Type.A5_PORTRAIT -> R.string.a5_portrait
            PageSize.Type.A5_LANDSCAPE -> R.string.a5_landscape
            PageSize.Type.BUSINESS_CARD -> R.string.fit_to_paper
        }
    }


    /**
     * Point = 1/72 of an inch in size.
     */
    fun getFrameAspectRatio(
        pageSize: PageSize.Type
    ): Float {
        // Sizes are given as width and height in points. For A4 portrait, 210 mm / 25.4 × 72 ≈
        // 595.2756.
        return when (pageSize) {
            // 0f is returned for both fit types (here and BUSINESS_CARD) in place of a real ratio.
            PageSize.Type.FIT_TO_PAPER -> 0f // no aspect ratio needed
            // 612 × 792 points is 8.5 × 11 inches; landscape entries swap the arguments, which
            // inverts the ratio.
            PageSize.Type.LETTER_PORTRAIT -> ratioWithPadding(612f, 792f)
            PageSize.Type.LETTER_LANDSCAPE -> ratioWithPadding(792f, 612f)
            PageSize.Type.LEGAL_PORTRAIT -> ratioWithPadding(612f, 1008f)
            PageSize.Type.LEGAL_LANDSCAPE -> ratioWithPadding(1008f, 612f)
            PageSize.Type.A4_PORTRAIT -> ratioWithPadding(595.2756f, 841.88983f)
            PageSize.Type.A4_LANDSCAPE -> ratioWithPadding(841.88983f, 595.2756f)
            PageSize.Type.A3_PORTRAIT -> ratioWithPadding(841.88983f, 1190.5511f)
            PageSize.Type.A3_LANDSCAPE -> ratioWithPadding(1190.5511f, 841.88983f)
            PageSize.Type.A5_PORTRAIT -> ratioWithPadding(419.52756f, 595.2756f)
            PageSize.Type.A5_LANDSCAPE -> ratioWithPadding(595.2756f, 419.52756f)
            PageSize.Type.BUSINESS_CARD -> 0f // no aspect ratio needed
        }
    }

    // Adds the same padding to width and height before dividing. For example, with a padding of
    // 32, Letter portrait gives 644 / 824 ≈ 0.78 instead of 612 / 792 ≈ 0.77.
    private fun ratioWithPadding(width: Float, height: Float): Float =
        (width + framePadding) / (height + framePadding)

    fun getPageBackgroundColor(
        pageSize: PageSize.Type
    ): androidx.compose.ui.graphics.Color {
        // The fixed paper sizes draw on a white page; the two fit types have no fixed page and
        // stay transparent.
        return when (pageSize) {
            PageSize.Type.FIT_TO_PAPER -> androidx.compose.ui.graphics.Color.Transparent
            PageSize.Type.A4_PORTRAIT,
            PageSize.Type.A4_LANDSCAPE,
            PageSize.Type.A3_PORTRAIT,
            PageSize.Type.A3_LANDSCAPE,
            PageSize.Type.A5_PORTRAIT,
            PageSize.Type.A5_LANDSCAPE,
            PageSize.Type.LETTER_PORTRAIT,
            PageSize.Type.LETTER_LANDSCAPE,
            PageSize.Type.LEGAL_PORTRAIT,
            PageSize.Type.LEGAL_LANDSCAPE -> androidx.compose.ui.graphics.Color.White
            PageSize.Type.BUSINESS_CARD -> androidx.compose.ui.graphics.Color.Transparent
        }
    }
}

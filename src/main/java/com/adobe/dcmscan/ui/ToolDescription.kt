/*
 * Describes a toolbar tool by three Android resource ids: its label string, its icon drawable and
 * a string for long-click. The companion object defines the set of tools as shared constants, and
 * ToolButtonState wraps one of them with its runtime state. Equality compares only the three ids,
 * so two separately built descriptions with the same ids are equal.
 */
package com.adobe.dcmscan.ui

import com.adobe.dcmscan.R

/**
 * Data class that contains information about a tool (button) that may be
 * displayed in the toolbar.
 */
data class ToolDescription(
    val label: Int,
    val drawable: Int,
    // optional "long click" label; defaults to the standard label
    val longClickLabel: Int = label,
) {
    /**
     * Each constant is built once, when the companion object is first used, and every reference
     * returns that same instance.
     */
    companion object {
        /**
         * With longClickLabel left out, it takes the value of label, so for this tool both resolve
         * to R.string.add_page; most constants below rely on this default.
         */
        val add = ToolDescription(
            label = R.string.add_page,
            drawable = R.drawable.ic_s_addtakephoto_22
        )

        val reorder = ToolDescription(
            label = R.string.organize_action,
            drawable = R.drawable.ic_s_reorderpages_22
        )

        val crop = ToolDescription(
            label = R.string.crop_action,
            drawable = R.drawable.ic_s_croppage_22
        )

        val rotate = ToolDescription(
            label = R.string.rotate_title,
            drawable = R.drawable.ic_s_rotatecurrentpage_22
        )

        /**
         * Of all the constants, only resize, filter and adjust pass a longClickLabel, so they are
         * the only ones where long-click text can differ from the visible label.
         */
        val resize = ToolDescription(
            label = R.string.resize_label,
            drawable = R.drawable.ic_s_resizescanspapertypes_22_n,
            // adding long click label as it is different from standard label
            longClickLabel = R.string.resize_action,

        )

        val filter = ToolDescription(
            label = R.string.filters_title,
            drawable = R.drawable.ic_s_presetscolor_22,
            // adding long click label as it is different from standard label
            longClickLabel = R.string.color_and_filter_options_accessibility_label,
        )

        val adjust = ToolDescription(
            label = R.string.adjust_title,
            drawable = R.drawable.ic_s_adjust_22,
            // adding long click label as it is different from standard label
            longClickLabel = R.string.adjust_options_accessibility_label,
        )

        val eraser = ToolDescription(
            label = R.string.eraser_label,
            drawable = R.drawable.ic_cleanup_tool_22
        )

        val markup = ToolDescription(
            label = R.string.markup_draw_label,
            drawable = R.drawable.ic_s_markup_rev_22
        )

        val delete = ToolDescription(
            label = R.string.delete,
            drawable = R.drawable.ic_s_deletecurrentpage_22
        )

        val retake = ToolDescription(
            label = R.string.retake_photo,
            drawable = R.drawable.ic_s_retake_22_n
        )

        val review = ToolDescription(
            label = R.string.review,
            drawable = R.drawable.ic_s_reviewsave_22_n
        )

        /**
         * Protect and unprotect differ in both label and drawable, so they are two unequal
         * descriptions.
         */
        val protect = ToolDescription(
            label = R.string.protect_title,
            drawable = R.drawable.ic_s_protectpdf_22_n)

        val unprotect = ToolDescription(
            label = R.string.unprotect_title,
            drawable = R.drawable.ic_s_removepdfpassword_22_n)

        val moreTools = ToolDescription(
            label = R.string.more_tools,
            drawable = R.drawable.ic_s_more_22_n
        )

        /**
         * Like the other constants, this stays fixed; any per-button state such as enabled or
         * selected belongs in ToolButtonState.
         */
        val autoDetectCrop = ToolDescription(
            label = R.string.auto_detect,
            drawable = R.drawable.ic_s_autocaptureon_22
        )

        val noCrop = ToolDescription(
            label = R.string.no_crop,
            drawable = R.drawable.ic_s_resetcroptofullphoto_2b_22
        )
    }
}

/*
 * Holds a button's label text together with an integer type code, in a Serializable form. The
 * companion defines the codes and builds default buttons whose labels come from string resources.
 */
package com.adobe.dcmscan

import java.io.Serializable

data class QuickActionsButton(val content: String, val buttonType: Int) :
    Serializable {
    companion object {
        /**
         * Codes 0 to 2 are the content kinds that QuickActionsBottomSheetFragment handles.
         */
        const val PHONE = 0
        const val WEBSITE = 1
        const val EMAIL = 2
        const val SPINNER = 3
        const val SELECT = 4
        const val COPY = 5
        const val ADJUST_AND_SAVE = 6
        const val RETAKE = 7
        const val KEEP_SCANNING = 8

        // Returns the corresponding QuickActionsButton for the given buttonType
        fun createDefault(buttonType: Int): QuickActionsButton {
            // Only SELECT, COPY, ADJUST_AND_SAVE and RETAKE have defaults. Any other code, such as
            // PHONE or SPINNER, throws IllegalArgumentException.
            return when(buttonType) {
                SELECT -> {
                    QuickActionsButton(ScanContext.get().getString(R.string.quick_actions_select_text), SELECT)
                }
                COPY -> {
                    QuickActionsButton(ScanContext.get().getString(R.string.quick_actions_copy_text), COPY)
                }
                ADJUST_AND_SAVE -> {
                    QuickActionsButton(ScanContext.get().getString(R.string.adjust_save), ADJUST_AND_SAVE)
                }
                RETAKE -> {
                    QuickActionsButton(ScanContext.get().getString(R.string.retake_photo), RETAKE)
                }
                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
    }
}

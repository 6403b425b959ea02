/*
 * Declares the typed DataStore preference keys for the scan component and ties them to a
 * repository built on a given DataStore. The repository adds no members of its own. It passes its
 * DataStore to PreferencesRepository, and callers pair that base class with the keys in
 * PreferenceKeys to read and write values. Each key couples a stored name with a value type
 * (Boolean, Int, Long or String), so the string argument, not the Kotlin property name, identifies
 * a value on disk.
 */
package com.adobe.dcmscan.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey

/**
 * dataStore is a plain constructor parameter, not a property, so this class keeps no reference of
 * its own; only PreferencesRepository holds and uses it.
 */
class ScanComponentPreferencesRepository(dataStore: DataStore<Preferences>) :
    PreferencesRepository(dataStore) {
    /**
     * Kotlin creates this object once, on first access, so each key is a single shared instance.
     * DataStore matches keys by their name string, so changing a string leaves values stored under
     * the old name unreachable.
     */
    object PreferenceKeys {
        /**
         * Boolean keys read back as null until first written, so the default for an unset flag
         * comes from the code that reads it, not from the key.
         */
        val ID_CARD_ENABLED_PREF = booleanKey("IdCardEnabledPref")
        /**
         * Holds a String; DataStore stores the raw text and does not check it against any set of
         * allowed values.
         */
        val ADJUST_BORDERS_OPTION_PREF = stringKey("AdjustBordersOptionPref")
        val REVIEW_SCREEN_SHOWN_ONCE_PREF = booleanKey("ReviewScreenShownOncePref")

        val COACHMARK_TAP_TO_START_PREF = booleanKey("CoachmarkTapToStartPref")
        val DOCUMENT_DETECTION_SCREEN_PREF = booleanKey("DocumentDetectionScreenPref")
        val DOCUMENT_DETECTION_AUTO_CROP_PREF = booleanKey("DocumentDetectionAutoCropPref")
        val COACHMARK_SAVE_PDF_NEED_ACKNOWLEDGEMENT_PREF =
            booleanKey("CoachmarkSavePDFNeedAcknowledgementPref")
        val TRY_IT_NOW_WELCOME_DIALOG_PREF = booleanKey("TryItNowWelcomeDialogPref")

        /**
         * From here the coachmark keys use Int rather than Boolean, so each entry holds a number
         * instead of a yes or no state. An unset key reads as null, not 0, so readers must supply
         * their own starting value.
         */
        val COACHMARK_REVIEW_SCREEN_CROP_PREF = intKey("CoachmarkReviewScreenCropPref")
        val COACHMARK_REVIEW_SCREEN_ERASER_PREF = intKey("CoachmarkReviewScreenEraserPref")
        val COACHMARK_REVIEW_SCREEN_RESIZE_PREF = intKey("CoachmarkReviewScreenResizePref")
        val COACHMARK_ERASER_TOOL_PREF = intKey("CoachmarkEraserToolPref")
        val COACHMARK_MARKUP_TOOL_PREF = intKey("CoachmarkMarkupToolPref")
        val TWO_FINGER_SCROLL_HINT_ERASER_PREF = intKey("TwoFingerScrollHintEraserPref")
        val TWO_FINGER_SCROLL_HINT_MARKUP_PREF = intKey("TwoFingerScrollHintMarkupPref")

        /**
         * The stored name is the full string argument; the call is split over two lines only for
         * length.
         */
        val TWO_FINGER_SCROLL_IMMEDIATE_UNDO_HINT_ERASER_PREF =
            intKey("TwoFingerScrollImmediateUndoHintEraserPref")
        val TWO_FINGER_SCROLL_IMMEDIATE_UNDO_HINT_MARKUP_PREF =
            intKey("TwoFingerScrollImmediateUndoHintMarkupPref")

        /**
         * The stored name is the string argument, not the constant name, so code should reach this
         * entry through this constant rather than by rebuilding the name.
         */
        val COACHMARK_AUTO_CAPTURE_TOGGLE_PREF = intKey("CoachmarkAutoCaptureOffTogglePref")
        val COACHMARK_REVIEW_SCREEN_SAVE_PDF_PREF = intKey("CoachmarkReviewScreenSavePDFPref")
        val COACHMARK_REVIEW_SCREEN_FIRST_TIME_ENTRY_PREF =
            intKey("CoachmarkReviewScreenFirstTimeEntryPref")

        val ID_CARD_COACHMARK_COUNT_PREF = intKey("IdCardCoachmarkCountPref")

        // Timestamp of the last drop off of review screen.
        val LAST_REVIEW_SCREEN_DROPOFF_TIMESTAMP_PREF: Preferences.Key<Long> =
            longKey("LastReviewScreenDropOffTimestamp")

        val BUSINESS_CARD_DIALOG_PREF = booleanKey("BusinessCardDialogPref")
        val ID_CARD_DIALOG_PREF = booleanKey("IdCardDialogPref")
        val BOOK_DIALOG_PREF = booleanKey("BookDialogPref")

        // QR code coachmark.
        val QR_CODE_COACHMARK_SHOWN_PREF = booleanKey("QrCodeCoachmarkShownPref")

        // Indicators
        val BOOK_MODE_WITH_ENHANCEMENTS_INDICATOR_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("BookModeWithEnhancementsIndicatorFirstShowTimestamp")
        /**
         * Long keys in this group fix only the value type. The unit and the meaning of the stored
         * number are set by the code that writes it.
         */
        val MARKUP_INDICATOR_FOR_SHAPES_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("MarkupIndicatorForShapesFIrstShowTimestamp")
        val PROTECT_INDICATOR_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("ProtectIndicatorFirstShowTimestamp")
        val SHAPES_INDICATOR_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("ShapesIndicatorFirstShowTimestamp")
        val ADJUST_INDICATOR_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("AdjustIndicatorFirstShowTimestamp")

        val ERASER_EXTRA_TOOLS_PREF = booleanKey("EraserExtraToolsPref")
        val FIRST_TIME_IN_REVIEW_SCREEN_PREF = booleanKey("FirstTimeInReviewScreenPref")
        val FIRST_TIME_IN_CAPTURE_SCREEN_PREF = booleanKey("FirstTimeInCaptureScreenPref")

        // ID card indicator.
        val SHOULD_SHOW_ID_CARD_MODE_INDICATOR_PREF = booleanKey("ShouldShowIdCardModeIndicator")
        /**
         * This key and the Boolean key above it are separate stored entries. Nothing here keeps
         * the flag and the Long value consistent with each other.
         */
        val ID_CARD_MODE_INDICATOR_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("IdCardModeIndicatorFirstShowTimestamp")

        // Book mode indicator.
        val SHOULD_SHOW_BOOK_MODE_INDICATOR_PREF = booleanKey("ShouldShowBookModeIndicator")

        // Modifying tools and enhancements indicators
        val SHOULD_SHOW_MARKUP_INDICATOR_PREF = booleanKey("ShouldShowMarkupIndicator")
        val SHOULD_SHOW_MARKUP_FOR_SHAPES_INDICATOR_PREF =
            booleanKey("ShouldShowMarkupForShapesIndicatorPref")
        val SHOULD_SHOW_PROTECT_INDICATOR_PREF =
            booleanKey("ShouldShowProtectIndicatorPref")
        val SHOULD_SHOW_SHAPES_INDICATOR_PREF = booleanKey("ShouldShowShapesIndicator")
        val SHOULD_SHOW_ADJUST_INDICATOR_PREF = booleanKey("ShouldShowAdjustIndicator")

        val BOOK_MODE_INDICATOR_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("BookModeIndicatorFirstShowTimestamp")

        /**
         * This flag and the one on the next line are independent entries, so both must be written
         * explicitly if they are meant to change together.
         */
        val SHOULD_SHOW_WHATS_NEW_ADJUST_CARD_PREF =
            booleanKey("ShouldShowWhatsNewAdjustCardPref")
        val WHATS_NEW_ADJUST_SHOWN_PREF =
            booleanKey("WhatsNewAdjustShownPref")

        val SHOULD_SHOW_LIGHT_TEXT_NEW_BADGE_PREF = booleanKey("ShouldShowLightTextNewBadge")
        val LIGHT_TEXT_NEW_BADGE_FIRST_SHOW_TIMESTAMP_PREF =
            longKey("LightTextNewBadgeFirstShowTimestamp")

        // Page limit
        val PAGE_LIMIT_PREF = intKey("PageLimitPref")

        /**
         * Each of these Boolean keys stays null until first set. A reader that treats null as
         * false will report false for an action that was never recorded.
         */
        val PRINT_PRESSED_ONCE_PREF = booleanKey("PrintPressedOncePref")
        val SAVE_PDF_PRESSED_ONCE_PREF = booleanKey("SavePDFPressedOncePref")
        val MANUAL_MODE_USED_ONCE_PREF = booleanKey("ManualModeUsedOncePref")
        val OCR_LIMIT_INCREASED_DIALOG_SHOWN_ONCE_PREF =
            booleanKey("OCRLimitIncreasedDialogShownOncePref")

        /**
         * This key is separate from the changed flag on the next line. Updating both inside one
         * DataStore edit call keeps them consistent, because two separate writes could leave only
         * one of them updated.
         */
        val DEFAULT_FILENAME_PREF = stringKey("DefaultFilenamePref")
        val DEFAULT_FILENAME_CHANGED_PREF = booleanKey("DefaultFilenameChangedPref")

        /**
         * Like every key here, this one only names a stored Boolean; the value comes from whatever
         * code writes it.
         */
        val SCAN_APP_IS_STORE_BUILD_PREF = booleanKey("ScanAppIsStoreBuild")

        val USE_ADOBE_SCAN_IN_FILENAME_PREF = booleanKey("UseAdobeScanInFilenamePref")

        /**
         * Stored as an Int with no bound set here, so any limit on the count, or any reset, must
         * be done by the code that writes it.
         */
        val QUICK_ACTIONS_ERROR_COUNT_PREF = intKey("QuickActionErrorCountPref")

        /**
         * These three keys have different types (Int, String, Boolean). Each must be read with its
         * own key so that the stored value matches the expected type.
         */
        val IN_PROGRESS_NUM_OF_PAGES_PREF = intKey("InProgressNumOfPagesPref")
        val FLASH_MODE_PREF = stringKey("FlashModePref")
        val MAGIC_CLEAN_PREF = booleanKey("MagicCleanPref")

        val ALLOW_NESTED_FOLDERS_KEY_PREF = booleanKey("AllowNestedFolders")

        // First time usage analytics
        val FIRST_TIME_USAGE_ANALYTICS_ENABLED_PREF = booleanKey("FirstTimeUsageEnabled")
        val FIRST_TIME_USAGE_REORDER_PREF = booleanKey("FirstTimeUsageReorder")
        val FIRST_TIME_USAGE_ROTATE_PREF = booleanKey("FirstTimeUsageRotate")
        val FIRST_TIME_USAGE_COLOR_PREF = booleanKey("FirstTimeUsageColor")
        val FIRST_TIME_USAGE_CLEANUP_PREF = booleanKey("FirstTimeUsageCleanup")
        val FIRST_TIME_USAGE_MARKUP_PREF = booleanKey("FirstTimeUsageMarkup")
        val FIRST_TIME_USAGE_RESIZE_PREF = booleanKey("FirstTimeUsageResize")
        val FIRST_TIME_USAGE_MODIFY_PREF = booleanKey("FirstTimeUsageModify")
        val FIRST_TIME_USAGE_ADJUST_PREF = booleanKey("FirstTimeUsageAdjust")
        val FIRST_TIME_USAGE_PROTECT_PREF = booleanKey("FirstTimeUsageProtect")
        val FIRST_TIME_USAGE_UNPROTECT_PREF = booleanKey("FirstTimeUsageUnprotect")

        // QR code
        val QR_CODE_COACHMARK_SHOWN_COUNT_PREF = intKey("QRCodeCoachmarkShownCount")
        val QR_CODE_FIRST_USAGE_PREF = booleanKey("QRCodeFirstUsage")

        /**
         * Holds a stored Boolean. A read gives back the last value written, not a fresh check made
         * at read time.
         */
        val MLKIT_AVAILABLE_PREF = booleanKey("MLKitAvailable")
        val SELECT_TEXT_BUTTON_FTE_SHOWN_COUNT_PREF = intKey("SelectTextButtonFTEShownCount")

        val CAN_SHOW_FIRST_TIME_REVIEW_SCREEN_ENTRY_COACHMARK =
            booleanKey("CanShowFirstTimeReviewScreenEntryCoachmark")
        val REVERSE_BOOKMODE_POSITION = booleanKey("ReverseBookModePosition")
        val ROTATE_BOOKMODE_LAYOUT = booleanKey("RotateBookModeLayout")
        val NEW_ANNOTATION_FEATURES_PREF = booleanKey("NewAnnotationFeatures")
        val LOCK_MARKUP_SCALE_TO_ASPECT_RATIO = booleanKey("LockMarkupScaleToAspectRatio")

        /**
         * The count and the String on the next line are separate entries. Code that relates the
         * count to the last workflow id must write both itself.
         */
        val PULSATING_HINT_COUNT = intKey("PulsatingHintCount")
        val LAST_PULSATING_HINT_WORKFLOW_ID = stringKey("LastPulsatingHintWorkflowId")

        val SHOW_MULTIPAGE_EDIT_SCREEN = booleanKey("ShowMultipageEditScreen")

        // bulk scan / try it now
        val BULK_SCAN_USED_ONCE_PREF = booleanKey("bulkScanUsedOncePref")
        /**
         * An Int count, null until first written, so the code that increments it has to treat a
         * missing value as its own starting point.
         */
        val BULK_SCAN_TRY_NOW_DIALOG_SHOWN_COUNT = intKey("BulkScanTryNowDialogShownCount")

        // default filter
        val DEFAULT_FILTER_PREFRENCE = intKey("DefaultFilterPreference")

        /**
         * The key name is the string argument on the next line.
         */
        val SHARE_IN_QUICK_SAVE_DIALOG_DONT_SHOW_AGAIN_PREF =
            booleanKey("ShareInQuickSaveDialogDontShowAgain")

        // HSS
        val HSS_ONBOARDING_ENABLED = booleanKey("HssOnboardingEnabled")
        /**
         * Between them, these keys keep an enabled flag, an Int display count, a completion flag
         * and a String variant. The variant is raw text, with no set of allowed values fixed by
         * the key.
         */
        val HSS_ONBOARDING_DISPLAYED_COUNT = intKey("HssOnboardingDisplayedCount")
        val HSS_ONBOARDING_COMPLETE = booleanKey("HssOnboardingComplete")
        val HSS_TRY_NOW_DIALOG_VARIANT = stringKey("HssTryNowDialogVariant")

        // Overlays
        val ENABLE_IMAGE_OP_DEBUG_OVERLAY = booleanKey("EnableImageOpDebugOverlay")
    }
}

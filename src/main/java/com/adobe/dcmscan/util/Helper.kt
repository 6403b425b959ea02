/*
 * Keeps the scan component's settings as typed preference holders that live only in memory until
 * initializeDataStoreCache supplies a DataStoreRepository; from then on each holder binds to the
 * data store on its next read or write. Coachmarks and hints are gated by stored counters compared
 * against max-show constants, and callers increment the counters after showing them. The same
 * object also holds a Gson adapter that tags sealed-class JSON with the concrete class name. It
 * has toast, snackbar and dialog helpers that skip finishing or destroyed activities,
 * accessibility helpers, and geometry that compares a detected crop quad with the user's final
 * quad by corner movement and area.
 */
package com.adobe.dcmscan.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.TypeAdapter
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.Excluder
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.graphics.PointF
import android.net.Uri
import android.provider.OpenableColumns
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModel
import com.adobe.dcmscan.ScanConfiguration
import com.adobe.dcmscan.ScanContext
import com.adobe.dcmscan.data.DataStoreCachedPrefValue
import com.adobe.dcmscan.data.DataStoreRepository
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Filter
import com.adobe.dcmscan.document.PageSize
import com.adobe.magic_clean.CCornersInfo
import com.adobe.scan.api.contract.ScanSdkFileManager
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.adobe.dcmscan.DefaultFileNameActivity.TemplateChip
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Scan component helpers: stored preferences (coachmarks, hints, file name format, flash), dialogs,
 * snackbars, accessibility and small geometry utilities.
 */
object Helper {

    /**
     * Only TOAST gets special handling here: showToastIfNeeded and makeCustomSnackbar show it as a
     * platform toast, and every other type goes to ScanCustomSnackbar.
     */
    enum class ScanFeedbackType { SUCCESS, ERROR, INFO, INFO_WITH_CLOSE_BTN, BASIC, BASIC_WITH_CLOSE_BTN, TOAST, EXPORT_DIALOG }

    /**
     * incrementCoachmarkShowCount maps each value to its own counter; ERASER_TOOL and MARKUP_TOOL
     * are limited by TOOL_COACHMARK_MAX_SHOWS, while this object sets no limit on the QR_CODE
     * count.
     */
    enum class CoachmarkEnum { ERASER_TOOL, MARKUP_TOOL, QR_CODE }

    /**
     * Passed to the dialog builder as the positive button's colour; showCustomDialog defaults to
     * BLUE and showOkCustomDialog always uses BLUE.
     */
    enum class ScanDialogButtonColor { BLUE, GRAY, RED }

    /**
     * Result of findUserCropDirection; OTHER is returned when there is no detected crop to compare
     * against.
     */
    enum class CropDirection { NO_CROP, CROP_OUT, CROP_IN, RECROP, REFINE, FINE_TUNE, OTHER }

    /**
     * Lengths of the four sides of a quad and its area, in the units of its points, and how far
     * its centre lies from the centre of the unit square.
     */
    data class JQuadInfo(
        val topLineLength: Double,
        val rightLineLength: Double,
        val bottomLineLength: Double,
        val leftLineLength: Double,
        val area: Double,
        val centerBiasX: Double,
        val centerBiasY: Double
    )

    /**
     * Gson adapter for sealed class hierarchies: the concrete class name is stored beside the
     * object's own fields.
     */
    class SealedClassTypeAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {
        /**
         * Default-configured Gson that is only passed to the reflective factory as its context; it
         * never serializes these classes itself.
         */
        private val gson = Gson()

        // The classes carry this adapter in their @JsonAdapter, so their own fields are read and written
        // by Gson's field adapter directly; through gson.toJsonTree it would call this adapter again.
        private val fieldsOnly = ConstructorConstructor(emptyMap(), true, emptyList()).let {
            // Empty instance-creator map and useJdkUnsafe = true, so classes without a no-arg
            // constructor can still be created. IDENTITY naming keeps the Kotlin field names as
            // JSON keys, Excluder.DEFAULT skips static and transient fields, and the annotation
            // factory still honours @JsonAdapter on individual fields.
            ReflectiveTypeAdapterFactory(it, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, JsonAdapterAnnotationTypeAdapterFactory(it), emptyList())
        }

        /**
         * A new field adapter is built on every call, with no caching; the cast widens the adapter
         * so it can take the Any values seen here.
         */
        @Suppress("UNCHECKED_CAST")
        private fun fieldsAdapter(cls: Class<*>) = fieldsOnly.create(gson, TypeToken.get(cls)) as TypeAdapter<Any>

        /**
         * The class name is added after the fields, so a field that is itself named sealedClass
         * would be replaced by it. For example, a subclass with one field x = 1 becomes
         * {"x":1,"sealedClass":"pkg.Outer$Sub"}. A non-object tree is replaced by an empty object
         * so the type tag is still written.
         */
        override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val json = fieldsAdapter(src.javaClass).toJsonTree(src).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            json.addProperty(TYPE_FIELD, src.javaClass.name)
            return json
        }

        /**
         * Fails with an exception when the JSON is not an object, returns null when it has no type
         * tag, and Class.forName fails if the stored class name no longer exists. Renaming or
         * moving a subclass therefore makes JSON stored earlier unreadable. The extra sealedClass
         * property matches no field, so the reflective adapter skips it.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any? {
            val className = json.asJsonObject.get(TYPE_FIELD)?.asString ?: return null
            val cls = Class.forName(className)
            // a Kotlin object stands once, in its static INSTANCE field
            cls.declaredFields.firstOrNull { it.name == "INSTANCE" && java.lang.reflect.Modifier.isStatic(it.modifiers) }?.let { return it.get(null) }
            // Fields missing from the JSON keep whatever the constructor path leaves; when no
            // no-arg constructor exists, the instance is allocated without running constructors,
            // so Kotlin defaults are not applied.
            return fieldsAdapter(cls).fromJsonTree(json)
        }

        private companion object {
            /**
             * The JSON key for the class name; changing it stops every previously stored value
             * from deserializing.
             */
            const val TYPE_FIELD = "sealedClass"
        }
    }

    /**
     * Null until initializeDataStoreCache runs; holders check it lazily, so they work with
     * in-memory values before then.
     */
    internal var dataStoreRepository: DataStoreRepository? = null
        private set

    /** A preference kept in memory until the data store is set, then read from and written to it. */
    private class HelperPrefValueHolder<T>(private val key: Preferences.Key<T>, private val defaultValue: T) :
        PrefValueHolder<T>() {
        /**
         * Fallback value while no data store is bound, and a copy of the last value set.
         */
        private var memoryValue: T = defaultValue
        /**
         * Bound at most once; after binding it is not replaced even if a different repository is
         * set later.
         */
        private var stored: DataStoreCachedPrefValue<T>? = null

        /**
         * Once the store is bound, its value wins over memoryValue. A value set before
         * initializeDataStoreCache stays only in memory and is not copied into the store, so after
         * binding the store's own value (or the default) is returned. The memory fallback applies
         * again only when the store yields null.
         */
        override var value: T
            get() = store()?.value ?: memoryValue
            set(value) {
                memoryValue = value
                store()?.value = value
            }

        /**
         * Creates the data-store-backed value on the first access after a repository exists and
         * reuses it afterwards; returns null while no repository is set.
         */
        private fun store(): DataStoreCachedPrefValue<T>? {
            if (stored == null) {
                stored = dataStoreRepository?.let { DataStoreCachedPrefValue(it, key, defaultValue) }
            }
            return stored
        }
    }

    /**
     * The name string is the data store key, so renaming it makes the preference read its default
     * and drops the stored value.
     */
    private fun booleanPref(name: String, default: Boolean) = HelperPrefValueHolder(booleanPreferencesKey(name), default)
    private fun intPref(name: String, default: Int) = HelperPrefValueHolder(intPreferencesKey(name), default)
    private fun longPref(name: String, default: Long) = HelperPrefValueHolder(longPreferencesKey(name), default)
    private fun stringPref(name: String, default: String) = HelperPrefValueHolder(stringPreferencesKey(name), default)

    /**
     * Replacing the repository later affects only holders that have not yet been read or written.
     */
    fun initializeDataStoreCache(repository: DataStoreRepository) {
        dataStoreRepository = repository
    }

    // Holders handed to CoreHelper at start-up.
    val photoLibraryImportAutoCropToggleOn: PrefValueHolder<Boolean> = booleanPref("DocumentDetectionAutoCropPref", true)
    /**
     * Starts at 0 when nothing is stored.
     */
    val inProgressNumOfPages: PrefValueHolder<Int> = intPref("InProgressNumOfPagesPref", 0)
    val defaultFilterPreference: PrefValueHolder<Int> = intPref("DefaultFilterPreference", -1)

    /**
     * true until something stores false, so a fresh install reads true.
     */
    private val firstTimeInReviewPref = booleanPref("FirstTimeInReviewScreenPref", true)
    var isFirstTimeInReview: Boolean
        get() = firstTimeInReviewPref.value
        set(value) { firstTimeInReviewPref.value = value }

    /**
     * An empty string means no template has been stored. The property getter treats an empty
     * string, JSON that does not parse, or JSON null as unset and returns initialFilenameFormat.
     * Each read parses again into a new list, so changes to the returned list are saved only when
     * the list is assigned back to the property.
     */
    private val defaultFilenamePref = stringPref("DefaultFilenamePref", "")
    /**
     * The TypeToken subclass keeps the ArrayList<TemplateChip> element type at runtime despite
     * erasure, so Gson resolves TemplateChip's adapter for each element both when reading and when
     * writing.
     */
    private val filenameFormatType = object : TypeToken<ArrayList<TemplateChip>>() {}.type

    /** The user's file name template (stored as JSON), or the initial one when none was set. */
    var defaultFilenameFormat: ArrayList<TemplateChip>
        get() = defaultFilenamePref.value.takeIf { it.isNotEmpty() }
            ?.let { runCatching { Gson().fromJson<ArrayList<TemplateChip>>(it, filenameFormatType) }.getOrNull() }
            ?: initialFilenameFormat()
        set(value) { defaultFilenamePref.value = Gson().toJson(value, filenameFormatType) }

    /**
     * JvmName avoids a JVM signature clash with the property's own getDefaultFilenameFormat
     * getter; Java callers use defaultFilenameFormatList.
     */
    @JvmName("defaultFilenameFormatList") fun getDefaultFilenameFormat(): ArrayList<TemplateChip> = defaultFilenameFormat

    /** The template new installations start with: the scan type followed by the date. */
    fun initialFilenameFormat(): ArrayList<TemplateChip> =
        arrayListOf(TemplateChip.ScanType(null), TemplateChip.Text(" "), TemplateChip.DateFormat1)

    /**
     * false until a caller stores true.
     */
    private val defaultFilenameChangedPref = booleanPref("DefaultFilenameChangedPref", false)
    var defaultFilenameChanged: Boolean
        get() = defaultFilenameChangedPref.value
        set(value) { defaultFilenameChangedPref.value = value }

    private val useAdobeScanInFilenamePref = booleanPref("UseAdobeScanInFilenamePref", false)
    var useAdobeScanInFilename: Boolean
        get() = useAdobeScanInFilenamePref.value
        set(value) { useAdobeScanInFilenamePref.value = value }

    /**
     * An in-memory count until the data store is bound, then a stored count; nothing here resets
     * it.
     */
    private val quickActionErrorCountPref = intPref("QuickActionErrorCountPref", 0)
    fun getQuickActionErrorCount(): Int = quickActionErrorCountPref.value
    fun setQuickActionErrorCount(count: Int) { quickActionErrorCountPref.value = count }

    private val reverseBookModePositionPref = booleanPref("ReverseBookModePosition", false)
    var reverseBookModePosition: Boolean
        get() = reverseBookModePositionPref.value
        set(value) { reverseBookModePositionPref.value = value }
    /**
     * Renamed for the JVM for the same clash reason as defaultFilenameFormatList.
     */
    @JvmName("reverseBookModePositionValue") fun getReverseBookModePosition(): Boolean = reverseBookModePosition

    private val qrCodeCoachmarkShownPref = booleanPref("QrCodeCoachmarkShownPref", false)
    var hasShownQRCodeCoachmark: Boolean
        get() = qrCodeCoachmarkShownPref.value
        set(value) { qrCodeCoachmarkShownPref.value = value }

    /**
     * Also advanced by incrementCoachmarkShowCount(QR_CODE), through the property's getter and
     * setter.
     */
    private val qrCodeCoachmarkShowCountPref = intPref("QRCodeCoachmarkShownCount", 0)
    var qrCodeCoachmarkShowCount: Int
        get() = qrCodeCoachmarkShowCountPref.value
        set(value) { qrCodeCoachmarkShowCountPref.value = value }

    /**
     * Starts as true; callers set it to false themselves.
     */
    private val qrCodeFirstUsagePref = booleanPref("QRCodeFirstUsage", true)
    var qrCodeFirstUsage: Boolean
        get() = qrCodeFirstUsagePref.value
        set(value) { qrCodeFirstUsagePref.value = value }

    private val selectTextButtonFTEShowCountPref = intPref("SelectTextButtonFTEShownCount", 0)
    var selectTextButtonFTEShowCount: Int
        get() = selectTextButtonFTEShowCountPref.value
        set(value) { selectTextButtonFTEShowCountPref.value = value }

    /**
     * Only read here; this object has no increment for it.
     */
    private val idCardCoachmarkCountPref = intPref("IdCardCoachmarkCountPref", 0)
    fun getIdCardCoachmarkShowCount(): Int = idCardCoachmarkCountPref.value

    private val eraserToolCoachmarkPref = intPref("CoachmarkEraserToolPref", 0)
    private val markupToolCoachmarkPref = intPref("CoachmarkMarkupToolPref", 0)
    /**
     * With a limit of 1, a tool coachmark shows only while its count is 0: one increment hides it
     * for good.
     */
    private const val TOOL_COACHMARK_MAX_SHOWS = 1

    /**
     * Each branch reads the current value and writes it back plus one, each going through the
     * holder.
     */
    fun incrementCoachmarkShowCount(coachmark: CoachmarkEnum) {
        when (coachmark) {
            CoachmarkEnum.ERASER_TOOL -> eraserToolCoachmarkPref.value++
            CoachmarkEnum.MARKUP_TOOL -> markupToolCoachmarkPref.value++
            CoachmarkEnum.QR_CODE -> qrCodeCoachmarkShowCount++
        }
    }

    /**
     * Example: the count starts at 0, so 0 < 1 is true; after one increment it is 1, and 1 < 1 is
     * false.
     */
    fun shouldShowEraserToolCoachmark(): Boolean = eraserToolCoachmarkPref.value < TOOL_COACHMARK_MAX_SHOWS
    fun shouldShowMarkupToolCoachmark(): Boolean = markupToolCoachmarkPref.value < TOOL_COACHMARK_MAX_SHOWS

    /**
     * Shared limit for the four separate hint counters below; with 3, a hint shows at counts 0, 1
     * and 2 and stops at 3.
     */
    private const val TWO_FINGER_HINT_MAX_SHOWS = 3
    private val twoFingerScrollHintEraserPref = intPref("TwoFingerScrollHintEraserPref", 0)
    private val twoFingerScrollHintMarkupPref = intPref("TwoFingerScrollHintMarkupPref", 0)
    private val twoFingerScrollUndoHintEraserPref = intPref("TwoFingerScrollImmediateUndoHintEraserPref", 0)
    private val twoFingerScrollUndoHintMarkupPref = intPref("TwoFingerScrollImmediateUndoHintMarkupPref", 0)

    fun shouldShowTwoFingerScrollHintEraser() = twoFingerScrollHintEraserPref.value < TWO_FINGER_HINT_MAX_SHOWS
    fun shouldShowTwoFingerScrollHintMarkup() = twoFingerScrollHintMarkupPref.value < TWO_FINGER_HINT_MAX_SHOWS
    fun shouldShowTwoFingerScrollImmediateUndoHintEraser() = twoFingerScrollUndoHintEraserPref.value < TWO_FINGER_HINT_MAX_SHOWS
    fun shouldShowTwoFingerScrollImmediateUndoHintMarkup() = twoFingerScrollUndoHintMarkupPref.value < TWO_FINGER_HINT_MAX_SHOWS
    /**
     * Every call adds one with no upper bound; the shouldShow methods stop returning true once the
     * count reaches the limit.
     */
    fun incrementTwoFingerScrollHintCountEraser() { twoFingerScrollHintEraserPref.value++ }
    fun incrementTwoFingerScrollHintCountMarkup() { twoFingerScrollHintMarkupPref.value++ }
    fun incrementTwoFingerScrollImmediateUndoHintCountEraser() { twoFingerScrollUndoHintEraserPref.value++ }
    fun incrementTwoFingerScrollImmediateUndoHintCountMarkup() { twoFingerScrollUndoHintMarkupPref.value++ }

    /**
     * true by default until a caller stores false.
     */
    private val shouldShowShapesIndicatorPref = booleanPref("ShouldShowShapesIndicator", true)
    fun shouldShowShapesIndicator(): Boolean = shouldShowShapesIndicatorPref.value
    fun setShouldShowShapesIndicatorPref(show: Boolean) { shouldShowShapesIndicatorPref.value = show }

    private val shouldShowMarkupIndicatorPref = booleanPref("ShouldShowMarkupIndicator", true)
    fun setShouldShowMarkupIndicatorPref(show: Boolean) { shouldShowMarkupIndicatorPref.value = show }

    private val shouldShowWhatsNewAdjustCardPref = booleanPref("ShouldShowWhatsNewAdjustCard", true)
    fun setShouldShowWhatsNewAdjustCardPref(show: Boolean) { shouldShowWhatsNewAdjustCardPref.value = show }

    private val whatsNewAdjustShownPref = booleanPref("WhatsNewAdjustShown", false)
    fun setWhatsNewAdjustShown(shown: Boolean) { whatsNewAdjustShownPref.value = shown }

    private val canShowAdjustBorderPref = booleanPref("CanShowAdjustBorder", true)
    fun canShowAdjustBorder(): Boolean = canShowAdjustBorderPref.value

    private val shareInQuickSaveDontShowAgainPref = booleanPref("ShareInQuickSaveDialogDontShowAgain", false)
    fun setShareInQuickSaveDialogDontShowAgain(dontShowAgain: Boolean) { shareInQuickSaveDontShowAgainPref.value = dontShowAgain }

    private val coachmarkSavePdfPref = intPref("CoachmarkReviewScreenSavePDFPref", 0)
    /**
     * Stored as an int (1 or 0) rather than as a boolean.
     */
    fun setCoachmarkSavePDFNeedAcknowledgement(needed: Boolean) { coachmarkSavePdfPref.value = if (needed) 1 else 0 }

    private val canShowReviewEntryCoachmarkPref = booleanPref("CanShowFirstTimeReviewScreenEntryCoachmark", true)
    var canShowFirstTimeReviewScreenEntryCoachmark: Boolean
        get() = canShowReviewEntryCoachmarkPref.value
        set(value) { canShowReviewEntryCoachmarkPref.value = value }

    /**
     * -1 is the value returned before any timestamp has been stored.
     */
    private val lastReviewScreenDropOffPref = longPref("LastReviewScreenDropOffTimestamp", -1L)
    var lastReviewScreenDropOffTimestamp: Long
        get() = lastReviewScreenDropOffPref.value
        set(value) { lastReviewScreenDropOffPref.value = value }

    private val autoCapturePref = booleanPref("AutoCaptureEnabledPref", true)
    fun isAutoCaptureEnabled(): Boolean = autoCapturePref.value
    fun setAutoCaptureEnabled(enabled: Boolean) { autoCapturePref.value = enabled }

    /**
     * An empty string is returned until a mode has been stored.
     */
    private val flashModePref = stringPref("FlashModePref", "")
    var flashMode: String
        get() = flashModePref.value
        set(value) { flashModePref.value = value }

    private val hssOnboardingEnabledPref = booleanPref("HssOnboardingEnabled", true)
    var hssOnboardingEnabled: Boolean
        get() = hssOnboardingEnabledPref.value
        set(value) { hssOnboardingEnabledPref.value = value }

    /**
     * Callers read and write the count directly; this object enforces no limit on it.
     */
    private val hssOnboardingDisplayedCountPref = intPref("HssOnboardingDisplayedCount", 0)
    var hssOnboardingDisplayedCount: Int
        get() = hssOnboardingDisplayedCountPref.value
        set(value) { hssOnboardingDisplayedCountPref.value = value }

    private val hssOnboardingCompletePref = booleanPref("HssOnboardingComplete", false)
    var hssOnboardingComplete: Boolean
        get() = hssOnboardingCompletePref.value
        set(value) { hssOnboardingCompletePref.value = value }

    /**
     * Advanced by pulsatingHintShown; nothing here reads it.
     */
    private val pulsatingHintCountPref = intPref("PulsatingHintCount", 0)
    private val lastPulsatingHintWorkflowIdPref = stringPref("LastPulsatingHintWorkflowId", "")

    /** Counts the hint once per scan workflow. */
    fun pulsatingHintShown(workflowId: String) {
        // Example: calls with "a", "a", "b", "a" give a count of 3, because only a change of
        // workflow id counts, not a new id; returning to an earlier id after another counts again.
        if (lastPulsatingHintWorkflowIdPref.value != workflowId) {
            lastPulsatingHintWorkflowIdPref.value = workflowId
            pulsatingHintCountPref.value++
        }
    }

    /**
     * Defaults to 100; this object has no setter, so the value comes from the store or the
     * default.
     */
    private val pageLimitPref = intPref("PageLimitPref", 100)
    val pageLimit: Int
        get() = pageLimitPref.value

    /**
     * The limit itself counts as reached: with a limit of 100, 100 pages returns true and 99
     * returns false.
     */
    fun pageLimitReached(pageCount: Int): Boolean = pageCount >= pageLimit

    /**
     * A plain in-memory flag, not persisted, so it is false again after a process restart.
     */
    var isInstallErrorDialogBusy = false

    val dialogScrimOpacity = 0.6f

    /**
     * JvmName avoids a JVM signature clash with the property's getter.
     */
    @JvmName("dialogScrimOpacityValue") fun getDialogScrimOpacity(): Float = dialogScrimOpacity

    /**
     * Weak references so this object does not keep the activity or dialog alive.
     */
    private var welcomeDialogOwner: WeakReference<Activity>? = null
    private var welcomeDialog: WeakReference<Dialog>? = null

    /**
     * false when there is no dialog, the dialog has been collected, or it is not showing.
     */
    val isWelcomeDialogShowing: Boolean
        get() = welcomeDialog?.get()?.isShowing == true

    /**
     * Compares by identity, so a call from any other activity does nothing; on a match, both
     * references are cleared after the dismiss.
     */
    fun hideWelcomeDialogIfOwnerMatch(activity: Activity) {
        if (welcomeDialogOwner?.get() === activity) {
            welcomeDialog?.get()?.dismiss()
            welcomeDialog = null
            welcomeDialogOwner = null
        }
    }

    /** Text of a filter id as shown in the filter options, empty for an unknown one. */
    fun getFilterOptionsText(filter: Int): String {
        // Any id other than these five maps to the app-defined filter text.
        val id = when (filter) {
            Filter.ORIGINAL -> com.adobe.dcmscan.R.string.filter_options_original_color
            Filter.AUTO -> com.adobe.dcmscan.R.string.filter_options_color_document
            Filter.GRAYSCALE -> com.adobe.dcmscan.R.string.filter_options_grayscale
            Filter.WHITEBOARD -> com.adobe.dcmscan.R.string.filter_options_whiteboard
            Filter.LIGHTTEXT -> com.adobe.dcmscan.R.string.filter_options_light_text
            else -> com.adobe.dcmscan.R.string.filter_options_app_defined
        }
        return ScanContext.get().getString(id)
    }

    /** The page size new pages take: the first page's when one size applies to all pages. */
    fun getDocumentPageSize(scanConfiguration: ScanConfiguration, document: Document?): PageSize.Type? {
        // null when pages do not share one size, and also when there is no document or its first
        // page has no size.
        if (!scanConfiguration.shouldApplyAllPageSize) return null
        return document?.getPage(0)?.pageSize
    }

    /** Display name of a content or file uri, or null. */
    fun getFileName(uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == "content") {
            // The cursor is closed by use. An empty cursor, a missing DISPLAY_NAME column (index
            // -1) or a null cursor all fall through to the path segment below.
            ScanContext.get().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) return cursor.getString(index)
                }
            }
        }
        // Used directly for non-content schemes such as file URIs, and may itself be null when the
        // URI has no path.
        return uri.lastPathSegment
    }

    /**
     * Appends " (n)" before the extension until the file manager reports no duplicate; the name returned keeps
     * the extension if [keepExtension].
     */
    fun generateUniqueFileName(
        fileManager: ScanSdkFileManager,
        name: String?,
        isLocalOnly: Boolean,
        keepExtension: Boolean,
        clientData: Serializable?
    ): String {
        val fileName = name ?: ""
        // When removeExtension returns null the whole name is treated as the base. Base must be a
        // prefix of fileName for the substring below to yield the extension.
        val base = FileNameUtil.removeExtension(fileName) ?: fileName
        val ext = if (keepExtension) fileName.substring(base.length) else ""
        // A null name starts from an empty candidate. When keepExtension is false, the extension
        // is left out of both the checks and the result.
        var candidate = base + ext
        // n is incremented before use, so the first suffix tried is (2). Example: "Scan.pdf" with
        // extension kept checks "Scan.pdf", then "Scan (2).pdf", then "Scan (3).pdf".
        var n = 1
        // Loops for as long as the file manager reports a duplicate.
        while (fileManager.isDuplicateFile(candidate, isLocalOnly, clientData)) {
            n++
            candidate = "$base ($n)$ext"
        }
        return candidate
    }

    fun copyContent(context: Context, content: String, viewModel: ViewModel?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text also serves as the clip label.
        clipboard.setPrimaryClip(ClipData.newPlainText(content, content))
    }

    /**
     * fraction is not clamped. Example: 0.25 from 10 to 20 gives 12.5, while 1.5 from 0 to 10
     * gives 15.
     */
    fun linearInterpolate(fraction: Float, from: Float, to: Float): Float = from + (to - from) * fraction

    /**
     * The Int endpoints are converted to Float, and the result stays Float.
     */
    fun linearInterpolate(fraction: Float, from: Int, to: Int): Float = linearInterpolate(fraction, from.toFloat(), to.toFloat())

    fun lockOrientationIfSmallerThan(activity: Activity, smallestWidthDp: Int, portrait: Boolean) {
        // Only locks on devices below the threshold; larger ones keep their current requested
        // orientation, which is not reset here.
        if (activity.resources.configuration.smallestScreenWidthDp < smallestWidthDp) {
            activity.requestedOrientation =
                if (portrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    fun getDisplaySize(activity: Activity): Point {
        val metrics = activity.resources.displayMetrics
        // Width and height in pixels, taken from the activity's resources.
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun preserveMenuItemColor(item: MenuItem?, color: Int) {
        // Does nothing when the item or its title is null.
        val title = item?.title ?: return
        val span = SpannableString(title)
        // The span covers the whole title with INCLUSIVE_INCLUSIVE flags, so text inserted at
        // either end would take the colour too.
        span.setSpan(android.text.style.ForegroundColorSpan(color), 0, span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        item.title = span
    }

    fun safelyShowToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        // Skips activities that are finishing or destroyed; other contexts are always used.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun safelyShowToast(context: Context?, messageId: Int) {
        context ?: return
        // The resource id is resolved through the same context; an empty string skips the toast in
        // the overload above.
        safelyShowToast(context, context.getString(messageId))
    }

    /** Shows a toast item as a toast; returns false for other items, which the caller shows. */
    fun showToastIfNeeded(view: ViewGroup?, item: ScanCustomFeedbackItem): Boolean {
        if (item.feedbackType != ScanFeedbackType.TOAST) return false
        // Falls back to ScanContext's context when no view is given.
        safelyShowToast(view?.context ?: ScanContext.get(), item.message)
        return true
    }

    fun makeCustomSnackbar(view: View, item: ScanCustomFeedbackItem, callbacks: ScanCustomSnackbar.Callbacks): ScanCustomSnackbar? {
        // A view that is not a ViewGroup is passed as null and the fallback context is used; the
        // result is null when the item was shown as a toast.
        if (showToastIfNeeded(view as? ViewGroup, item)) return null
        // Shows the snackbar immediately and returns it so the caller can dismiss it later.
        return ScanCustomSnackbar.make(view, item, callbacks).also { it.show() }
    }

    fun setAccessibilityClass(view: View?) {
        // Replaces any existing delegate; accessibility services are told the view is a Button.
        view?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: android.view.accessibility.AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
            }
        }
    }

    fun setAccessibilityFocus(view: View?, announce: Boolean, description: CharSequence?) {
        view ?: return
        // The description is set before the focus event so the event carries it.
        if (description != null) view.contentDescription = description
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        // Announces only when asked and when there is text to speak.
        if (announce && description != null) view.announceForAccessibility(description)
    }

    fun resumeAccessibilityFocus(view: View?, description: CharSequence?) {
        // The same as setAccessibilityFocus without an announcement; a null description keeps the
        // current content description.
        setAccessibilityFocus(view, false, description)
    }

    fun setTextWithGraphics(textView: TextView?, text: CharSequence?, colorId: Int) {
        textView ?: return
        textView.text = text
        // colorId is a colour resource, resolved against the text view's own context.
        textView.setTextColor(ContextCompat.getColor(textView.context, colorId))
    }

    fun showAndResizeDialogToSpectrumStyle(activity: Activity, dialog: Dialog) {
        dialog.show()
        // The width is 90% of the screen width in pixels, for example 1080 px gives 972 px, and
        // the height wraps the content; the layout is applied after show().
        val width = (activity.resources.displayMetrics.widthPixels * 0.9f).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun showCustomDialog(
        activity: Activity,
        title: String?,
        messageId: Int,
        messageText: String?,
        positiveButtonClicked: (() -> Unit)? = null,
        negativeButtonClicked: (() -> Unit)? = null,
        dismissListener: DialogInterface.OnDismissListener? = null,
        image: Int? = null,
        isHTML: Boolean = false,
        positiveButtonColor: ScanDialogButtonColor = ScanDialogButtonColor.BLUE,
        positiveButtonTitle: String? = null,
        negativeButtonTitle: String? = null,
        cancelOnTouchOutside: Boolean = true,
        addTopMargin: Boolean = false,
        setNegativeGreen: Boolean = false,
        resizeToSpectrumStyle: Boolean = true
    ): ScanCustomAlertDialog {
        val builder = ScanCustomAlertDialog.Builder(activity).title(title)
        // messageText wins; otherwise a non-zero messageId is resolved; otherwise the message is
        // empty.
        val message = messageText ?: if (messageId != 0) activity.getString(messageId) else ""
        builder.message(message, isHTML)
        builder.positiveButton(positiveButtonTitle ?: activity.getString(com.adobe.dcmscan.R.string.OK), positiveButtonColor,
            View.OnClickListener { positiveButtonClicked?.invoke() })
        // The negative button is enabled only when a title is given, so with no title only the
        // positive button is used.
        builder.negativeButton(negativeButtonTitle, negativeButtonTitle != null,
            View.OnClickListener { negativeButtonClicked?.invoke() })
        builder.dismiss(cancelOnTouchOutside, true, true, dismissListener)
        // The image is passed only when a resource id is given.
        image?.let { builder.image(true, it) }
        builder.resizeToSpectrumStyle(resizeToSpectrumStyle)
        val dialog = builder.build()
        // The dialog is built and returned even when the activity is finishing or destroyed, but
        // it is shown only when the activity is alive.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (resizeToSpectrumStyle) showAndResizeDialogToSpectrumStyle(activity, dialog) else dialog.show()
        }
        return dialog
    }

    /**
     * Passes message id 0, so only message is used; there is no image, the positive button is
     * always BLUE, and no top margin or green negative button is requested.
     */
    fun showOkCustomDialog(
        activity: Activity,
        title: String?,
        message: String?,
        okClicked: (() -> Unit)?,
        cancelClicked: (() -> Unit)?,
        dismissListener: DialogInterface.OnDismissListener?,
        isHTML: Boolean,
        okTitle: String?,
        cancelTitle: String?,
        cancelOnTouchOutside: Boolean,
        resizeToSpectrumStyle: Boolean
    ): ScanCustomAlertDialog = showCustomDialog(
        activity, title, 0, message, okClicked, cancelClicked, dismissListener, null, isHTML,
        ScanDialogButtonColor.BLUE, okTitle, cancelTitle, cancelOnTouchOutside, false, false, resizeToSpectrumStyle
    )

    /**
     * JvmStatic lets Java call it on Helper directly; a null file writes nothing, and an existing
     * file is overwritten as UTF-8 text.
     */
    @JvmStatic
    fun writeStringBuilderToFile(file: File?, builder: StringBuilder) {
        file?.writeText(builder.toString())
    }

    /** Side lengths of the corners' quad (TL, TR, BR, BL). */
    fun getQuadInfoFromCCorners(cornersInfo: CCornersInfo): JQuadInfo {
        // Reads points 0 to 3 in the order TL, TR, BR, BL, so at least four points are required.
        // Example: (0.1,0.1), (0.9,0.1), (0.9,0.9), (0.1,0.9) gives four sides of 0.8, an area of
        // 0.64 and a centre bias of 0 on both axes.
        val p = cornersInfo.pointsRef
        return JQuadInfo(distance(p[0], p[1]), distance(p[1], p[2]), distance(p[2], p[3]), distance(p[3], p[0]),
            area(p).toDouble(), p.sumOf { it.x.toDouble() } / p.size - 0.5, p.sumOf { it.y.toDouble() } / p.size - 0.5)
    }

    /**
     * Euclidean distance, computed in Double.
     */
    private fun distance(a: PointF, b: PointF): Double {
        val dx = (a.x - b.x).toDouble()
        val dy = (a.y - b.y).toDouble()
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * In the same units as the crop points; a corner within this distance on both axes counts as
     * unmoved.
     */
    private const val CORNER_MOVE_TOLERANCE = 0.01f
    private const val FINE_TUNE_LIMIT = 0.05f

    /** Which of the four corners the user moved from the detected crop, e.g. "TL,BR". */
    fun findUserMovedCorners(detected: com.adobe.dcmscan.document.Crop?, final: com.adobe.dcmscan.document.Crop): String {
        // The order matches the point indices of Crop.points.
        val names = arrayOf("TL", "TR", "BR", "BL")
        // With no detected crop there is nothing to compare, so the result is empty.
        val from = detected?.points ?: return ""
        // A corner counts as moved when it differs by more than the tolerance on either axis.
        // Example: only TL shifts 0.02 in x, so the result is "TL".
        return names.indices.filter {
            abs(from[it].x - final.points[it].x) > CORNER_MOVE_TOLERANCE || abs(from[it].y - final.points[it].y) > CORNER_MOVE_TOLERANCE
        }.joinToString(",") { names[it] }
    }

    /** How the final crop relates to the detected one, from the areas of the two quads. */
    fun findUserCropDirection(detected: com.adobe.dcmscan.document.Crop?, final: com.adobe.dcmscan.document.Crop): CropDirection {
        val from = detected?.points ?: return CropDirection.OTHER
        // The movement of each corner is the larger of its x and y shifts; the final crop must
        // have at least as many points as the detected one.
        val moved = from.indices.map { maxOf(abs(from[it].x - final.points[it].x), abs(from[it].y - final.points[it].y)) }
        // Example: all corners within 0.01 gives NO_CROP; all within 0.05 but at least one beyond
        // 0.01 gives FINE_TUNE.
        if (moved.all { it <= CORNER_MOVE_TOLERANCE }) return CropDirection.NO_CROP
        if (moved.all { it <= FINE_TUNE_LIMIT }) return CropDirection.FINE_TUNE
        val before = area(from)
        val after = area(final.points)
        // With all four corners moved, a larger area gives CROP_OUT, a smaller one CROP_IN and an
        // equal one RECROP; with fewer moved, REFINE. Example: only TL moves 0.1, so the result is
        // REFINE.
        return when {
            after > before && moved.all { it > CORNER_MOVE_TOLERANCE } -> CropDirection.CROP_OUT
            after < before && moved.all { it > CORNER_MOVE_TOLERANCE } -> CropDirection.CROP_IN
            moved.count { it > CORNER_MOVE_TOLERANCE } == 4 -> CropDirection.RECROP
            moved.count { it > CORNER_MOVE_TOLERANCE } < 4 -> CropDirection.REFINE
            else -> CropDirection.OTHER
        }
    }

    /**
     * Shoelace formula. The absolute value makes the winding direction irrelevant. Example: (0,0),
     * (1,0), (1,1), (0,1) sum to 2, giving an area of 1.
     */
    private fun area(points: Array<PointF>): Float {
        var sum = 0f
        for (i in points.indices) {
            val a = points[i]
            // The modulo wraps the last point back to the first, closing the polygon.
            val b = points[(i + 1) % points.size]
            sum += a.x * b.y - b.x * a.y
        }
        return abs(sum) / 2f
    }
}

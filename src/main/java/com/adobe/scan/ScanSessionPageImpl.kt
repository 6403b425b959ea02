/*
 * Adapts a document Page to the session's page API. Crop, thumbnail and auto-crop all read or
 * write the page's last image data. Rotation combines page-level and image-level values. delete
 * removes the page from the session's pageMap and its owner document, then refreshes the session's
 * confirmation data so observers see the remaining pages.
 */
package com.adobe.scan

import android.graphics.Bitmap
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageImageData
import com.adobe.dcmscan.ui.SaveConfirmationData
import com.adobe.scan.sdk.ScanSession
import com.adobe.dcmscan.document.Crop as DocumentCrop

/**
 * [ScanSession.Page] interface implementation.
 * Parent scanSession is specified for page deletion case. It needs access to confirmation data of session.
 */
internal class ScanSessionPageImpl(
    private val page: Page,
    private val scanSession: ScanSessionImpl,
) : ScanSession.Page {
    /**
     * lazy reads page.lastImage once, null included, and keeps that value for the life of this
     * wrapper.
     */
    private val pageImageData: PageImageData? by lazy { page.lastImage }

    /**
     * The getter never returns null. Without image data it wraps an invalid crop.
     */
    override var crop: ScanSession.Page.Crop?
        get() = CropImpl(pageImageData?.crop ?: DocumentCrop.invalidCrop())

        set(value) {
        // The setter does nothing without image data, or for a value that is null or not a
        // CropImpl.
        val pageData = pageImageData ?: return
        if (value !is CropImpl) return

        value.crop?.takeIf { !it.isInvalid }?.also {
            pageData.crop = it
        } ?: run {
            // a missing or invalid crop resets a valid page crop to mcCrop, or to a default crop
            if (!pageData.crop.isInvalid) {
                // A crop that is already invalid is left as it is.
                pageData.crop = pageData.mcCrop ?: DocumentCrop()
            }
        }
    }

    /**
     * The sum is not wrapped here. For example, 270 plus an image rotation of 180 gives 450.
     */
    override val rotation: Int
        get() =
        // rotation set by user by rotate
        page.composeRotation.value +
                // image-operation rotation
                (pageImageData?.composeRotation?.intValue ?: 0)

    override fun rotate() {
        // Adds 90 on every call, with no wrap in this code.
        page.rotation += 90
    }

    override suspend fun getThumbnail(): Bitmap? {
        // Returns null when there is no image data or no cleaned screen-resolution operation.
        val imageOperation = pageImageData?.cleanedScreenResOperation ?: return null
        return imageOperation.getBitmap()
    }

    override suspend fun autoCrop(): ScanSession.Page.Crop? {
        val pageData = pageImageData ?: return null
        // Returns null when there is no image data, no crop operation, or no auto crop from it.
        val edgeResult = pageData.cropImageOperation ?: return null
        return edgeResult.getAutoCrop()?.let { CropImpl(it) }
    }

    override fun noCrop(): ScanSession.Page.Crop = CropImpl(DocumentCrop())

    override fun delete() {
        // The map entry is removed even when the page has no owner document. In that case the
        // confirmation data is left untouched.
        scanSession.pageMap.remove(page)
        val confirmationData: SaveConfirmationData = scanSession.confirmationData
        page.ownerDocument?.let {
            it.removePage(page)
            confirmationData.currentDocumentPosition.value = it.lastPosition()
            // toList copies the pages, so the holder gets a new list value instead of the
            // document's own collection.
            confirmationData.pagesHolder.value = it.pages.toList()
        }
    }

    override val pageIndex: Int
        get() {
        // -1 when the page has no owner document.
        return page.ownerDocument?.getPageNum(page) ?: -1
    }

    /**
     * crop may be null, and the crop setter handles null like an invalid crop.
     */
    data class CropImpl(val crop: DocumentCrop?) : ScanSession.Page.Crop
}

/*
 * Acts as the delegate for a page's Crop property: on assignment it clears the cached clean and
 * color data, writes the new points as JSON into the crop metadata string, saves the owning
 * document's metadata, then signals an image state change.
 */
package com.adobe.dcmscan.document

import com.adobe.dcmscan.util.JSONUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CropObserver(initialValue: Crop, private val pageImageData: PageImageData) :
    ObservableProperty<Crop>(initialValue) {
    //Resets the derived data and stores the new crop points if the crop changed or none are stored yet
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Crop,
        newValue: Crop
    ) {
        if (oldValue != newValue || pageImageData.metadataStrings.cropPoints == null) {
            pageImageData.cleanClientData = null
            pageImageData.docColor = null
            newValue.points.let { metadataValue ->
                val newMetadata = JSONUtils.jsonPointArrayString(metadataValue)
                // Stored as CROP_POINTS_QUOTE, a colon and the JSON point array, so the string is
                // a key and value fragment.
                pageImageData.metadataStrings.cropPoints =
                    "${pageImageData.metadataStrings.CROP_POINTS_QUOTE}:${newMetadata}"
            }
            Document.saveMetadata(pageImageData.ownerPage.ownerDocument, false)
            pageImageData.onImageStateChanged()
        }
    }
}

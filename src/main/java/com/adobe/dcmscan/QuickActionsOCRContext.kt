/*
 * Pairs a page image with a crop in one value that has data-class equality.
 */
package com.adobe.dcmscan

import com.adobe.dcmscan.document.Crop
import com.adobe.dcmscan.document.PageImageData

data class QuickActionsOCRContext(val image: PageImageData, val crop: Crop)

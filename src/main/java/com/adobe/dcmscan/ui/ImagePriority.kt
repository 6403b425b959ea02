/*
 * Named integer priority constants for image requests, plus an offset for cached operations.
 */
package com.adobe.dcmscan.ui

object ImagePriority {
    const val MainImage = 1000
    const val CachedOperationOffset = -1000
    const val NavigationThumbnail = 1200
    const val Undefined = 10000
}

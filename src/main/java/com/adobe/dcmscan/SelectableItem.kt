/*
 * Wraps a photo-library file descriptor with a mutable selection flag for picker lists. Equality,
 * hashing and ordering all delegate to the descriptor, so toggling isSelected never changes set
 * membership or sort position.
 */
package com.adobe.dcmscan

import android.net.Uri
import com.adobe.dcmscan.util.PhotoLibraryHelper

class SelectableItem(val fileDescriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor) : Comparable<SelectableItem> {
    /**
     * Builds the descriptor from a content URI, modification date and optional display name.
     */
    constructor(item: Uri, modDate: Long, fileName: String?) : this(PhotoLibraryHelper.PhotoLibraryFileDescriptor(item, modDate, fileName))

    var isSelected = false

    override fun equals(other: Any?): Boolean {
        return other is SelectableItem &&
                this.fileDescriptor == other.fileDescriptor
    }

    fun getUID(): Int {
        return fileDescriptor.uid
    }

    val isDocument: Boolean
        get() = fileDescriptor.isDocument()

    val uri: Uri
        get() = fileDescriptor.uri

    fun getFileName(): String {
        // A missing display name yields an empty string.
        return fileDescriptor.displayName ?: ""
    }

    override fun compareTo(selectableItem: SelectableItem): Int {
        return this.fileDescriptor.compareTo(selectableItem.fileDescriptor)
    }

    override fun hashCode(): Int {
        return fileDescriptor.hashCode()
    }

    fun select(select: Boolean) {
        isSelected = select
    }
}

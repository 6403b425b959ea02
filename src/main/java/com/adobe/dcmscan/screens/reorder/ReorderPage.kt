/*
 * Holds one page in the reorder list, with its mutable page number and thumbnail state exposed
 * read-only as LiveData, plus the job that loads its thumbnail.
 */
package com.adobe.dcmscan.screens.reorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adobe.dcmscan.document.Page
import kotlinx.coroutines.Job

data class ReorderPage(
    val id: Long,
    val page: Page,
    val _pageNo: MutableLiveData<Int>,
    val _thumbnailState: MutableLiveData<ReorderThumbnailState>,
    var thumbnailLoadJob: Job? = null
) {
    val pageNo: LiveData<Int> = _pageNo
    val thumbnailState: LiveData<ReorderThumbnailState> = _thumbnailState
}

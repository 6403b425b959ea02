/*
 * Backs a page-reorder screen. It turns the inherited document's pages into ReorderPage models
 * published through reorderPages, applies adapter drag moves to that list, and loads or drops each
 * page's thumbnail as items are bound and unbound. Thumbnails are generated on the IO dispatcher
 * at targetWidth, so onCreate should supply the width before items are bound; until then it is 0.
 * When done is clicked, a changed order is written back into the document and saved, and
 * closeActivity reports whether the order changed.
 */
package com.adobe.dcmscan.screens.reorder

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.Document
import com.adobe.dcmscan.document.DocumentManager
import com.adobe.dcmscan.screens.reorder.base.BaseViewModel
import com.adobe.dcmscan.screens.reorder.base.SingleLiveEvent
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.ScanLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReorderViewModel(
    scanWorkflowManager: ScanWorkflowManager,
    private val helper: Helper,
    private val dcmScanAnalytics: DCMScanAnalytics,
    private val thumbnailGenerator: ThumbnailGenerator,
    private val documentManager: DocumentManager
) : BaseViewModel(scanWorkflowManager), ReorderAdapterEventListener {

    /**
     * Builds the view model from the shared singleton instances, with a new ThumbnailGenerator for
     * each view model; a ReorderViewModel is returned whatever modelClass asks for.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReorderViewModel(
                scanWorkflowManager = SingletonModule.Instances.scanWorkflowManager,
                helper = SingletonModule.Instances.helper,
                dcmScanAnalytics = SingletonModule.Instances.dcmScanAnalytics,
                thumbnailGenerator = ThumbnailGenerator(),
                documentManager = SingletonModule.Instances.documentManager
            ) as T
        }
    }

    private val _reorderPages = MutableLiveData<List<ReorderPage>>()
    private val _closeActivity = SingleLiveEvent<Boolean>()

    val reorderPages: LiveData<List<ReorderPage>> = _reorderPages
    val closeActivity: LiveData<Boolean> = _closeActivity

    /**
     * Only assigning a whole list publishes it to reorderPages; in-place edits such as those in
     * onItemMoved do not go through this setter.
     */
    @VisibleForTesting
    var mutableReorderPages: MutableList<ReorderPage> = mutableListOf()
        set(value) {
            field = value
            _reorderPages.value = value
        }

    // Whether pages were moved around or not
    @VisibleForTesting
    var werePagesReordered = false

    // The pixel width at which the reorder item thumbnails are generated.
    @VisibleForTesting
    var targetWidth: Int = 0

    companion object {
        private val TAG = ReorderViewModel::class.java.name
    }

    /**
     * Runs before onCreate, so targetWidth is still 0 here, but no thumbnail load starts until
     * items are bound.
     */
    init {
        // create model for view on init
        buildUiModel(document)
    }

    fun onCreate(targetWidth: Int) {
        this.targetWidth = targetWidth
    }

    /* ** For Reorder Adapter ** */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        ScanLog.v(TAG, "onItemMoved() called with: fromPosition = $fromPosition, toPosition = $toPosition")
        werePagesReordered = true

        // Update data
        val page = mutableReorderPages.removeAt(fromPosition)
        mutableReorderPages.add(toPosition, page)

        // Update page numbers
        val firstPageIndex = minOf(fromPosition, toPosition)
        val lastPageIndex = maxOf(fromPosition, toPosition)

        for (index in firstPageIndex..lastPageIndex) {
            mutableReorderPages[index]._pageNo.value = index + 1
        }
    }

    override fun onItemBind(reorderPage: ReorderPage) {
        // Make sure thumbnails can be loaded quickly
        reorderPage.page.prioritizeTasks()

        // A null state returns without loading; both not-ready states start a load, while a Ready
        // thumbnail is kept as it is.
        when (val thumbnailState = reorderPage.thumbnailState.value ?: return) {
            is ReorderThumbnailState.Ready -> {
                // No-op, bitmap already loaded
            }
            is ReorderThumbnailState.NotReadyHasSize -> {
                launchThumbnailLoadJob(reorderPage)
            }
            ReorderThumbnailState.NotReady -> {
                launchThumbnailLoadJob(reorderPage)
            }
        }
    }

    override fun onItemUnbind(reorderPage: ReorderPage) {
        // Cancels any pending load for the page and clears the handle.
        reorderPage.thumbnailLoadJob?.cancel()
        reorderPage.thumbnailLoadJob = null

        when (val thumbnailState = reorderPage.thumbnailState.value ?: return) {
            ReorderThumbnailState.NotReady -> {
                // No-op, no image to unload
            }
            is ReorderThumbnailState.NotReadyHasSize -> {
                // No-op, no image to unload
            }
            is ReorderThumbnailState.Ready -> {
                // Drops the bitmap but keeps its width and height, so a later bind goes through
                // the NotReadyHasSize branch and loads it again.
                val bitmap = thumbnailState.bitmap
                reorderPage._thumbnailState.value = ReorderThumbnailState.NotReadyHasSize(
                    bitmap.width, bitmap.height
                )
            }
        }
    }

    fun launchThumbnailLoadJob(reorderPage: ReorderPage) {
        reorderPage.thumbnailLoadJob = viewModelScope.launch(Dispatchers.IO) {
            // A null result leaves the state unchanged; postValue is used because this runs on an
            // IO thread.
            val bitmap = thumbnailGenerator.generate(targetWidth, reorderPage.page) ?: return@launch
            reorderPage._thumbnailState.postValue(ReorderThumbnailState.Ready(bitmap))
        }
    }

    /* ** Helpers ** */
    /**
     * Creates the models that the List/RecyclerView will show.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun buildUiModel(document: Document?) {
        ScanLog.v(TAG, "rebuildUiModel() called with: documentId = ${document?.documentId}")
        // Each page gets a 1-based number and starts NotReady; a null document or null page list
        // yields an empty list.
        mutableReorderPages = document?.pages?.mapIndexed { index, page ->
            ReorderPage(
                id = page.identifier.toLong(),
                page = page,
                _pageNo = MutableLiveData(index + 1),
                _thumbnailState = MutableLiveData(ReorderThumbnailState.NotReady)
            )
        }?.toMutableList()
            ?: mutableListOf()
    }

    /**
     * Called when Done button is clicked in the UI.
     */
    fun doneClicked() {
        ScanLog.v(TAG, "doneClicked() called")
        // If nothing was moved, the document is left untouched.
        if (werePagesReordered) {
            //Save the page re-order & persist the updated page-order
            document?.apply {
                // Clears the document's pages and re-adds them in the order currently shown.
                removeAllPages(false, false)
                for (page in mutableReorderPages) {
                    addPage(page.page, false, false)
                }

                // Saves the new order, and the reorder is tracked only when a document exists.
                Document.saveMetadata(this, true, false)

                dcmScanAnalytics.trackOperationReorder()
            }

            // Close Activity, pages were reordered
            _closeActivity.value = true
        } else {
            // Close Activity, pages were not reordered
            _closeActivity.value = false
        }
    }
}

package com.adobe.dcmscan

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.adobe.dcmscan.util.DocumentDetector
import com.adobe.dcmscan.util.Helper
import com.adobe.dcmscan.util.PhotoLibraryHelper
import com.adobe.dcmscan.util.SortedArrayList
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * Adapter class for document detection.
 * @param activity Activity used for converting android resources.
 * @param loadListener Optional listener that notifies when detection has completed.
 * @param isDocDetectionEnabled Boolean that enables document detection.
 * @param isRetake Additional flag for if we are using this adapter for the photo retake click action
 * (also used to determine whether to show counters in the ViewHolder)
 */
class DocumentDetectionAdapter(private val activity: Activity, private val loadListener: OnLoadCompletedListener?, isDocDetectionEnabled: Boolean, private val isRetake: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemSelectedListener {

    /**
     * The adapter is its own selection listener, and every DocDetectionViewHolder forwards
     * thumbnail clicks here through onItemSelected.
     */
    private val listener: OnItemSelectedListener = this

    private val mSelectedItems: ArrayList<SelectableItem> = ArrayList()

    // Sorted list of all images
    private val allImageData = SortedArrayList<SelectableItem>()
    // Sorted list of just photos with detected documents
    private val docOnlyImageData = SortedArrayList<SelectableItem>()

    // Map of file descriptor to SelectableItem
    private val descriptorToItemMap = HashMap<PhotoLibraryHelper.PhotoLibraryFileDescriptor, SelectableItem>()

    private val rootView: View? = activity.findViewById(R.id.doc_detection_recycler_view)

    private var existingPagesCount = 0
    /**
     * Sized for the eight index constants in the companion object, 0 through 7; adding a counter
     * means enlarging this array.
     */
    private val counters = LongArray(8)

    /**
     * This is only valid for retake. Set from the thumbnail click listener.
     */
    var selectedPosition: Int = -1

    var isLoading: Boolean = true
        private set

    /**
     * Checks if showing only documents or all images.
     */
    private var showDocumentsOnly: Boolean = false

    private val docDetectionEnabled: Boolean
    private val documentDetector: DocumentDetector

    init {
        // Stable ids come from getItemId: the item uid for images and a fixed negative id for the
        // footer.
        setHasStableIds(true)
        showDocumentsOnly = false

        docDetectionEnabled = isDocDetectionEnabled
        documentDetector = DocumentDetector()

        // Each list gets its own observer, and an observer forwards changes to the RecyclerView
        // only while its list is the one being displayed.
        allImageData.setDataObserver(DocDataObserver(false))
        docOnlyImageData.setDataObserver(DocDataObserver(true))
    }

    val numAllFiles: Int
        get() = allImageData.size()
    val numDocFiles: Int
        get() = docOnlyImageData.size()
    val numScannedFiles: Int
        get() = counters[SCANNED_FILES_INDEX].toInt()
    val numDetectedDocuments: Int
        get() = counters[DETECTED_DOCUMENTS_INDEX].toInt()
    val elapsedMillis: Long
        get() = counters[ELAPSED_MILLIS_INDEX]
    val numFirstDocumentDetectedFiles: Int
        get() = counters[MC_FIRST_DOC_FILES_INDEX].toInt()
    val firstDocumentDetectedMillis: Long
        get() = counters[MC_FIRST_DOC_MILLIS_INDEX]
    val smallSizeDetectionMillis: Long
        get() = counters[MC1_MILLIS_INDEX]
    val fullSizeDetectionMillis: Long
        get() = counters[MC2_MILLIS_INDEX]

    /**
     * Total time spent in both detection sizes, for example 120 ms small-size plus 300 ms
     * full-size gives 420 ms.
     */
    val magicCleanTotalMillis: Long
        get() = counters[MC1_MILLIS_INDEX] + counters[MC2_MILLIS_INDEX]

    val numFullSizeDetectionFiles: Int
        get() = counters[MC_RETRY_INDEX].toInt()

    /**
     * Every scanned file is counted as a small-size detection; full-size detections are counted
     * again in numFullSizeDetectionFiles.
     */
    val numSmallSizeDetectionFiles: Int
        get() = numScannedFiles

    /**
     * Callback used to notify when document detection has completed.
     */
    fun interface OnLoadCompletedListener {
        /**
         * cancelled is true when processing finished with a null document list.
         */
        fun onDetectionCompleted(image: Int, documents: Int, cancelled: Boolean)
    }

    /**
     * Switches between showing only document photos and all images.
     * @param show
     * boolean value of if the user wants to display only document photos
     */
    fun setShowDocumentsOnly(show: Boolean) {
        if (showDocumentsOnly != show) {
            showDocumentsOnly = show
            // A full refresh is needed because the backing list is swapped and the footer row
            // appears or disappears.
            notifyDataSetChanged()
        }
    }

    /**Inflates the correct layout depending on the view type. IMAGE_TYPE for item and SHOW_MORE_TYPE for showing more indicator(loading indicator)
     * @param parent the container "ViewGroup"
     * @param viewType the assigned "int" Identifier for each layout
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = with(LayoutInflater.from(parent.context)) {
        when (viewType) {
            IMAGE_TYPE -> {
                DocDetectionViewHolder(inflate(R.layout.document_detection_item_layout, parent, false), listener)
            }
            SHOW_MORE_TYPE -> {
                ShowMoreViewHolder(inflate(R.layout.searching_card_view, parent, false))
            }
            else -> {
                DocDetectionViewHolder(inflate(R.layout.document_detection_item_layout, parent, false), listener)
            }
        }
    }

    /**Assign data for Recycler views using "DocDetectionViewHolder" to be set on the layout. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShowMoreViewHolder) {
            holder.bind()
        }else if (holder is DocDetectionViewHolder) {
            val item: SelectableItem = imageData[position]
            holder.bind(item)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // notifyDeselectionAt passes the selection index as an Int payload, so only the counter is
        // refreshed and the thumbnail is not reloaded.
        if (payloads.isNotEmpty() && payloads[0] is Int && viewHolder is DocDetectionViewHolder) {
            // Only set counter text
            viewHolder.updateCounterText()
        } else {
            // All other cases, reset the whole ViewHolder
            onBindViewHolder(viewHolder, position)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is DocDetectionViewHolder) {
            holder.unbind()
        }
    }

    /**
     * Return the view type of the item at the specified position in the data set.
     * @param position the index of the item Recycler view is trying to attach
     */
    override fun getItemViewType(position: Int): Int {
        return if (isPositionFooter(position)) {
            SHOW_MORE_TYPE
        } else {
            IMAGE_TYPE
        }
    }

    /**
     * Checks if user is on the footer view
     * @param position Position of the item
     */
    private fun isPositionFooter(position: Int): Boolean {
        // The footer exists only in document-only mode and sits one past the last image, e.g. with
        // 5 documents it is position 5.
        return showDocumentsOnly && position == imageData.size()
    }

    /**
     * Updates the footer view
     */
    private fun updateFooter() {
        if (showDocumentsOnly) {
            // Rebinding the footer makes ShowMoreViewHolder.bind re-read isLoading.
            notifyItemChanged(imageData.size())
        }
    }

    /**
     * Return the total number of items in the data set held by the adapter.
     */
    override fun getItemCount(): Int {
        // For example 5 documents give 6 rows in document-only mode but 5 rows per 5 images
        // otherwise.
        return imageData.size() + (if (showDocumentsOnly) 1 else 0)
    }

    override fun getItemId(position: Int): Long {
        return if (position < imageData.size()) {
            imageData[position].getUID().toLong()
        } else if (isPositionFooter(position)) {
            SHOW_MORE_ID
        } else {
            IMAGE_ID
        }
    }

    /**
     * Save list of selected photo files.
     *
     * @param outState
     * Bundle instance
     */
    fun saveSelectedItems(outState: Bundle) {
        if (mSelectedItems.size > 0) {
            val selectedItemsList: ArrayList<PhotoLibraryHelper.PhotoLibraryFileDescriptor> = ArrayList()
            for (item: SelectableItem in mSelectedItems) {
                selectedItemsList.add(item.fileDescriptor)
            }
            outState.putParcelableArrayList(SELECTED_ITEMS_ARRAY, selectedItemsList)
        }
        // The page count is saved even when nothing is selected.
        outState.putInt("NumberOfPages", existingPagesCount)
    }

    /**
     * Set the initial selected items on first page load.
     * @param savedInstanceState SavedInstanceState bundle
     * @param existingPagesCount number of pages that exist in current PDF.
     */
    fun setInitialSelectedItems(savedInstanceState: Bundle?, existingPagesCount: Int) {
        // Without saved state, always update existingPagesCount
        if (savedInstanceState == null) {
            this.existingPagesCount = existingPagesCount
            return
        } else if (savedInstanceState.containsKey("NumberOfPages")) {
            val selectedItems: ArrayList<PhotoLibraryHelper.PhotoLibraryFileDescriptor>? = savedInstanceState.getParcelableArrayList(SELECTED_ITEMS_ARRAY)
            if (selectedItems != null && selectedItems.isNotEmpty()) {
                // Restored items are placed in descriptorToItemMap so that onImageFound reuses
                // these selected instances instead of creating new unselected ones.
                descriptorToItemMap.clear()
                for (descriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor in selectedItems) {
                    val item: SelectableItem = SelectableItem(descriptor)
                    item.select(true)
                    descriptorToItemMap.put(descriptor, item)
                    mSelectedItems.add(item)
                }
            }
            this.existingPagesCount = savedInstanceState.getInt("NumberOfPages")
        }
    }

    /**
     * Sets an item to selected/deselected.
     *
     * @param item The item to set selected/deselected
     * @param select
     * Whether the item should be selected (true) or deselected (false)
     */
    private fun setSelected(item: SelectableItem, select: Boolean) {
        val itemSelected: Boolean = item.isSelected
        if (itemSelected != select) {
            // Already existing pages count toward the page limit, so 3 existing pages plus 2
            // selected photos give a total of 5.
            val totalCount: Int = existingPagesCount + mSelectedItems.size
            // If adding a new photo, make sure we haven't exceeded the limit.
            if (!itemSelected && Helper.pageLimitReached(totalCount)) {
                val title: String = activity.getString(R.string.page_limit_warning_title)
                val msg: String = activity.getString(R.string.page_limit_warning_message, Helper.pageLimit)
                val buttonLabel: String = activity.getString(R.string.OK)
                Helper.showCustomDialog(activity, title, 0, msg, null, null, null, null, false, Helper.ScanDialogButtonColor.GRAY, buttonLabel, null, true, false, true, true)
                item.select(false)
            } else {
                item.select(select)
                if (item.isSelected) {
                    // Replacing the entry at the same index keeps its place in selection order,
                    // which sets the number shown on its counter.
                    if (mSelectedItems.contains(item)) {
                        // If item already exists, update it
                        val index: Int = mSelectedItems.indexOf(item)
                        mSelectedItems.removeAt(index)
                        mSelectedItems.add(index, item)
                    } else {
                        mSelectedItems.add(item)
                    }
                } else {
                    mSelectedItems.remove(item)
                }
            }
        }
    }

    /**
     * Returns -1 when the item is not selected or is null.
     */
    fun getSelectedPosition(item: SelectableItem?): Int {
        return mSelectedItems.indexOf(item)
    }

    /**
     * Selection order of items isn't the same as their order in adapter's content. This function finds out the position of the first selected item in the adapter's content list.
     *
     * @param items The items to look for among the selected items
     */
    fun getFirstSelectedPosition(items: Collection<SelectableItem>): Int {
        // The result is an index in selection order (mSelectedItems), or -1 when none of the items
        // are selected.
        val selectionCount: Int = mSelectedItems.size
        for (selectionIdx: Int in 0..<selectionCount) {
            if (items.contains(mSelectedItems[selectionIdx])) {
                return selectionIdx
            }
        }
        return -1
    }

    /**
     * Getting all selected items.
     */
    val selectedItems: ClipData?
        get() {
            // Null when nothing is selected; the first item creates the ClipData with a
            // text/uri-list description and later items are appended.
            var clipData: ClipData? = null

            var isFirst: Boolean = true

            for (item: SelectableItem in mSelectedItems) {
                val uri: Uri = item.uri

                val newItem: ClipData.Item = ClipData.Item(uri)
                if (isFirst) {
                    val mimeTypes: Array<String> = arrayOf(ClipDescription.MIMETYPE_TEXT_URILIST)
                    clipData = ClipData(ClipDescription("Uri", mimeTypes), newItem)
                    isFirst = false
                } else {
                    clipData?.addItem(newItem)
                }
            }

            return clipData
        }

    /**
     * Counts num of selected items and returns an immutable pair of ints where first is num of selected items from doc-only view and second is num of selected items from all image-view
     */
    fun getSelectedCounts(): Pair<Int, Int> {
        var numDocsSelected: Int = 0
        var numImagesSelected: Int = 0
        for (item: SelectableItem in mSelectedItems) {
            if (item.isDocument) {
                numDocsSelected++
            } else {
                numImagesSelected++
            }
        }
        // The second value is the total selected, not only non-documents; 2 documents and 3 other
        // images give (2, 5).
        return Pair(numDocsSelected, numDocsSelected + numImagesSelected)
    }

    /**
     * Given an index in selected items, update the counter text of any selected items after that index.
     * @param startIndex Starting location of the deletion. Nothing is updated if negative.
     */
    private fun notifyDeselectionAt(startIndex: Int) {
        if (startIndex < 0) return
        val imageData: SortedArrayList<SelectableItem> = this.imageData
        // With selections [A, B, C], deselecting B at index 1 notifies B and C; once B is removed,
        // C's counter reads 2.
        for (i: Int in startIndex..<mSelectedItems.size) {
            val affectedItem: SelectableItem = mSelectedItems[i]
            val adapterIndex: Int = imageData.indexOf(affectedItem)
            // Selected items that are absent from the displayed list, such as non-documents in
            // document-only mode, have no row to refresh.
            if (adapterIndex >= 0) {
                notifyItemChanged(adapterIndex, i)
            }
        }
    }

    /**Updates the selected items when user clicks the listener from "DocDetectionViewHolder" Class
     * @param selectedItem selected item used to reset accessibility focus
     */
    override fun onItemSelected(selectedItem: SelectableItem?) {
        if (selectedItem == null) return
        if (selectedItem.isSelected) {
            // Deselecting a photo, so that the counter of subsequent items will update correctly.
            notifyDeselectionAt(getSelectedPosition(selectedItem))
        }
        // If we are deselecting item by pressing on a border/image, try and reset accessibility focus to
        // the same item.
        if (rootView != null) {
            val selectLabel: String = activity.getString(R.string.selected_item_accessibility_label)
            val contentDesc: String = String.format(selectLabel, selectedItem.getFileName())
            Helper.resumeAccessibilityFocus(rootView, contentDesc)
        }
        //set the item to invert of selected/unselected
        setSelected(selectedItem, !selectedItem.isSelected)
    }

    /** Called to perform document detection, background task to avoid blocking UI. */
    fun loadDocDetectFiles() {
        isLoading = true
        documentDetector.detectDocumentsAsync(docDetectionEnabled, object : DocumentDetector.IDetectDocumentCallbacks {

            /**
             * Clear the counters
             */
            override fun onProcessingStarting() {
                // Counters are reset for every detection run, so the statistics describe only the
                // latest run.
                for (i: Int in counters.indices) {
                    counters[i] = 0
                }
                // Rebinding the footer shows the loading indicator again, because isLoading was
                // set to true.
                updateFooter()
                // Items sent with sendUpdateItem during the first pass fall between this
                // startUpdate and the endUpdate in onFirstPassComplete.
                allImageData.startUpdate()
                docOnlyImageData.startUpdate()
            }

            override fun onFirstPassComplete() {
                allImageData.endUpdate()
                docOnlyImageData.endUpdate()
            }

            /**
             * Callback function that adds the item to allImageData.
             *
             * @param mediaDescriptor Descriptor of the found image
             */
            override fun onImageFound(mediaDescriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor) {
                // One SelectableItem per descriptor is shared by both lists, so selection state is
                // the same in either view.
                var item: SelectableItem? = descriptorToItemMap[mediaDescriptor]
                if (item == null) {
                    // Wrap the image in a SelectableItem so we can use it for selection.
                    item = SelectableItem(mediaDescriptor)
                    descriptorToItemMap.put(mediaDescriptor, item)
                }

                allImageData.sendUpdateItem(item)
            }

            /** Add found document to docOnlyImageData so that we can show that item. */
            override fun onDocumentFound(mediaDescriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor, isFirstPass: Boolean) {
                val item: SelectableItem? = descriptorToItemMap[mediaDescriptor]
                // Documents whose image was never reported through onImageFound are ignored.
                if (item != null) {
                    // First-pass documents go through the same update batch as the images; later
                    // passes insert directly into the sorted list.
                    if (isFirstPass) {
                        docOnlyImageData.sendUpdateItem(item)
                    } else {
                        // Second pass
                        docOnlyImageData.add(item)
                    }
                }
            }

            override fun onFirstDocumentDetected(numFiles: Int, elapsedTime: Long) {
                // A non-positive time leaves both values at the zero set in onProcessingStarting.
                if (0 < elapsedTime) {
                    counters[MC_FIRST_DOC_FILES_INDEX] = numFiles.toLong()
                    counters[MC_FIRST_DOC_MILLIS_INDEX] = elapsedTime
                }
            }

            override fun onProcessingCompleted(documentList: ArrayList<PhotoLibraryHelper.PhotoLibraryFileDescriptor>?) {
                isLoading = false
                updateFooter()
                // A null documentList is reported as a cancelled run.
                loadListener?.onDetectionCompleted(allImageData.size(), docOnlyImageData.size(), documentList == null)
            }

            override fun onDetectionResult(mediaDescriptor: PhotoLibraryHelper.PhotoLibraryFileDescriptor, isDocument: Boolean, isFullSizeDetection: Boolean, elapsedMillis: Long, magicCleanMillis: Long) {
                counters[SCANNED_FILES_INDEX]++
                if (isDocument) {
                    counters[DETECTED_DOCUMENTS_INDEX]++
                }
                // Full-size detections add their time to the MC2 bucket and count as retries; all
                // others add to the MC1 bucket.
                if (isFullSizeDetection) {
                    counters[MC_RETRY_INDEX]++
                    counters[MC2_MILLIS_INDEX] += magicCleanMillis
                } else {
                    counters[MC1_MILLIS_INDEX] += magicCleanMillis
                }
                counters[ELAPSED_MILLIS_INDEX] += elapsedMillis
            }
        })
    }

    /** Helper function to call detectDocument library to stop detection. */
    fun cancelDocDetection() {
        documentDetector.cancelDocDetection()
    }

    val documentsCount: Int
        /**
         * Number of detected documents.
         */
        get() = docOnlyImageData.size()

    val imagesCount: Int
        /** Return the size of allImageData. */
        get() = allImageData.size()

    private inner class DocDataObserver(val updateShowDocsOnly: Boolean) : SortedArrayList.DataObserver<SelectableItem>() {

        private fun shouldUpdate(): Boolean {
            return (showDocumentsOnly == updateShowDocsOnly)
        }

        override fun onChanged() {
            if (shouldUpdate()) {
                notifyDataSetChanged()
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (shouldUpdate()) {
                notifyItemRangeInserted(positionStart, itemCount)
            }
        }

        override fun onItemsWillBeRemoved(items: List<SelectableItem>) {
            // Only the all-images observer prunes the selection, so an item never leaves
            // mSelectedItems merely because it left the document-only list.
            if (updateShowDocsOnly) return
            if (items != null && items.isNotEmpty()) {
                val itemSet: HashSet<SelectableItem> = HashSet()
                for (item: SelectableItem in items) {
                    if (item.isSelected) {
                        itemSet.add(item)
                    }
                }
                if (itemSet.isNotEmpty()) {
                    // The start index has to be found before removeAll, because afterwards the
                    // removed items can no longer be located.
                    val startIdx: Int = getFirstSelectedPosition(itemSet)
                    mSelectedItems.removeAll(itemSet)
                    notifyDeselectionAt(startIdx)
                }
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (shouldUpdate()) {
                notifyItemRangeRemoved(positionStart, itemCount)
            }
        }
    }

    /**
     * "Recycler View holder" to be bind to the view layout and updates the views accordingly by the listed data.
     *
     * @param itemView item view
     * @param itemSelectedListener listens and returns the selected Item
     */
    inner class DocDetectionViewHolder(itemView: View, var itemSelectedListener: OnItemSelectedListener
        ) : RecyclerView.ViewHolder(itemView) {
        /** Pointer to single instance of a SelectableItem.  */
        var item: SelectableItem? = null

        val thumbnail: ImageView
        var border: RelativeLayout
        var counter: TextView

        private val glideRequestListener: GlideRequestListener
        var boundUID: Int = -1

        /**
         * Sets view for item layout and then sets the listener to perform click action on item click
         */
        init {
            thumbnail = itemView.findViewById<ImageView>(R.id.doc_detection_thumbnail)!!
            border = itemView.findViewById<RelativeLayout>(R.id.doc_detection_border)!!
            counter = itemView.findViewById<TextView>(R.id.doc_detection_counter)!!
            this.glideRequestListener = GlideRequestListener(this)

            thumbnail.setOnClickListener(View.OnClickListener { v: View? ->
                this.itemSelectedListener.onItemSelected(this.item)
                /**
                 * For the retake page function we don't use a counter.
                 */
                if (isRetake) {
                    val oldSelectedPosition: Int = selectedPosition
                    // Track the position of the selected item, or -1 if it was deselected
                    selectedPosition = if (this.item != null && this.item!!.isSelected) bindingAdapterPosition else -1
                    // The previously selected row is rebound, and bind in retake mode deselects it
                    // because its position no longer matches.
                    notifyItemChanged(oldSelectedPosition)
                }
                // A holder with no bound item is shown as unchecked.
                this@DocDetectionViewHolder.setChecked(this.item?.isSelected ?: false)
            })
            // Set clickable to false so that this button doesn't handle it
            thumbnail.isClickable = false
        }

        /**
         * Set and display the border props for the images
         *
         * @param value
         * whether the item should be selected (true) or not (false)
         */
        private fun setChecked(value: Boolean) {
            if (this.item == null) return
            if (value) {
                border.visibility = View.VISIBLE
                if (!isRetake) {
                    updateCounterText()
                    counter.visibility = View.VISIBLE
                }
            } else {
                // Hide this border
                border.visibility = View.GONE
                // Hide all counters
                if (!isRetake) {
                    counter.visibility = View.GONE
                }
            }
        }

        /**
         * Bind Images into the View Holder
         *
         * @param selectableItem
         * The indexed selected item
         */
        fun bind(selectableItem: SelectableItem) {
            val imageUri: Uri = selectableItem.uri

            // Save the uid of the item bound to the view, will be used to
            // avoid unneeded bindings
            boundUID = selectableItem.getUID()
            this.item = selectableItem

            val errorDrawable: LayerDrawable = run {
                val bg : Drawable = ColorDrawable(activity.getColor(R.color.GRAY_500))
                val fg : Drawable? = AppCompatResources.
                    getDrawable(activity, R.drawable.s_unsupportedfile_22_n)?.apply {
                        setTint(activity.getColor(R.color.import_error_icon_tint))
                    }
                // The error image is the tinted icon inset 80 px on each side over a gray fill.
                LayerDrawable(arrayOf(bg, InsetDrawable(fg, 80)))
            }

            if (isRetake) {
                // In retake mode, selection follows selectedPosition, so binding deselects every
                // item except the one at that position.
                setSelected(selectableItem, (this.bindingAdapterPosition == selectedPosition))
            }
            setChecked(selectableItem.isSelected)

            thumbnail.contentDescription = this.item?.getFileName() //set file name as content description

            // Loads go through the application context rather than the activity.
            Glide.with(activity.applicationContext)
                .load(imageUri)  // use uri to get the image
                .placeholder(R.color.GRAY_500) // show a gray placeholder while loading
                .error(errorDrawable)
                .listener(this.glideRequestListener)
                .into(thumbnail)
        }

        fun unbind() {
            // Clearing the request on recycle stops a pending load from landing in a holder that
            // now shows another item.
            Glide.with(activity.applicationContext).clear(thumbnail)
        }

        /** Handles updating the selection counter display. */
        fun updateCounterText() {
            // Counters are 1-based: the first selected item shows 1.
            counter.text = String.format(Locale.getDefault(), "%d", (1 + this@DocumentDetectionAdapter.getSelectedPosition(this.item)))
        }
    }
    /**
     * View holder for "Loading more" item.
     *
     *  @param itemView shows "Loading more" item
     */
    inner class ShowMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        protected var view: View
        private val searchingContainer: LinearLayout
        /**
         * Initialize widget(loading indicator) to be shown on ViewHolder view from "searching card view"
         */
        init {
            this.view = itemView
            searchingContainer = itemView.findViewById<LinearLayout>(R.id.doc_detection_searching_container)!!
        }

        /**
         * Show the loading indicator if adapter is still loading, else set it to INVISIBLE.
         */
        fun bind() {
            if (isLoading) {
                searchingContainer.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the footer's space in the layout instead of collapsing it.
                searchingContainer.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Every position-based lookup reads whichever list is currently displayed, so positions change
     * meaning when the mode switches.
     */
    private val imageData: SortedArrayList<SelectableItem>
        get() = if (showDocumentsOnly) docOnlyImageData else allImageData

    fun setNumberOfExistingPages(numberOfPages: Int) {
        existingPagesCount = numberOfPages
    }

    /**
     * Checks if views should be in "document-only" display mode.
     * @return `true` if adapter should display only items marked as documents, `false` if showing all items.
     */
    fun showDocumentsOnly(): Boolean {
        return showDocumentsOnly
    }

    companion object {
        private val LOG_TAG: String = DocumentDetectionAdapter::class.java.getName()

        private const val SELECTED_ITEMS_ARRAY = "selectedItemsArray"

        // Indexes for counters in Instrumentation
        private const val SCANNED_FILES_INDEX = 0
        private const val DETECTED_DOCUMENTS_INDEX = 1
        private const val ELAPSED_MILLIS_INDEX = 2
        private const val MC1_MILLIS_INDEX = 3
        private const val MC2_MILLIS_INDEX = 4
        private const val MC_RETRY_INDEX = 5
        private const val MC_FIRST_DOC_FILES_INDEX = 6
        private const val MC_FIRST_DOC_MILLIS_INDEX = 7

        /**
         * Both view types are negative constants; any view type other than SHOW_MORE_TYPE is
         * treated as an image.
         */
        const val IMAGE_TYPE: Int = -1
        const val SHOW_MORE_TYPE: Int = -2

        // Item ids returned for positions that have no image item.
        private const val IMAGE_ID: Long = RecyclerView.NO_ID
        /**
         * This is one below NO_ID, so the footer's id differs from the id used for rows that have
         * no image item.
         */
        private const val SHOW_MORE_ID: Long = IMAGE_ID - 1
    }
}

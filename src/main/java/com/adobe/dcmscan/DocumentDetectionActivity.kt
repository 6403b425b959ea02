package com.adobe.dcmscan

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import com.adobe.dcmscan.databinding.DocumentDetectionLayoutBinding
import com.adobe.dcmscan.ui.customsnackbar.ScanCustomFeedbackItem
import com.adobe.dcmscan.util.PhotoLibraryHelper

/**
 * Picks photos to import: a grid of the device's photos, the ones that hold a document found by
 * document detection, and a bar that opens the system photo picker instead. The chosen photos go
 * back as an intent whose clip data holds their Uris, the form [ImportPhotoActivity] reads.
 */
class DocumentDetectionActivity : BaseSingleDocumentActivity(), DocumentDetectionAdapter.OnLoadCompletedListener {

    private lateinit var viewModel: FeedbackViewModel
    private lateinit var binding: DocumentDetectionLayoutBinding
    private lateinit var adapter: DocumentDetectionAdapter

    override fun getBaseViewModel(): FeedbackViewModel = viewModel

    override fun Activity.feedback(snackbarItem: ScanCustomFeedbackItem) { /* no snackbar on this screen */ }

    private val getPhotoLibraryResult: ActivityResultLauncher<Intent> = registerForActivityResult { result: ActivityResult ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            data.putExtra(ReviewActivity.EXTRA_IMPORT_FROM, ReviewActivity.IMPORT_FROM_LIBRARY)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        viewModel = provideViewModel()
        initObservers()
        binding = DocumentDetectionLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val isRetake = intent.getBooleanExtra(PhotoLibraryHelper.EXTRA_IS_RETAKE, false)
        adapter = DocumentDetectionAdapter(this, this, true, isRetake)
        adapter.setInitialSelectedItems(savedInstanceState, intent.getIntExtra(PhotoLibraryHelper.EXTRA_NUMBER_OF_PAGES, 0))
        binding.docDetectionRecyclerView.layoutManager = GridLayoutManager(this, GRID_COLUMNS)
        binding.docDetectionRecyclerView.adapter = adapter
        binding.docDetectionOpenLibraryBar.setOnClickListener {
            PhotoLibraryHelper.dispatchPhotoLibraryIntent(this, !isRetake)
        }
        adapter.loadDocDetectFiles()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        adapter.saveSelectedItems(outState)
    }

    override fun onDestroy() {
        if (::adapter.isInitialized) {
            adapter.cancelDocDetection()
        }
        super.onDestroy()
    }

    /** Opens the system photo picker; what it returns is handed back as this screen's result. */
    fun launchPhotoLibrary(intent: Intent) {
        launchActivityForResult(getPhotoLibraryResult, intent)
    }

    override fun onDetectionCompleted(image: Int, documents: Int, cancelled: Boolean) {
        binding.docDetectionPhotoEmptyState.visibility = if (image == 0) View.VISIBLE else View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The photos chosen in the grid are imported; with none chosen the screen is cancelled.
        val state = Bundle()
        adapter.saveSelectedItems(state)
        val selected = state.getParcelableArrayList<PhotoLibraryHelper.PhotoLibraryFileDescriptor>(SELECTED_ITEMS_ARRAY)
        if (selected.isNullOrEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            val clipData = ClipData.newRawUri(null, selected[0].uri)
            selected.drop(1).forEach { clipData.addItem(ClipData.Item(it.uri)) }
            val data = Intent().apply {
                this.clipData = clipData
                putExtra(ReviewActivity.EXTRA_IMPORT_FROM, ReviewActivity.IMPORT_FROM_DOCUMENT_DETECTION)
            }
            setResult(RESULT_OK, data)
        }
        finish()
    }

    companion object {
        private const val GRID_COLUMNS = 3
        private const val SELECTED_ITEMS_ARRAY = "selectedItemsArray"
    }
}

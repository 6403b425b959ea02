/*
 * Hosts the page reorder screen. onCreate inflates the layout, works out a column width from the
 * display width and hands it to ReorderViewModel, then sets up the toolbar, a grid RecyclerView
 * and LiveData observers. Each emitted page list becomes a fresh ReorderAdapter with the view
 * model as its event listener, and that adapter's drag helper is attached to the grid. The Done
 * menu item goes to the view model, whose closeActivity signal decides whether the screen finishes
 * with RESULT_OK or takes the back path.
 */
package com.adobe.dcmscan.screens.reorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.adobe.dcmscan.ScanWorkflowManager
import com.adobe.dcmscan.R
import com.adobe.dcmscan.analytics.DCMScanAnalytics
import com.adobe.dcmscan.bulkscan.BulkScanAnalytics
import com.adobe.dcmscan.databinding.ReorderFragmentRecyclerviewBinding
import com.adobe.dcmscan.dependencyinjection.SingletonModule
import com.adobe.dcmscan.document.DocumentManager
import com.adobe.dcmscan.screens.reorder.base.BaseActivity
import com.adobe.dcmscan.stability.SensorDataCollector
import com.adobe.dcmscan.stability.StabilityDetector
import com.adobe.dcmscan.ui.bulkscan.HssOnboardingAnalytics
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCache
import com.adobe.dcmscan.ui.review.thumbnailcarousel.ThumbnailCarouselAnalytics
import com.adobe.dcmscan.util.ActivityTracker
import com.adobe.dcmscan.util.Helper

class ReorderActivity: BaseActivity() {
    /**
     * Built through ReorderViewModel.Factory and scoped to this activity, so the same instance
     * outlives configuration changes while the views are recreated.
     */
    override val viewModel: ReorderViewModel by viewModels { ReorderViewModel.Factory() }

    companion object {
        /**
         * Carries no extras; the only outcome this screen reports is the result set in
         * handleCloseActivity.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ReorderActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate before any setup method or observer reads it.
     */
    private lateinit var binding: ReorderFragmentRecyclerviewBinding

    // Resolves the Helper singleton from the dependency module
    private val helper: Helper by lazy {
        // The subject is always Helper::class, so the match lands on the Helper branch and the
        // instance comes from SingletonModule.Instances.helper; the lookup runs once, on first use
        // in onCreate.
        when (Helper::class) {
            ScanWorkflowManager::class -> SingletonModule.Instances.scanWorkflowManager as Helper
            ActivityTracker::class -> SingletonModule.Instances.activityTracker as Helper
            Helper::class -> SingletonModule.Instances.helper as Helper
            DCMScanAnalytics::class -> SingletonModule.Instances.dcmScanAnalytics as Helper
            DocumentManager::class -> SingletonModule.Instances.documentManager as Helper
            SensorDataCollector::class -> SingletonModule.Instances.sensorDataCollector as Helper
            StabilityDetector::class -> SingletonModule.Instances.stabilityDetector as Helper
            BulkScanAnalytics::class -> SingletonModule.Instances.bulkScanAnalytics as Helper
            HssOnboardingAnalytics::class -> SingletonModule.Instances.hssOnboardingAnalytics as Helper
            ThumbnailCarouselAnalytics::class -> SingletonModule.Instances.thumbnailCarouselAnalytics as Helper
            ThumbnailCache::class -> SingletonModule.Instances.thumbnailCache as Helper
            else -> throw NotImplementedError("No implementation found for ${Helper::class}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReorderFragmentRecyclerviewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val width = helper.getDisplaySize(this).x
        // Actual item width once the display is split into whole columns of the target width
        val containerWidth = width / (width / resources.getDimensionPixelSize(R.dimen.reorder_item_container_width_target))
        // Example: a 1080 px display with a 250 px target fits 1080 / 250 = 4 columns, so the view
        // model receives 1080 / 4 = 270 px per item, the same column count that setupRecyclerView
        // uses.
        viewModel.onCreate(containerWidth)

        // Observers are registered last, after the grid has its layout manager, so the first page
        // list lands in a configured RecyclerView.
        setupToolbar()
        setupRecyclerView()
        setupObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.reorder_menu, menu)
        val item = menu.findItem(R.id.done_button)
        // Tints the Done item with the scan theme colour through the helper.
        helper.preserveMenuItemColor(item, resources.getColor(R.color.scan_theme_color, null))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.done_button) {
            // The view model decides the outcome and answers through closeActivity; the event
            // still falls through to super below, so the return value is whatever the base class
            // gives.
            viewModel.doneClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's close icon behaves exactly like the system back action.
        onBackPressed()
        return true
    }

    private fun setupToolbar() {
        val ab = supportActionBar
        ab?.apply {
            elevation = 0f
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.reorder_title)
            setHomeActionContentDescription(R.string.back_button_accessibility_label)
            setHomeAsUpIndicator(R.drawable.ic_s_close_22)
        }
    }

    private fun setupRecyclerView() {
        // Counts the whole target-width columns that fit across the display, using the same
        // divisor as containerWidth in onCreate.
        val spanCount = helper.getDisplaySize(this).x / resources.getDimensionPixelSize(R.dimen.reorder_item_container_width_target)
        val layoutManager = GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
    }

    private fun setupObservers() {
        viewModel.reorderPages.observe(this) { handleReorderPages(it) }
        viewModel.closeActivity.observe(this) { handleCloseActivity(it) }
    }

    private fun handleReorderPages(reorderPages: List<ReorderPage>) {
        // Every emission replaces the adapter outright, so the grid rebinds all items and a new
        // ItemTouchHelper is attached for the new adapter.
        val adapter = ReorderAdapter(reorderPages, viewModel)
        adapter.itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
    }

    private fun handleCloseActivity(pagesReordered: Boolean) {
        // True finishes with RESULT_OK and an empty data Intent; false takes the back path and
        // sets no result here.
        if (pagesReordered) {
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            onBackPressed()
        }
    }
}

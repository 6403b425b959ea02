/*
 * Shows a list of apps loaded by the AppLibraryJSONManager singleton, and the user can filter it
 * with a category spinner or a text search. onCreate builds the views, shows a progress indicator
 * and starts the manager's init. On completion the callback fills the RecyclerView, builds the
 * spinner and reveals the content; on failure it shows an alert whose OK button finishes the
 * activity. Search mode has no flag of its own: it is the spinner being GONE, and every mode check
 * reads that visibility. Every list change goes through updateAppListUI, which installs a fresh
 * adapter and switches between the list and the empty message.
 */
package com.adobe.creativesdk.foundation.applibrary.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.creativesdk.foundation.adobeinternal.analytics.AdobeAnalyticsEventParams;
import com.adobe.creativesdk.foundation.applibrary.R;
import com.adobe.creativesdk.foundation.internal.analytics.AdobeAnalyticsAppLibraryEvent;
import com.adobe.creativesdk.foundation.internal.storage.controllers.AdobeAssetViewUtils;
import com.adobe.creativesdk.foundation.internal.utils.UiUtils;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Initializes list of Adobe apps available in the App Library.Displays App List in Grid or List View according to the  screen sizes
 *
 */
public class AppLibraryActivity extends AppCompatActivity {
    /**
     * Log tag used by every AdobeLogger call in this class.
     */
    static final String T = "AppLibraryActivity";
    private static final boolean SHOW_SUB_CATEGORY = false;

    private View mAppBar;
    private RecyclerView mRecyclerView;
    Spinner mCategorySpinner;
    private CategorySpinnerAdapter mSpinnerAdapter;
    TabLayout mSubCategoryTabs;
    private boolean isSpinnerViewInitiated = false;
    AppLibraryJSONManager mJSONManager;
    /**
     * Screen width in dp compared in initRecyclerView: a width below this gets a one-column linear
     * list, and a width at or above it gets a two-column grid.
     */
    private static int GRID_VIEW_THRESHOLD = 820;
    private EditText mSearchEditText;
    private Menu mMenu;
    private TextView mNoAppMessage;
    private RelativeLayout mParentLayout;
    private View mStatusBarView;
    private Toolbar mToolbar;
    /**
     * Bundle key for the spinner position, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String CATEGORY_SPINNER_SELECTION = "CatSpinnerSelection";
    /**
     * Only the presence of this key marks saved search mode; its value is the query text.
     */
    private static final String IS_IN_SEARCH_MODE = "InSearchMode";

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the icon download cache whenever the activity stops being visible.
        AppIconDownloadManager.getInstance().clearCache();
    }

    /**
     * App library activity initialization
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_library);

        mToolbar = (Toolbar) findViewById(R.id.adobe_csdk_toolbar);

        setSupportActionBar(mToolbar);
        mParentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        mStatusBarView = findViewById(R.id.status_bar_spacer);

        // The translucency adjustment runs only when the Loki feature check returns false.
        if (!AdobeAssetViewUtils.shouldEnableLokiSpecificFeatures(this)) {
            UiUtils.handleTranslucency(this, getResources().getConfiguration().orientation, mStatusBarView, mParentLayout, false);
        }

        // TODO Configurations for old way of usage e.g getSupportActionBar etc
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        mToolbar.setNavigationContentDescription(R.string.back_button);
        // The arrow goes through onBackPressed, so it leaves search mode or resets the category
        // before it closes the activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSubCategoryTabs = (TabLayout) findViewById(R.id.adobe_csdk_sub_category_tabs);
        // TODO Views like spinner has to move up to CategoryGroup
        mCategorySpinner = (Spinner) mToolbar.findViewById(R.id.adobe_csdk_category_spinner);
        // mAppBar and mRecyclerView (assigned next) must exist before showProgressDialog, which
        // hides both.
        mAppBar = findViewById(R.id.adobe_csdk_appbar);
        initRecyclerView();
        mNoAppMessage = (TextView) findViewById(R.id.adobe_csdk_no_apps_message_text);
        // initSearch assigns mSearchEditText, which search(), enterSearchMode and exitSearchMode
        // all dereference.
        initSearch();
        showProgressDialog();
        mJSONManager = AppLibraryJSONManager.getInstance();

        // True only on a first launch; false when the activity is recreated from saved state.
        boolean fInit = savedInstanceState == null;
        // The result comes back through mInitCompleteHandler, which builds the spinner and hides
        // the progress views.
        mJSONManager.init(this, mInitCompleteHandler, fInit);

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        try{
            // Wraps the base context with ViewPump before any view is inflated; an exception is
            // only printed.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private boolean isInSearchMode() {
        // enterSearchMode and exitSearchMode always set the spinner and the search field to
        // opposite visibilities, so the spinner's state alone tells the mode.
        return mCategorySpinner.getVisibility() == View.GONE;
    }

    private void enterSearchMode() {
        mCategorySpinner.setVisibility(View.GONE);
        mSearchEditText.setVisibility(View.VISIBLE);
        KeyboardUtil.attachSoftKeyboard(this, mSearchEditText);
        //To update the search menu item to cross icon when search toggles.
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(R.id.adobe_csdk_action_search);
            item.setIcon(R.drawable.ic_close_black_24dp);
            item.setTitle(R.string.adobe_csdk_clear_search);
            // Returning true consumes the click, so onOptionsItemSelected is not reached and the
            // query is not cleared; returning false passes the click on to it.
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (mSearchEditText != null && mSearchEditText.getVisibility() == View.VISIBLE) {
                        exitSearchMode();
                        return true;
                    }
                    return false;
                }
            });

        }
        mSearchEditText.requestFocus();
        // The subcategory tabs are hidden while searching.
        mSubCategoryTabs.setVisibility(View.GONE);
    }

    private void exitSearchMode() {
        mCategorySpinner.setVisibility(View.VISIBLE);
        mSearchEditText.setVisibility(View.GONE);
        KeyboardUtil.hideSoftKeyboard(this, mSearchEditText);
        //To update the search icon when the cross icon is clicked
        MenuItem item = mMenu.findItem(R.id.adobe_csdk_action_search);
        item.setIcon(R.drawable.ic_search_black_24dp);
        item.setTitle(R.string.adobe_csdk_search_title);
        // Replaces the search results with the list for the current spinner position; position 0
        // shows all apps.
        displayCategory(mCategorySpinner.getSelectedItemPosition());
    }

    /**
     * Release resources associated with the JSON manager
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate never reached the manager assignment.
        if (mJSONManager != null) {
            mJSONManager.cancelInit();
        }
    }

    /**
     * Handle back press by the user
     */
    @Override
    public void onBackPressed() {
        // Back steps out in order: leave search, then reset a non-zero category to 0, which fires
        // onItemSelected and shows all apps, and only then close.
        if (isInSearchMode()) {
            exitSearchMode();
        } else if (mCategorySpinner.getSelectedItemPosition() > 0) {
            mCategorySpinner.setSelection(0);
        } else {
            super.onBackPressed();
        }
    }

    private void search() {
        AdobeLogger.log(Level.DEBUG, T, "Search " + mSearchEditText.getText());
        String text = mSearchEditText.getText().toString();
        // TODO Merge search using  string and using category/ sub-category
        ArrayList<Integer> alResults = mJSONManager.search(text);
        AppListAdapter adapter = new AppListAdapter(alResults, this, mJSONManager.getApps());
        updateAppListUI(adapter);
        // Analytics for search
        AdobeAnalyticsAppLibraryEvent OSSearchEvent = new AdobeAnalyticsAppLibraryEvent(AdobeAnalyticsEventParams.Type.AdobeEventTypeAppSearch.getValue());
        OSSearchEvent.trackSearch(text);
        OSSearchEvent.endAndTrackEvent();
    }

    private void initSearch() {
        mSearchEditText = (EditText) findViewById(R.id.adobe_csdk_search_app_list);

        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    exitSearchMode();
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.adobe_csdk_apps_list);
        mRecyclerView.setHasFixedSize(true);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Converts pixels to dp. For example, 1600 px at density 2.0 gives 800 dp, which is below
        // 820, so a linear list; 1800 px gives 900 dp, so a two-column grid.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        AdobeLogger.log(Level.DEBUG, T, "width dp " + widthDp);
        
        if (widthDp < GRID_VIEW_THRESHOLD) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 20 off-screen item views ready for reuse.
        mRecyclerView.setItemViewCacheSize(20);

        // get navigation bar height, set padding to nav bar height
        mRecyclerView.setClipToPadding(false);
        int navHeight = UiUtils.getNavBarHeightInternal(this);
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), navHeight);
        //track view type (grid/list) analytics
        AdobeAnalyticsAppLibraryEvent appLibAnalyticsEvent = new AdobeAnalyticsAppLibraryEvent(AdobeAnalyticsEventParams.Type.AdobeEventTypeAppOpen.getValue());
        // Records once per creation which layout was chosen.
        String displayFormat = mRecyclerView.getLayoutManager() instanceof GridLayoutManager ? "grid" : "list";
        appLibAnalyticsEvent.trackUIType(displayFormat);
        appLibAnalyticsEvent.endAndTrackEvent();


    }

    private void initSubCategoryTabs(ArrayList<String> alSubCategoryData) {
        // Hides the tab row whatever list is passed in.
        mSubCategoryTabs.setVisibility(View.GONE);
    }

    private void displayCategory(int nSelectedCategory) {

        // Position 0 is the all-apps entry and needs no spinner adapter. Other positions read
        // mSpinnerAdapter, so they are ignored until initSpinnerView has set
        // isSpinnerViewInitiated.
        if (nSelectedCategory == 0) {
            AppListAdapter adapter = new AppListAdapter(this, mJSONManager.getApps(), null);
            updateAppListUI(adapter);

            mSubCategoryTabs.setVisibility(View.GONE);
        } else if (isSpinnerViewInitiated) {

            // The spinner item at this position is the main category name, used to look up its
            // subcategory list.
            String mainCategory = (String) mSpinnerAdapter.getItem(nSelectedCategory);

            ArrayList<String> alSubcategoryList = mJSONManager.getSubcategoryList(mainCategory);
            AdobeLogger.log(Level.DEBUG, T, "main cat selected : " + mainCategory + " subcats : " + alSubcategoryList.size());


            // The subcategory list goes to the adapter with the full app list; position 0 passes
            // null instead.
            AppListAdapter adapter = new AppListAdapter(this, mJSONManager.getApps(), alSubcategoryList);
            updateAppListUI(adapter);

            initSubCategoryTabs(alSubcategoryList);

            // Category choices are logged as a filter under the app-search event type.
            AdobeAnalyticsAppLibraryEvent OSSearchEvent = new AdobeAnalyticsAppLibraryEvent(AdobeAnalyticsEventParams.Type.AdobeEventTypeAppSearch.getValue());
            OSSearchEvent.trackFilter(mainCategory);
            OSSearchEvent.endAndTrackEvent();
        }
    }

    private void initSpinnerView() {
        // Set before the adapter and listener, so any later displayCategory call can rely on
        // mSpinnerAdapter.
        isSpinnerViewInitiated = true;
        mSpinnerAdapter = new CategorySpinnerAdapter(this, mJSONManager);
        mCategorySpinner.setAdapter(mSpinnerAdapter);
        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int nSelectedCategory = i;
                displayCategory(nSelectedCategory);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Detached in onPause and reattached in onResume, so init results reach the activity only
     * while it is resumed.
     */
    private AppLibraryJSONManager.InitComplete mInitCompleteHandler = new AppLibraryJSONManager.InitComplete() {
        @Override
        public void onInitComplete() {
            AdobeLogger.log(Level.DEBUG, T, "onInitComplete");
            // The first list shows all apps, matching the spinner's default position 0.
            AppListAdapter adapter = new AppListAdapter(AppLibraryActivity.this, mJSONManager.getApps(), null);
            updateAppListUI(adapter);
            initSpinnerView();
            dismissProgressDialog();
            // Tracks one app-view event once the data has loaded.
            new AdobeAnalyticsAppLibraryEvent(AdobeAnalyticsEventParams.Type.AdobeEventTypeAppView.getValue()).endAndTrackEvent();
        }

        @Override
        public void onInitFail() {
            AdobeLogger.log(Level.DEBUG, T, "onInitFail");
            dismissProgressDialog();
            // Leaves the activity open until the user taps OK, which finishes it.
            showNoInternetDialogAndClose();
        }
    };

    private void showProgressDialog() {
        // Shows the spinner view and hides the list and app bar until an init callback calls
        // dismissProgressDialog.
        findViewById(R.id.adobe_csdk_progress).setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mAppBar.setVisibility(View.GONE);
    }

    private void dismissProgressDialog() {
        findViewById(R.id.adobe_csdk_progress).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAppBar.setVisibility(View.VISIBLE);
    }

    private void showNoInternetDialogAndClose() {
        new AlertDialog.Builder(this).setTitle("").setMessage(getString(R.string.IDS_APPLIBRARY_ERROR))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved on every state save; search text is added only in search mode.
        outState.putInt(CATEGORY_SPINNER_SELECTION, mCategorySpinner.getSelectedItemPosition());

        if (isInSearchMode()) {
            outState.putString(IS_IN_SEARCH_MODE, mSearchEditText.getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int nCatsSpinnerSelection = savedInstanceState.getInt(CATEGORY_SPINNER_SELECTION);
        // The spinner has items only once onInitComplete has set its adapter; before that, the
        // saved position is not applied.
        if (mCategorySpinner.getCount() > 0) {
            mCategorySpinner.setSelection(nCatsSpinnerSelection);
        }

        // Restores the query, re-enters search mode and reruns the search, so the same results
        // reappear.
        if (savedInstanceState.containsKey(IS_IN_SEARCH_MODE)) {
            mSearchEditText.setText(savedInstanceState.getString(IS_IN_SEARCH_MODE));
            enterSearchMode();
            search();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the manager's completion handler while paused.
        mJSONManager.setOnInitCompleteHandler(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the completion handler on resume.
        mJSONManager.setOnInitCompleteHandler(mInitCompleteHandler);
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app_library, menu);
        mMenu = menu;

        // A recreated menu must match the current mode, so the close icon and title are reapplied
        // here.
        if (isInSearchMode()) {
            MenuItem item = mMenu.findItem(R.id.adobe_csdk_action_search);
            item.setIcon(R.drawable.ic_close_black_24dp);
            item.setTitle(R.string.adobe_csdk_clear_search);
        }

        return true;
    }

    /**
     * Handle action bar item clicks here. The action bar will
     * automatically handle clicks on the Home/Up button, so long
     * as you specify a parent activity in AndroidManifest.xml.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.adobe_csdk_action_search) {
            // The first tap enters search mode; a tap in search mode that the enterSearchMode
            // listener does not consume clears the query.
            if (!isInSearchMode()) {
                enterSearchMode();
            } else {
                mSearchEditText.setText("");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Update App List UI
     *
     * @param adapter
     */
    final void updateAppListUI(AppListAdapter adapter) {
        // Tells the adapter which layout initRecyclerView chose, so its items match a grid or a
        // list.
        adapter.setIsGridLayout(mRecyclerView.getLayoutManager() instanceof GridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // An empty adapter, such as a search with no matches, hides the list and shows the no-apps
        // message instead.
        if (adapter.getItemCount() > 0) {
            mNoAppMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoAppMessage.setVisibility(View.VISIBLE);
        }
    }


}

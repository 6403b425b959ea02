/*
 * Shows a bottom sheet listing workflow actions, narrowed by a filter passed in the launching
 * intent. On create it reads the filter and sets up the list. It then either uses actions the
 * shared actions manager already holds, or shows a progress view and fetches them. The list is
 * filled by an adapter built from the distinct action types. Failures and empty fetch results
 * replace the progress view with a message, and back press reports RESULT_CANCELED.
 */
package com.adobe.creativesdk.foundation.applibrary.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.tutti.android.bottomsheet.BottomSheetActivity;

import com.adobe.creativesdk.foundation.IAdobeGenericCompletionCallback;
import com.adobe.creativesdk.foundation.IAdobeGenericErrorCallback;
import com.adobe.creativesdk.foundation.adobeinternal.adobe360.Adobe360WorkflowAction;
import com.adobe.creativesdk.foundation.adobeinternal.adobe360.Adobe360WorkflowActionFilter;
import com.adobe.creativesdk.foundation.adobeinternal.adobe360.Adobe360WorkflowActionType;
import com.adobe.creativesdk.foundation.adobeinternal.adobe360.Adobe360WorkflowActionsManager;
import com.adobe.creativesdk.foundation.applibrary.R;
import com.adobe.creativesdk.foundation.internal.utils.AdobeCSDKException;
import com.adobe.creativesdk.foundation.internal.utils.logging.AdobeLogger;
import com.adobe.creativesdk.foundation.internal.utils.logging.Level;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ActionResolverActivity extends BottomSheetActivity {

    /**
     * Intent extra key under which a caller puts an Adobe360WorkflowActionFilter Parcelable.
     */
    public static final String FILTER_CRITERIA = "filter-criteria";
    public static final String KEY_TYPES = "types";
    public static final String KEY_SUBTYPES = "subtypes";
    public static final String KEY_INPUTS = "inputs";
    public static final String KEY_OUTPUTS = "outputs";

    private static final String TAG = "ActionResolverActivity";
    private RecyclerView mRecyclerView;
    private TextView mMessageView;
    /**
     * Static, so it spans all instances of this activity; the ViewPump setup in onCreate runs only
     * while it is false.
     */
    private static boolean sCalligraphyInitialized = false;
    private Adobe360WorkflowActionFilter mFilterCriteria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initRecyclerView, which passes mFilterCriteria to getActions when it
        // builds the adapter.
        initFilterCriteria();
        initRecyclerView();

        setBottomSheetTitleVisible(false);
        // Installs a global ViewPump with a Calligraphy interceptor that gives inflated text views
        // the default font file unless their fontPath attribute names another.
        if(!sCalligraphyInitialized) {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/AdobeClean-Light.otf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());
        }

        // Looked up only after initRecyclerView has called setContentView, since findViewById
        // searches the current content view.
        mMessageView = (TextView) findViewById(R.id.message);
        new ActionRegistryUIStartEvent().endAndTrackEvent();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept every view this activity inflates,
        // which is how the font interceptor takes effect.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void showProgressDialog(){
        View progress = findViewById(R.id.adobe_csdk_progress);
        if(progress != null){
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog(){
        View progress = findViewById(R.id.adobe_csdk_progress);
        if(progress != null){
            progress.setVisibility(View.GONE);
        }
    }

    private void initFilterCriteria() {
        // With no extras or no filter under FILTER_CRITERIA, mFilterCriteria stays null and
        // getActions receives a null filter.
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        Adobe360WorkflowActionFilter filter = bundle.containsKey(FILTER_CRITERIA) ? (Adobe360WorkflowActionFilter)bundle.getParcelable(FILTER_CRITERIA) : null;

        if (filter == null) {
            return;
        }

        mFilterCriteria = filter;
    }


    private void initRecyclerView() {
        // The layout is set here, so every findViewById call in this activity, including the one
        // in onCreate, depends on this running first.
        setContentView(R.layout.activity_bottom_sheet_recyclverview);

        // improve performance if you know that changes in content
        // do not change the layout size of the RecyclerView
        mRecyclerView = findViewById(R.id.adobe_csdk_list);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        final List<Adobe360WorkflowAction> actions = Adobe360WorkflowActionsManager.getSharedInstance().getActions();
        // The check uses the unfiltered list: a non-empty cache skips the fetch even if the filter
        // would leave nothing, in which case setAdapter only logs and the sheet stays empty.
        if (actions == null || actions.isEmpty()) {
            showProgressDialog();

            // A Handler bound to the current thread's Looper, the UI thread during onCreate, is
            // passed along with the two callbacks.
            Adobe360WorkflowActionsManager.getSharedInstance().fetchActions(new IAdobeGenericCompletionCallback<Void>() {
                @Override
                public void onCompletion(Void aVoid) {
                    final List<Adobe360WorkflowAction> actions = Adobe360WorkflowActionsManager.getSharedInstance().getActions(mFilterCriteria);
                    if (actions == null || actions.isEmpty()) {
                        // showMessage also hides the progress view, so this branch needs no
                        // separate dismiss.
                        showMessage(R.string.no_actions_found);
                    } else {
                        setAdapter(actions);
                        dismissProgressDialog();
                    }
                }
            }, new IAdobeGenericErrorCallback<AdobeCSDKException>() {
                @Override
                public void onError(AdobeCSDKException e) {
                    AdobeLogger.log(Level.ERROR, TAG, "error in fetching actions.");
                    dismissProgressDialog();
                    showMessage(R.string.no_internet_error);
                }
            }, new Handler());
            AdobeLogger.log(Level.ERROR, TAG, "workflow actions NULL.");
        } else {
            setAdapter(Adobe360WorkflowActionsManager.getSharedInstance().getActions(mFilterCriteria));
        }
    }

    private void showMessage(int resId){
        mMessageView.setText(resId);
        mMessageView.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, after the activity's own resume work is done.
        AppInstallUtil.checkPendingInstallation(this);
    }

    /**
     * Maps each of the five handled types to its localized label; any other type yields an empty
     * string, and a null type throws NullPointerException at the switch.
     */
    String getLocaleString(Adobe360WorkflowActionType actionType) {
        switch(actionType) {
            case Adobe360WorkflowActionEdit: return getResources().getString(R.string.adobe_csdk_360_edit);
            case Adobe360WorkflowActionCapture: return getResources().getString(R.string.adobe_csdk_360_capture);
            case Adobe360WorkflowActionEmbed: return getResources().getString(R.string.adobe_csdk_360_embed);
            case Adobe360WorkflowActionCaptureN: return getResources().getString(R.string.adobe_csdk_360_captureN);
            case Adobe360WorkflowActionEmbedN: return getResources().getString(R.string.adobe_csdk_360_embedN);

        }
        return "";
    }

    private void setAdapter(List<Adobe360WorkflowAction> action_list){
        if (action_list == null || action_list.isEmpty()) {
            AdobeLogger.log(Level.ERROR, "","360 actions empty");
            return;
        } else {
            AdobeLogger.log(Level.DEBUG, TAG,"Found actions : " + action_list.size());
        }

        // LinkedHashSets drop duplicates while keeping first-seen order; for types Edit, Capture,
        // Edit, types becomes [edit label, capture label] and variants holds the two toString
        // values in the same order.
        LinkedHashSet<String> typeSet = new LinkedHashSet<>();
        LinkedHashSet<String> variantSet = new LinkedHashSet<>();

        ArrayList<String> types = new ArrayList<>();
        ArrayList<String> variants = new ArrayList<>();

        AdobeLogger.log(Level.DEBUG, TAG,"Filtered actions : " + action_list.size());

        // Extract the different types and their variants from the list of actions.
        for (Adobe360WorkflowAction action : action_list) {
            typeSet.add(getLocaleString(action.getType()));
            // If two types share one localized label, types ends up shorter than variants, so the
            // lists line up by index only while labels are distinct.
            variantSet.add(action.getType().toString());
        }
        for (String type : typeSet) {
            types.add(type);
        }
        for (String variant : variantSet) {
            variants.add(variant);
        }

        // The adapter receives the full action list alongside the deduplicated labels and type
        // names.
        mRecyclerView.setAdapter(new ActionFilterAdapter(this, types, action_list, variants));
    }



    @Override
    public void onBackPressed() {
        AdobeLogger.log(Level.DEBUG, TAG,"Back pressed.");
        // Set before super.onBackPressed finishes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}

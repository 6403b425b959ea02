/*
 * Shows the agreement's documents for sending, with buttons to scan or attach documents and an
 * undo bar for removals. onViewCreated subscribes to the agreement model and builds a RecyclerView
 * over the agreement's document list through setUpRecycler. From then on, model events and adapter
 * notifications drive the empty-list message and the undo bar. Removing rows shows the bar and
 * starts a 3.5 second timer. Undo restores the rows, while the timer, inserts, moves or full
 * changes drop the undo history. The host activity must implement ScanInterface and, for onResume,
 * the cloud auth listener.
 */
package com.adobe.mellaria.ui.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.R;
import com.adobe.mellaria.analytics.ESDCMAnalytics;
import com.adobe.mellaria.cloud.IDocumentProvider;
import com.adobe.mellaria.cloud.dropbox.DropboxClient;
import com.adobe.mellaria.config.ASConfig;
import com.adobe.mellaria.echosignutils.CommonHelper;
import com.adobe.mellaria.echosignutils.Constants;
import com.adobe.mellaria.model.RestrictionsInfo;
import com.adobe.mellaria.ui.fragments.ASSelectLibraryFragment;
import com.adobe.mellaria.util.ASScanUtils;
import com.adobe.mellaria.util.Helper;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DocumentsFragment extends BaseSendFragment {
    /**
     * Implemented by the host activity; onAttach casts the activity to it, and the scan button
     * calls startScan(false).
     */
    public interface ScanInterface {
        public abstract void startScan(boolean isAutoTap);
    }

    private TextView mNoDocumentsMessage;

    private View mUndoBar;
    private TextView mUndoText;
    /**
     * Created once by setUpRecycler and kept when the view is recreated; it stays null until a
     * view with the document list exists.
     */
    private DocumentsRecyclerAdapter mDocumentsRecyclerAdapter = null;
    private ScanInterface mScanInterface;

    /**
     * Coach-mark popup for the scan icon; it is dismissed on configuration change and on destroy.
     */
    private PopupWindow mScanFTEPopupWindow;

    /**
     * Created on the first attach tap and reused on later taps.
     */
    private ASSelectLibraryFragment mSelectLibraryFragment;

    private final String SELECT_LIBRARY_TAG = "Select Library";

    public DocumentsFragment()
    {
        super(R.string.send_documents_section, R.layout.fragment_documents);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // start listening to model updates
        if (mAgreement != null) {
            // Paired with the removal in onDestroyView, so each view lifetime registers the
            // listener once.
            mAgreement.addListener(mModelListener);
        }

        ImageView scanIcon = (ImageView) view.findViewById(R.id.scan_iv);
        LinearLayout scanBtn = (LinearLayout)view.findViewById(R.id.btn_scan);
        // When scanning is disabled, the icon is hidden and the button gets no click handler, so
        // taps do nothing.
        if (ASScanUtils.isScanEnabled()) {
            scanBtn.setOnClickListener(mScanBtnListener);
            // showScanToolTip also records that the tip was seen, so the coach mark appears only
            // on the first such view.
            if (showScanToolTip()) {
                attachScanToolTip(scanIcon);
            }
        } else {
            scanIcon.setVisibility(View.GONE);
            scanBtn.setOnClickListener(null);
        }

        LinearLayout attachBtn = (LinearLayout)view.findViewById(R.id.btn_attach);
        attachBtn.setOnClickListener(mAttachDocListener);

        mNoDocumentsMessage = view.findViewById(R.id.no_documents_message);
        mUndoBar = view.findViewById(R.id.undo_bar);
        mUndoText = view.findViewById(R.id.undo_text);
        view.findViewById(R.id.undo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores every removal still in the undo history, then hides the bar.
                onDismissUndo(true);
            }
        });
        // A false result means either no list view was found or the adapter already existed and
        // was only reattached; in that case the last row is announced as inserted.
        if (!setUpRecycler()) {
            // notify the adapter that a document was added
            notifyFileAdded();
        }

        updateNoDocumentMessage();
    }

    /**
     * Detach from the data model.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAgreement != null) {
            mAgreement.removeListener(mModelListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mScanInterface = (ScanInterface)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScanInterface");
        }
    }

    private void updateNoDocumentMessage() {
        if (mNoDocumentsMessage != null) {
            // A missing adapter counts as empty, so the message shows until the list is built and
            // has rows.
            boolean docsPresent = mDocumentsRecyclerAdapter != null &&
                    mDocumentsRecyclerAdapter.getItemCount() != 0;
            mNoDocumentsMessage.setVisibility(docsPresent ? View.GONE : View.VISIBLE);
        }
    }

    private Handler mHandler = new Handler();

    /**
     * Fires 3500 ms after the latest removal; dismissing without undo clears the history, which
     * makes the removals final.
     */
    private Runnable mCheckDismissUndo = new Runnable() {
        @Override
        public void run() {
            onDismissUndo(false);
        }
    };

    // undo or close undo bar
    private void onDismissUndo(boolean undo) {
        // undo() reinserts rows, which reaches resetUndo through the adapter observer and
        // re-enters this method with false; that second call only hides the bar again and clears
        // an already empty history.
        if (mDocumentsRecyclerAdapter != null) {
            if (undo) {
                mDocumentsRecyclerAdapter.undo();
            } else {
                mDocumentsRecyclerAdapter.clearUndo();
            }
        }

        mUndoBar.setVisibility(View.GONE);
        // Cancels any pending timeout, so a manual undo or dismiss is not followed by a stale
        // auto-dismiss.
        mHandler.removeCallbacks(mCheckDismissUndo);
    }

    // dismiss if the undo bar is open
    private void resetUndo() {
        // Called on inserts, moves and full changes, so saved positions are never replayed onto a
        // list that has changed since the removal.
        onDismissUndo(false);
    }

    private void showUndo() {
        if (mDocumentsRecyclerAdapter != null) {
            // The count builds up across removals until the bar is dismissed; for example, two
            // swipes within the window pass 2 to the plural string.
            int count = mDocumentsRecyclerAdapter.getUndoCount();
            String str = getResources().getQuantityString(R.plurals.documents_removed, count, count);
            mUndoText.setText(str);
            mUndoBar.setVisibility(View.VISIBLE);

            // Restarting the timer on each removal gives 3500 ms after the latest removal, not the
            // first.
            mHandler.removeCallbacks(mCheckDismissUndo);
            mHandler.postDelayed(mCheckDismissUndo, 3500);
        }
    }

    /**
     * Create the recycler
     * @return true if created, false if already created or there's a problem
     */
    public boolean setUpRecycler() {
        // An existing adapter means the view was recreated; only a fresh RecyclerView without an
        // adapter is wired up again, and false tells callers nothing new was created.
        if (mDocumentsRecyclerAdapter != null) {
            View existingView = getView();
            if (existingView != null) {
                RecyclerView existingList = (RecyclerView) existingView.findViewById(R.id.agreement_documents_layout);
                if (existingList != null && existingList.getAdapter() == null) {
                    existingList.setHasFixedSize(true);
                    existingList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mDocumentsRecyclerAdapter.getTouchHelper().attachToRecyclerView(existingList);
                    existingList.setAdapter(mDocumentsRecyclerAdapter);
                }
            }
            return false;
        }

        View view = getView();
        if (view != null) {
            RecyclerView agreementDocuments = (RecyclerView) view.findViewById(R.id.agreement_documents_layout);
            if (agreementDocuments != null) {
                // The adapter removes, reinserts and swaps entries in the list it receives here.
                mDocumentsRecyclerAdapter = new DocumentsRecyclerAdapter(mAgreement.getAgreementDocuments());
                // Ties the undo bar to adapter events: removals show it, while inserts, moves and
                // full changes discard the undo history.
                mDocumentsRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        resetUndo();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        // Content-only changes keep the pending undo history.
                        super.onItemRangeChanged(positionStart, itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        super.onItemRangeInserted(positionStart, itemCount);
                        resetUndo();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        super.onItemRangeRemoved(positionStart, itemCount);
                        showUndo();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                        resetUndo();
                    }
                });

                // Item size does not depend on the adapter content
                agreementDocuments.setHasFixedSize(true);

                // Use a linear layout manager
                agreementDocuments.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Enables the drag handle and swipe-to-remove; the helper belongs to the adapter,
                // so the same helper is attached again on reattach.
                mDocumentsRecyclerAdapter.getTouchHelper().attachToRecyclerView(agreementDocuments);
                // Specify an adapter
                agreementDocuments.setAdapter(mDocumentsRecyclerAdapter);

                return true;
            }
        }

        return false;
    }

    /**
     * notify that a file was added
     */
    public void notifyFileAdded() {
        if (mDocumentsRecyclerAdapter != null) {
            // Treats the newest document as the last one: with 3 items, position 2 is announced;
            // with an empty list the index is -1 and nothing is sent.
            int added = mDocumentsRecyclerAdapter.getItemCount() - 1;
            if (added >= 0) {
                mDocumentsRecyclerAdapter.notifyItemInserted(added);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // external storage permission request
            case Constants.RC_PERMISSION_EXTERNAL_STORAGE:
                // The library dialog opens only when Helper.checkPermissionGranted reports success
                // for this request.
                if (Helper.checkPermissionGranted(getActivity(), permissions, grantResults, R.string.access_external_storage_permission_required)) {
                    showLibraryOptionsDialog();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Returns true only while the stored flag is unset, and sets the flag at once, so later calls
     * return false.
     */
    private boolean showScanToolTip() {
        Context context = MellaRiaApplication.getAppContext();
        SharedPreferences sharedPref = context.getSharedPreferences("UsageSetting", Context.MODE_PRIVATE);
        boolean hasSeenScanIcon = sharedPref.getBoolean("hasSeenScanIcon",false);
        if(!hasSeenScanIcon) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("hasSeenScanIcon",true);
            // apply() updates the in-memory preferences immediately and writes to disk in the
            // background, so the next call already sees true.
            editor.apply();
        }
        return !hasSeenScanIcon;
    }

    private PropertyChangeListener mModelListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            switch (propertyName) {
                case "AgreementDocuments":
                    // A newly created recycler already shows the list; otherwise an event with no
                    // old value is handled as one document appended at the end.
                    if (!setUpRecycler() && evt.getOldValue() == null) {
                        // notify the adapter that a document was added
                        notifyFileAdded();
                    }
                    // Runs for both outcomes, so the empty message follows every document-list
                    // change.
                    updateNoDocumentMessage();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host activity to the auth listener on every resume; the cast throws
        // ClassCastException if the activity does not implement it.
        DropboxClient.getInstance().onResumeLogin((IDocumentProvider.AuthListener)getActivity(), true);
    }

    private void showLibraryOptionsDialog() {
        if(mSelectLibraryFragment == null)
        {
            mSelectLibraryFragment = new ASSelectLibraryFragment();
        }
        mSelectLibraryFragment.show(getFragmentManager(), SELECT_LIBRARY_TAG);
    }

    private View.OnClickListener mAttachDocListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // check external read/write permissions
            String[] permissions;
            // Android 13 (TIRAMISU) and later use per-media-type read permissions instead of the
            // storage pair, so the requested set depends on the API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[3];
                permissions[0] = Manifest.permission.READ_MEDIA_AUDIO;
                permissions[1] = Manifest.permission.READ_MEDIA_VIDEO;
                permissions[2] = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permissions = new String[2];
                permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            }

            // When ensurePermissions returns true, the dialog opens now; otherwise the request
            // code routes the result to onRequestPermissionsResult, which opens it on success.
            if (Helper.ensurePermissions(getActivity(), permissions, R.string.access_external_storage_permission_rationale,
                    Constants.RC_PERMISSION_EXTERNAL_STORAGE)) {
                showLibraryOptionsDialog();
            }
        }
    };

    private View.OnClickListener mScanBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ESDCMAnalytics.getInstance().trackAction("Scan Selected", "Scan", "Add Documents View");
            RestrictionsInfo restrictionsInfo = RestrictionsInfo.getRestrictionsInfo(getActivity());
            // Only the literal is upper-cased, so the stored library names must contain exactly
            // "SCAN" for scanning to be allowed.
            List allowedSendLibrary = Arrays.asList(restrictionsInfo.getAllowedLibraries());
            String libraryName = "SCAN";
            if (!allowedSendLibrary.contains(libraryName.toUpperCase(Locale.ROOT))) {
                ESDCMAnalytics.getInstance().trackAction(libraryName, "Restrictions", "Disallowed", null);

                CommonHelper.showInfo(getActivity(), R.string.restriction_message, false, null);
            } else {
                // Passes false as isAutoTap for a button tap.
                mScanInterface.startScan(false);
            }
        }
    };

    private void attachScanToolTip(View anchorView) {
        if (anchorView == null) {
            return;
        }
        BubbleLayout bubbleLayout = (BubbleLayout)((LayoutInflater) getActivity().getSystemService (Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scan_coach_mark, null);
        int toolTipPaddingHorizontal = (int) getResources().getDimension(R.dimen.scan_toolTip_padding_horizontal);
        // measure(0, 0) passes UNSPECIFIED specs, which gives the bubble's natural size before it
        // is shown.
        bubbleLayout.measure(0, 0);
        float toolTipWidth = bubbleLayout.getMeasuredWidth();
        float toolTipHeight = bubbleLayout.getMeasuredHeight();
        float toolTipArrowWidth = bubbleLayout.getArrowWidth();
        // Places the arrow near the right edge: for example, width 300, padding 16 and arrow width
        // 20 give an arrow position of 264.
        float toolTipArrowPosition = toolTipWidth - toolTipPaddingHorizontal - toolTipArrowWidth;
        bubbleLayout.setArrowPosition(toolTipArrowPosition);

        mScanFTEPopupWindow = BubblePopupHelper.create(getActivity(), bubbleLayout);
        mScanFTEPopupWindow.setFocusable(true);

        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_out);
        // The popup is dismissed when the fade-out ends, so the bubble closes itself after one
        // animation.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                mScanFTEPopupWindow.dismiss();
            }
        });

        // Positioning waits for layout so the anchor's window location and width are real; the
        // listener removes itself after the first pass, so the popup is shown once.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                // Lines up the arrow centre with the anchor centre: anchor x 500, width 48, arrow
                // position 264 and arrow width 20 give 500 - 264 + 24 - 10 = 250, so the arrow
                // spans 514 to 534, centred on 524.
                int xOffset = (int) (location[0] - toolTipArrowPosition + (anchorView.getWidth() / 2.0) - (toolTipArrowWidth / 2.0));
                // Puts the bubble's bottom edge at the anchor's top.
                int yOffset = location[1] - (int) toolTipHeight;
                mScanFTEPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xOffset, yOffset);
                // With automation enabled there is no fade, so the bubble stays until a
                // configuration change or destroy dismisses it.
                if(!ASConfig.AUTOMATION_ENABLED) {
                    bubbleLayout.startAnimation(fadeOutAnimation);
                }
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup was placed for the old layout, so it is closed rather than left in the wrong
        // place.
        if (mScanFTEPopupWindow != null) {
            mScanFTEPopupWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanFTEPopupWindow != null) {
            mScanFTEPopupWindow.dismiss();
        }
    }

    public boolean documentsHaveBeenReorderedAtLeastOnce() {
        // Reports false before the list exists.
        if (mDocumentsRecyclerAdapter != null) {
            return mDocumentsRecyclerAdapter.documentsHaveBeenReorderedAtLeastOnce();
        }
        return false;
    }

    @Override
    public boolean validateAndCommit() {
        // Always reports success; this section adds no checks.
        return true;
    }

}

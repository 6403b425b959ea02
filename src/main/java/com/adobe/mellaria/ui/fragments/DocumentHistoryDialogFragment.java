/*
 * Shows a document's history as a list inside a dialog, with a progress bar until the data
 * arrives. The data comes through updateHistoryDetails, which may run before the fragment is
 * added. In that case the details and a pending flag are stored, and onStart applies them once the
 * fragment is started. A cancel requested while the fragment is detached is deferred the same way.
 * A deferred cancel takes precedence over a pending update.
 */
package com.adobe.mellaria.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.model.DocumentHistoryListItem;
import com.adobe.mellaria.nativesigning.cache.CachedDocumentDetails;
import com.adobe.mellaria.ui.adapter.DocumentHistoryListAdapter;

import java.util.ArrayList;

/**
 * This fragment shows history details for a particular document.
 */
public class DocumentHistoryDialogFragment extends DialogFragment implements AgreementListFragment.HistoryDetailListener {

    private String mDocumentTitle;
    private CachedDocumentDetails mCachedDocumentDetails;
    private ListView mHistoryListView;
    private ProgressBar mProgressBar;
    /**
     * Set when updateHistoryDetails arrives while the fragment is not added. onStart clears it
     * after replaying the update.
     */
    private boolean mUpdateHistoryInfo = false;
    /**
     * Set when cancel arrives while the fragment is not added, so onStart dismisses the dialog
     * instead of showing it.
     */
    private boolean mCancelFragment = false;

    /**
     * The values are kept only in fields. A re-creation through the no-argument constructor starts
     * with a null title and null details.
     */
    public DocumentHistoryDialogFragment(String documentTitle, CachedDocumentDetails cachedDocumentDetails) {
        mDocumentTitle = documentTitle;
        mCachedDocumentDetails = cachedDocumentDetails;
    }

    public DocumentHistoryDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View containerLayoutView = inflater.inflate(R.layout.list_document_history_container, null);
        final View titleView = inflater.inflate(R.layout.document_history_title, null);
        TextView docTitle = (TextView) titleView.findViewById(R.id.document_title);
        docTitle.setText(mDocumentTitle);
        builder.setCustomTitle(titleView);
        mProgressBar = (ProgressBar) containerLayoutView.findViewById(R.id.progressBar);
        mHistoryListView = (ListView) containerLayoutView.findViewById(R.id.lvDocumentHistory);
        // With details already known the list fills at once; otherwise the progress bar stays
        // until updateHistoryDetails supplies data.
        if (mCachedDocumentDetails != null) {
            updateHistoryDetails(mCachedDocumentDetails);
        }
        builder.setView(containerLayoutView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mCancelFragment) {
            dismiss();
        } else if (mUpdateHistoryInfo) {
            // Uses the latest non-null details, from the constructor or a deferred
            // updateHistoryDetails call.
            updateHistoryDetails(mCachedDocumentDetails);
            mUpdateHistoryInfo = false;
        }
    }

    /**
     * This method will be called once data is ready to populate the history list.
     * @param cachedDocumentDetails
     */
    @Override
    public void updateHistoryDetails(CachedDocumentDetails cachedDocumentDetails) {
        if (isAdded()) {
            if (cachedDocumentDetails != null) {
                ArrayList<DocumentHistoryListItem> documentHistoryListItems = new ArrayList<DocumentHistoryListItem>();
                // The count comes from the dates list, and the text at each index is paired with
                // the date at the same index. For example, 3 dates give 3 rows, text[0] with
                // date[0] through text[2] with date[2], so the text list needs at least as many
                // entries.
                int length = cachedDocumentDetails.getHistoryDates().size();
                for (int i = 0; i < length; i++) {
                    documentHistoryListItems.add(new DocumentHistoryListItem(cachedDocumentDetails.getHistoryText().get(i),
                            cachedDocumentDetails.getHistoryDates().get(i)));
                }
                DocumentHistoryListAdapter documentHistoryListAdapter = new DocumentHistoryListAdapter(getActivity(), documentHistoryListItems);
                mHistoryListView.setAdapter(documentHistoryListAdapter);
                mProgressBar.setVisibility(View.GONE);
                mHistoryListView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null argument does not overwrite details stored earlier. The flag is still set, so
            // onStart replays whatever is stored, and that replay does nothing if the stored
            // details are null too.
            if (cachedDocumentDetails != null) {
                mCachedDocumentDetails = cachedDocumentDetails;
            }
            mUpdateHistoryInfo = true;
        }
    }

    @Override
    public void cancel() {
        if (isAdded()) {
            dismiss();
        } else {
            // Dismissing requires an added fragment, so the request is recorded and carried out in
            // onStart.
            mCancelFragment = true;
        }
    }
}

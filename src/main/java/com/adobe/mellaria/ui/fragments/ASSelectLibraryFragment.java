/*
 * Shows a dialog that lists the sources a document can be added from, built from three parallel
 * resource arrays of names, codes and icons. The account's enabled integrations decide which
 * entries appear. onCreate captures the host activity as the callback when it implements
 * AddDocumentInterface. onCreateDialog builds the list through getLibraryOptionsData and hands it
 * to a RecyclerView adapter, which reports taps back to onItemClicked. A tap dismisses the dialog
 * and passes the tapped entry's code to the host.
 */
package com.adobe.mellaria.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.mellaria.R;
import com.adobe.mellaria.services.ASServicesAccount;
import com.adobe.mellaria.ui.adapter.ASLibraryOptionsListAdapter;
import com.adobe.mellaria.util.ASScanUtils;

import java.util.ArrayList;
import java.util.Set;

/**
 * This class will be used to show library options(from which user can select and upload documents to mellaria)
 */
public class ASSelectLibraryFragment extends DialogFragment implements ASLibraryOptionsListAdapter.OnItemClickListener {

    /**
     * Stays null when the host activity does not implement AddDocumentInterface; taps then only
     * dismiss the dialog.
     */
    private AddDocumentInterface mAddDocumentInterface;

    /**
     * DialogFragment needs a public no-argument constructor so the framework can re-create it
     * after a configuration change.
     */
    public ASSelectLibraryFragment () {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity implement on addCallBack
        Activity activity = getActivity();
        // The instanceof check lets hosts without the callback still show the dialog instead of
        // failing on a cast.
        if (activity instanceof AddDocumentInterface) {
            mAddDocumentInterface = (AddDocumentInterface)activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The list is rebuilt each time the dialog is created, so it reflects the integrations
        // enabled at that moment.
        ArrayList<LibraryOptionsData> libraryOptionsData = getLibraryOptionsData();
        ASLibraryOptionsListAdapter adapter = new ASLibraryOptionsListAdapter(activity, libraryOptionsData, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Both layouts are inflated with a null parent because the AlertDialog supplies their
        // container when setCustomTitle and setView attach them.
        LayoutInflater inflater = activity.getLayoutInflater();
        // Setting dialog title
        final View titleLayoutView = inflater.inflate(R.layout.select_library_title, null);
        final View containerLayoutView = inflater.inflate(R.layout.select_library_items_container, null);
        final RecyclerView libraryOptionsListView = (RecyclerView) containerLayoutView.findViewById(R.id.library_items_container_recycler_view);
        libraryOptionsListView.setLayoutManager(new LinearLayoutManager(activity));
        libraryOptionsListView.setAdapter(adapter);

        builder.setCustomTitle(titleLayoutView);
        builder.setView(containerLayoutView);
        Dialog selectLibraryDialog =  builder.create();
        return selectLibraryDialog;
    }

    /**
     * Walks the codes array by index i and reads the name and icon at the same i, so the names and
     * icons arrays must be at least as long as the codes array and in the same order. Each entry
     * that passes the filters becomes a TYPE_ITEM row.
     */
    private ArrayList<LibraryOptionsData> getLibraryOptionsData () {
        ArrayList<LibraryOptionsData> libraryOptionsData = new ArrayList<>();
        String[] libraryItemsName = getResources().getStringArray(R.array.document_library_options);
        String[] libraryItemsCodes = getResources().getStringArray(R.array.document_library_codes);
        // A TypedArray must be released with recycle once it has been read, which happens after
        // the loop.
        TypedArray libraryItemImageIds = getResources().obtainTypedArray(R.array.document_library_icons);
        // Each item code is checked against a differently named entry in this set (ACROBAT needs
        // DOCUMENTCLOUD, MELLARIA_LIBRARY needs INTERNAL, BOX needs BOXNET, GOOGLE_DRIVE needs
        // GOOGLE). A code not tested below is always shown.
        Set<String> enabledlibraryNames = ASServicesAccount.getInstance().getLibraryIntegrationsEnabledList();
        for (int i = 0; i < libraryItemsCodes.length; i++) {
            String libraryItemCode = libraryItemsCodes[i];
            if("ACROBAT".equals(libraryItemCode) && !enabledlibraryNames.contains("DOCUMENTCLOUD"))
                    continue;
            if("MELLARIA_LIBRARY".equals(libraryItemCode) && !enabledlibraryNames.contains("INTERNAL"))
                continue;
            if("DROPBOX".equals(libraryItemCode) && !enabledlibraryNames.contains("DROPBOX"))
                continue;
            if("BOX".equals(libraryItemCode) && !enabledlibraryNames.contains("BOXNET"))
                continue;
            if("GOOGLE_DRIVE".equals(libraryItemCode) && !enabledlibraryNames.contains("GOOGLE"))
                continue;
            if ("EVERNOTE".equals(libraryItemCode) && !enabledlibraryNames.contains("EVERNOTE"))
                continue;
            // SCAN has no integration check and is always listed; only its label depends on
            // whether scanning is enabled.
            if ("SCAN".equals(libraryItemCode))
            {
                if (ASScanUtils.isScanEnabled())
                {
                    // getResourceId returns -1 when the icons array has no resource at index i.
                    libraryOptionsData.add(new LibraryOptionsData(ASSelectLibraryFragment.LibraryItemType.TYPE_ITEM, libraryItemImageIds.getResourceId(i, -1), libraryItemsName[i], libraryItemCode));
                }
                else
                {
                    // With scanning disabled, the label from the names array is replaced by the
                    // take-a-photo string, while the SCAN code and icon stay the same.
                    String libraryItemName = this.getString(R.string.IDS_LIBRARY_TAKE_A_PHOTO);
                    libraryOptionsData.add(new LibraryOptionsData(ASSelectLibraryFragment.LibraryItemType.TYPE_ITEM, libraryItemImageIds.getResourceId(i, -1), libraryItemName, libraryItemCode));
                }
            }
            else if("ACROBAT".equals(libraryItemCode))
            {
                libraryOptionsData.add(new LibraryOptionsData(ASSelectLibraryFragment.LibraryItemType.TYPE_ITEM, libraryItemImageIds.getResourceId(i, -1), libraryItemsName[i], libraryItemCode));
            }
            else
            {
                libraryOptionsData.add(new LibraryOptionsData(ASSelectLibraryFragment.LibraryItemType.TYPE_ITEM, libraryItemImageIds.getResourceId(i, -1), libraryItemsName[i], libraryItemCode));
            }
            // Separators follow raw array positions 1 and 6, not counts of rows added. An entry
            // skipped by continue also skips this check, so filtering out the entry at index 1
            // drops its separator too. For example, if the entries at 0..6 are all shown, the rows
            // are 0, 1, separator, 2..6, separator.
            if (i == 1 || i == 6) {
                libraryOptionsData.add(new LibraryOptionsData(ASSelectLibraryFragment.LibraryItemType.TYPE_SEPARATOR, -1, null, null));
            }
        }
        // Released only after the loop, because every iteration reads icon ids from it.
        libraryItemImageIds.recycle();
        return libraryOptionsData;
    }

    /**
     * Interface for callback
     */
    public interface AddDocumentInterface {
        /**
         * Receives the code string of the tapped entry, taken from the codes array.
         */
        public void onDocumentSelectionChanged(String libraryItemCode);
    }

    @Override
    public void onItemClicked(View view, String libraryItemCode) {
        // Dismisses before calling back, so the host handles the choice with the dialog already
        // closing.
        dismiss();
        if (mAddDocumentInterface != null) {
            mAddDocumentInterface.onDocumentSelectionChanged(libraryItemCode);
        }
    }

    /**
     * This class defines the various types of items for library
     */
    public static class LibraryItemType {
        // This will be used for general library item
        public static final int TYPE_ITEM = 0;

        // This will be used for separator between library items.
        public static final int TYPE_SEPARATOR = 1;
    }

    /**
     * This class will hold data about any library item
     */
    public class LibraryOptionsData {
        /**
         * Holds either LibraryItemType.TYPE_ITEM or TYPE_SEPARATOR. Separator rows carry -1 as the
         * image id and null for both name and code.
         */
        private int mItemType;
        private int mLibraryItemImageId;
        private String mLibraryItemName;
        private String mLibraryItemCode;


        /**
         * As a non-static inner class, each instance holds a reference to the fragment that
         * created it.
         */
        public LibraryOptionsData(int itemType, int libraryItemImageId, String libraryItemName, String libraryItemCode) {
            mItemType = itemType;
            mLibraryItemImageId = libraryItemImageId;
            mLibraryItemName = libraryItemName;
            mLibraryItemCode = libraryItemCode;
        }

        public int getItemType() {
            return mItemType;
        }

        public String getLibraryItemCode() {
            return mLibraryItemCode;
        }

        public int getLibraryItemImageId() {
            return mLibraryItemImageId;
        }

        public String getLibraryItemName() {
            return mLibraryItemName;
        }
    }
}

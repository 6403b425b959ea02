/*
 * Shows a dialog for a document imported as an attachment, offering send for signature, sign in
 * person, save a copy to the device, or cancel. onAttach requires the host activity to implement
 * ISendAttachedDoc. A file name set through setFileName is substituted into the description when
 * the dialog is built. One click listener dispatches on the tapped view's id, and every choice
 * dismisses the dialog.
 */
package com.adobe.mellaria.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mellaria.R;

public class ImportedAttachmentDocumentDialogFragment extends DialogFragment {
    TextView tv_Save_copy;
    TextView send_for_sign_doc,in_person_sign_doc,tv_cancel,tv_desc;
    AlertDialog dialog;
    /**
     * Set in onAttach from the host activity. Every option except cancel calls it.
     */
    ISendAttachedDoc mAttachedDocCallback;
    /**
     * Optional; when null the description uses the default attachment label instead.
     */
    String FileName;

    public ImportedAttachmentDocumentDialogFragment(){
    }

    public interface ISendAttachedDoc{
        /**
         * The flag is true for the send-for-signature option and false for the sign-in-person
         * option.
         */
        void sendDoc(boolean forSigning);
        void saveFileToDevice();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement ISendAttachedDoc makes the cast fail, and a new
        // ClassCastException naming the activity is thrown, so attaching fails immediately.
        try {
            mAttachedDocCallback = (ISendAttachedDoc) activity;
        } catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+ " must implement NoticePasswordProtectionDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The throwaway LinearLayout only supplies layout parameters during inflation;
        // attachToRoot is false, so the view is not added to it.
        final View title= getActivity().getLayoutInflater().inflate(R.layout.fragment_attachment_document, new LinearLayout(getActivity()), false);

        send_for_sign_doc=(TextView)title.findViewById(R.id.tv_send_for_sign_doc);
        in_person_sign_doc=(TextView)title.findViewById(R.id.tv_in_person_sign_doc);
        tv_cancel=(TextView)title.findViewById(R.id.tv_cancel);
        tv_desc=(TextView)title.findViewById(R.id.tv_discription);
        tv_Save_copy=(TextView)title.findViewById(R.id.tv_save_doc);

        String _description = getResources().getString(R.string.IDS_IMPORT_HOW_SIGNED);
        if(FileName != null) {
            // String.replace swaps every literal "%s" in the resource text; no format conversion
            // takes place.
            _description = _description.replace("%s", FileName);
        } else {
            //If the file name is null, we use a default name.
            _description = _description.replace("%s", getResources().getString(R.string.IDS_FILE_ATTACHMENT));
        }
        tv_desc.setText(_description);

        //registering click listener
        send_for_sign_doc.setOnClickListener(listner);
        in_person_sign_doc.setOnClickListener(listner);
        tv_cancel.setOnClickListener(listner);
        tv_Save_copy.setOnClickListener(listner);

        builder.setView(title);

        // Create the AlertDialog object and return it
        dialog = builder.create();
        return dialog;
    }

    /**
     * A single listener serves all four options and picks the action from the clicked view's id.
     */
    View.OnClickListener listner = new View.OnClickListener() {
        @Override
        public void onClick(View viewId) {
            switch (viewId.getId()){
                case R.id.tv_send_for_sign_doc:
                    dismiss();
                    mAttachedDocCallback.sendDoc(true);
                    break;
                case R.id.tv_in_person_sign_doc:
                    mAttachedDocCallback.sendDoc(false);
                    dismiss();
                    break;
                case R.id.tv_save_doc:
                    dismiss();
                    mAttachedDocCallback.saveFileToDevice();
                    break;
                case R.id.tv_cancel:
                    // Cancel only closes the dialog and never reaches the callback.
                    dismiss();
                    break;
            }

        }
    };

    public String getFileName() {
        return FileName;
    }

    /**
     * Must be set before the dialog is created, because the description text is built only in
     * onCreateDialog.
     */
    public void setFileName(String fileName) {
        FileName = fileName;
    }
}

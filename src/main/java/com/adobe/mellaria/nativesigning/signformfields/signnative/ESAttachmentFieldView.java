/*
 * Makes a form attachment field that the user fills by picking a file instead of typing. A tap, or
 * being attached to a window while the activation flag is set, opens a file picker limited to a
 * fixed set of MIME types; the chosen file is checked for format and size, copied into a directory
 * keyed by agreement ID and field name, and the picked file is then deleted. Its appearance comes
 * from bitmaps rendered by native code through the handle in mField, and every native call,
 * including commit, goes through that handle, so it must be current before any of them run.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.mellaria.nativesigning.signformfields.ESFilePickerManager;
import com.adobe.mellaria.nativesigning.signformfields.utils.ESFileUtils;
import com.adobe.libs.buildingblocks.utils.BBFileUtils;
import com.adobe.libs.buildingblocks.utils.BBLogUtils;
import com.adobe.libs.buildingblocks.utils.BBSipUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;
import com.adobe.libs.pdfviewer.core.PVJNIInitializer;
import com.adobe.libs.pdfviewer.forms.ARUITextView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ESAttachmentFieldView extends ARUITextView implements ESFilePickerManager.ESFilePickerClient {

    /**
     * Native field handle given to every native call. It is set by the constructor and
     * setNativeFieldAddress, and set to 0 by disconnectField.
     */
    private long mField;
    private String mFieldName;
    /**
     * Null means no attachment. This decides whether updateView draws the field image or the
     * placeholder, and whether a tap opens the picker.
     */
    private String mAttachmentName;
    private String mAgreementId;
    /**
     * Set true by a successful copy and by clearAttachment, and never set back to false in this
     * class.
     */
    private boolean mShouldCommit;
    private boolean mShouldInvokeInputMethodOnActivation;

    private static final String ES_ATTACHMENT_VIEW_TAG = "ESAttachmentFieldView";
    /**
     * Built once at class load by looking up each extension in the system MIME map; an extension
     * the map does not know gives a null entry.
     */
    private static final String FILE_ATTACHMENT_MIME_TYPES[] = {MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("wpd"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("rtf"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("bmp"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("tif"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("tiff"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("html")};
    private static final Bitmap sPlaceHolderIcon;

    static {
        // Native setup must be done before any native method of this class can run; the
        // placeholder bitmap is decoded once and shared by every instance through
        // getPlaceholderIcon.
        PVJNIInitializer.ensureInit();
        sPlaceHolderIcon = BitmapFactory.decodeResource(PVApp.getAppContext().getResources(), R.drawable.es_attach_placeholder_icon);
    }

    public ESAttachmentFieldView(PVDocLoaderManager pvDocLoaderManager, int width, int height, int pageid, int pagetype, long field, PageID pageID, String name) {
        super(pvDocLoaderManager, PVApp.getAppContext(), width, height, pageid, pagetype, field, pageID);
        mField = field;
        mFieldName = name;
        mShouldCommit = false;
        // The agreement ID must be read here because the attachment directory used by
        // onFileSelected and clearAttachment is keyed by it.
        setAgreementId();
        // The superclass gets the text-field address that native code derives from the field, not
        // the raw handle; the override below does the same.
        super.setNativeFieldAddress(getARTextBasedFieldAddress(mField));
    }

    @Override
    public void setNativeFieldAddress(long field) {
        mField = field;
        super.setNativeFieldAddress(getARTextBasedFieldAddress(mField));
    }

    /**
     * The empty override skips all superclass focus handling, so gaining focus never starts text
     * editing.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is never typed into, so the cursor, key handling and soft keyboard are all
        // turned off each time it is attached.
        setCursorVisible(false);
        setOnKeyListener(null);
        BBSipUtils.hideKeyboard(getContext(), this);
        updateView();
        // The picker opens on its own only for an empty field whose activation flag was set
        // through setHandleInputMethodOnActivation.
        if ((mAttachmentName == null) && (mShouldInvokeInputMethodOnActivation)) {
            showAttachmentUI();
        }
    }

    private void setAgreementId() {
        ESFieldManager fieldManager = ESFieldManager.getInstance();
        // With no field manager, mAgreementId stays null.
        if (fieldManager != null) {
            mAgreementId = fieldManager.getAgreementId();
        }
    }

    private void updateView() {
        Context context = getContext();
        Bitmap attachment_fieldimage = null;
        if (mAttachmentName != null) {
            // Both bitmaps come from native code for the current handle and are requested scaled;
            // the result replaces the whole background.
            attachment_fieldimage = getFieldImage(mField, true);
        } else {
            attachment_fieldimage = getPlaceholderImage(mField, true);
        }
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), attachment_fieldimage);
        setBackground(bd);
    }

    @Override
    public void setValueProperty(String value) {}

    @Override
    public void setFormatProperty(int format) {
        // TYPE_NULL is applied whatever the format, so no input method edits this field.
        setInputType(InputType.TYPE_NULL);
    }

    public byte[] getAttachmentData() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_DOWN is consumed, even when an attachment exists, so the superclass never
        // receives the down event; the picker opens only when the field is empty.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mAttachmentName == null) {
                showAttachmentUI();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showAttachmentUI() {
        Context context = getActivity();
        if (context instanceof Activity) {
            // The picker holds this view only through a weak reference and reports back through
            // onFileSelected.
            ESFilePickerManager.launchFilePicker((Activity)context, null, FILE_ATTACHMENT_MIME_TYPES, new WeakReference<ESFilePickerManager.ESFilePickerClient>(this));
        } else {
            BBLogUtils.logError("ECHO_SIGN : ESAttachmentFieldView : showAttachmentUI : Error : AttachmentView is not attached to an activity");
        }
    }


    /**
     * Uses the parent's context because this view itself was built with the application context,
     * which is not an Activity.
     */
    private Context getActivity() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        return viewGroup.getContext();
    }

    @Override
    public void commit() {
        // Passes the current name, which is null after clearAttachment.
        commit(mField, mAttachmentName);
    }

    @Override
    public void disconnectField() {
        super.disconnectField();
        mField = 0;
    }

    @Override
    public void onFileSelected(String filePath) {
        // With no field manager the size limit falls back to Integer.MAX_VALUE.
        long max_filesize = Integer.MAX_VALUE;
        ESFieldManager fieldManager = ESFieldManager.getInstance();
        if (fieldManager != null) {
            max_filesize = fieldManager.getMaxFileUploadSize();
        }
        File file = new File(filePath);
        Context context = getContext();
        boolean file_format_supportedd = ESFileUtils.isFormatSupported(context, BBFileUtils.getFileExtensionForFileName(filePath));
        // Example: with a 10 MB limit and a 12 MB file this is true, so the too-large dialog is
        // shown with the limit put in place of $FILESIZE$; if the format is also unsupported, the
        // size message is still the one shown.
        boolean filesize_exceeds = max_filesize < file.length();
        if (file_format_supportedd && !filesize_exceeds) {
            mAttachmentName = BBFileUtils.getFileNameFromPath(filePath);
            File attachmentFieldDir = ESFileUtils.getAttachmentFieldDir(mAgreementId, mFieldName);
            // Files already in the directory are removed first, so a new choice replaces the old
            // one.
            BBFileUtils.deleteAllFilesInDirectory(attachmentFieldDir, false);
            boolean success = BBFileUtils.copyFileContents(file, new File(attachmentFieldDir, mAttachmentName));
            if (success) {
                mShouldCommit = true;
                updateView();
                onAttachmentDidChange(mField);
            } else {
                BBLogUtils.logError("ECHO_SIGN : ESAttachmentFieldView : onFileSelected : Error : attachment copy failed");
                // A failed copy falls back to clearing the field, which also sets the commit flag.
                clearAttachment();
            }
        } else {
            // The dialog uses the field manager's context when there is one, otherwise the
            // parent's.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(fieldManager != null ? fieldManager.getContext() : getActivity());
            alertDialog.setPositiveButton(context.getResources().getString(R.string.IDS_OK_STR), (dialog, which) -> dialog.dismiss() );
            if (filesize_exceeds) {
                Resources res = context.getResources();
                String title = res.getString(R.string.IDS_FILE_ATTACHMENT_TOO_LARGE_TITLE);
                String message = res.getString(R.string.IDS_FILE_ATTACHMENT_TOO_LARGE_MESSAGE).replace("$FILESIZE$", ESFileUtils.getFileSizeStr(context, max_filesize));
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
            } else {
                String message = context.getResources().getString(R.string.IDS_SIGNVIEW_ATTACH_SINGULAR);
                alertDialog.setMessage(message);
            }
            alertDialog.show();
        }
        // The picked file is deleted in every branch, so only the copy in the attachment directory
        // is kept.
        file.delete();
    }

    public boolean shouldCommit() {
        return mShouldCommit;
    }

    /**
     * Empties the name, deletes the field's stored files, redraws the placeholder and tells native
     * code; it also flags a commit so that the removal is saved.
     */
    public void clearAttachment() {
        mAttachmentName = null;
        mShouldCommit = true;
        File attachmentFieldDir = ESFileUtils.getAttachmentFieldDir(mAgreementId, mFieldName);
        BBFileUtils.deleteAllFilesInDirectory(attachmentFieldDir, true);
        updateView();
        onAttachmentDidChange(mField);
    }

    public String getAttachmentName() {
        return mAttachmentName;
    }

    public void setAttachmentName(String name) {
        // Only stores the name: it neither redraws nor sets the commit flag; the next updateView,
        // such as the one on attach, shows it.
        mAttachmentName = name;
    }

    public Typeface getFontStyle() {
        return getTypeface();
    }

    public int getFontColor() {
        return getCurrentTextColor();
    }

    private native long getARTextBasedFieldAddress(long field);
    private native Bitmap getFieldImage(long field, boolean needsScaling);
    public static Bitmap getPlaceholderIcon() {
        return sPlaceHolderIcon;
    }
    private native Bitmap getPlaceholderImage(long field, boolean needsScaling);
    private native void commit(long field, String attachment_path);
    private native void onAttachmentDidChange(long field);

    public void setHandleInputMethodOnActivation(boolean shouldHandleInputMethodOnActivation) {
        // Read only in onAttachedToWindow.
        mShouldInvokeInputMethodOnActivation = shouldHandleInputMethodOnActivation;
    }
}

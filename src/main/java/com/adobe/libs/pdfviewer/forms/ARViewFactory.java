/*
 * Static factory methods that build the concrete form field views and return each one typed as its
 * interface: ARButtonView, ARTextView or ARChoiceView. Callers therefore depend only on those
 * interfaces. Every argument goes straight to the matching constructor without checks.
 */
package com.adobe.libs.pdfviewer.forms;

import android.content.Context;

import com.adobe.libs.pdfviewer.PVDocLoaderManager;
import com.adobe.libs.pdfviewer.config.PageID;

public class ARViewFactory {
    public ARViewFactory() {
    }

    public static ARButtonView createUIButtonView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int left, int top, long field, PageID pageId, boolean isRadioButton) {
        return new ARUIButtonView(docLoaderManager, context, width, height, left, top, field, pageId, isRadioButton);
    }

    /**
     * The comb view and the plain text view both come back as ARTextView; only the comb view takes
     * numChars.
     */
    public static ARTextView createUICombView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int left, int top, int numChars, long field, PageID pageId) {
        return new ARUICombView(docLoaderManager, context, width, height, left, top, numChars, field, pageId);
    }

    public static ARTextView createUITextView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int left, int top, long field, PageID pageId) {
        return new ARUITextView(docLoaderManager, context, width, height, left, top, field, pageId);
    }

    /**
     * Only the combo view takes a drop-down item limit and a corner radius.
     */
    public static ARChoiceView createUIComboView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int left, int top, int maxDropDownItemCount, int cornerRadius, long field, PageID pageId) {
        return new ARUIComboView(docLoaderManager, context, width, height, left, top, maxDropDownItemCount, cornerRadius, field, pageId);
    }

    public static ARChoiceView createUIListView(PVDocLoaderManager docLoaderManager, Context context, int width, int height, int left, int top, long field, PageID pageId) {
        return new ARUIListView(docLoaderManager, context, width, height, left, top, field, pageId);
    }
}

/*
 * Context menu shown for a text selection, holding a single copy item or none. Copy is added only
 * when the client app's EMM policy and the document both allow copying and the doc view handler
 * chooses to show the option. Clicking it either copies through the selection handler or passes
 * the click to an optional PVSelectedTextHandler.
 */
package com.adobe.libs.pdfviewer.textselection;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;
import com.adobe.libs.pdfviewer.core.PVDocViewHandlerImpl;

public class PVTextSelectionMenu extends PVBaseContextMenu
{
    /**
     * Used both as the item id and as the view id that onClick matches.
     */
    public static final int COPY_COMMAND = 0;

    private final Context mContext;
    private final PVTextSelectionHandler mTextSelector;

    private PVTextSelectionHandler.PVSelectedTextHandler mSelectedTextHandler;

    public PVTextSelectionMenu(final PVTextSelectionHandler selector, final Context context, final PVDocViewHandlerImpl docViewHandler)
    {
        super(context, docViewHandler, LinearLayout.VERTICAL, MenuType.TEXT_MENU);
        mContext = context;
        mTextSelector = selector;

        addCopy(selector);
    }

    public PVTextSelectionMenu(final PVTextSelectionHandler selector, final Context context, final PVDocViewHandlerImpl docViewHandler, final PVTextSelectionHandler.PVSelectedTextHandler selectedTextHandler) {
        this(selector, context, docViewHandler);
        // addCopy has already run in the delegated constructor, so the handler affects only click
        // handling, not which items appear.
        mSelectedTextHandler = selectedTextHandler;
    }
    private void addCopy(final PVTextSelectionHandler selector)
    {
        boolean isCopyPermitted = PVApp.getClientAppHandler().isEMMCopyAllowed() && selector.getCopyPermitted();
        // When any of the three checks fails, the menu stays empty, and PVTextSelectionHandler
        // then skips showing it.
        if (isCopyPermitted && mDocViewHandler.shouldShowCopyOption())
        {
            addItem(COPY_COMMAND, mContext.getString(R.string.IDS_COPY_COMMAND_LABEL));
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        final int commandID = view.getId();
        switch (commandID)
        {
            case COPY_COMMAND:
                // With no handler, the copy goes through copyTextToClipBoard; otherwise the
                // handler gets the selector and the command id.
                if (mSelectedTextHandler == null) {
                    mTextSelector.copyTextToClipBoard();
                } else {
                    mSelectedTextHandler.handleOnClick(mTextSelector, commandID);
                }
                break;
        }
    }
}

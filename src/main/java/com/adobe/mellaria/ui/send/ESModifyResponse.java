/*
 * Picks the error text for a document response: the server's message by default, replaced by
 * localized strings for the send-limit and bad-request codes, or an empty string when no info was
 * given.
 */
package com.adobe.mellaria.ui.send;

import android.content.Context;

import com.adobe.mellaria.R;
import com.adobe.mellaria.model.DocumentInteractiveInfo;

public class ESModifyResponse implements ESResponseMessageHandler {
    private Context mContext;
    private DocumentInteractiveInfo mDocumentInteractiveInfo;
    private final String TRANSACTION_ERROR_CODE = "SEND_LIMIT_EXCEEDED";
    private final String REQUEST_ERROR_CODE = "BAD_REQUEST";
    public ESModifyResponse(Context context,DocumentInteractiveInfo documentInteractiveInfo)
    {
        mContext = context;
        mDocumentInteractiveInfo = documentInteractiveInfo;
    }

    @Override
    public String getUpdatedMessage() {
        String responseMessageStr = "";
        if (mDocumentInteractiveInfo != null) {
            responseMessageStr = mDocumentInteractiveInfo.getErrorMessage();
            // Codes are compared exactly, so any other code keeps the server's own message.
            if (mDocumentInteractiveInfo.getErrorCode().equals(TRANSACTION_ERROR_CODE)) {
                responseMessageStr =  mContext.getResources().getString(R.string.IDS_TRANSACTION_LIMIT_EXCEEDED);
            } else if (mDocumentInteractiveInfo.getErrorCode().equals(REQUEST_ERROR_CODE)) {
                responseMessageStr = mContext.getResources().getString(R.string.IDS_REQUEST_ERROR);
            }
        }
        return responseMessageStr;

    }
}

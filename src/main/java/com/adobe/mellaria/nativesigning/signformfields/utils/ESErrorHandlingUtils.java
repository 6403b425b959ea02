/*
 * Turns a signing-service error response into a localized message and shows it in an info dialog.
 * The public handleError sends a null response straight to showGenericError; otherwise the
 * response code goes through getErrorMsg, and the resulting text goes through showError to
 * ESUtils.showInfo. The click listener and the back-press flag pass through each step unchanged.
 * No state is kept between calls.
 */
package com.adobe.mellaria.nativesigning.signformfields.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.adobe.mellaria.nativesigning.R;
import com.adobe.libs.esignservices.ESErrorResponse;

public class ESErrorHandlingUtils {

	
	/**
	 * Tests the code against a fixed list of names in order, ignoring case, and returns the string
	 * resource of the first match. For example, "agreement_deleted" yields DOCUMENT_DELETED.
	 * AGREEMENT_NOT_AVAILABLE and DOCUMENT_NOT_AVAILABLE share one message, and
	 * INVALID_ACCESS_TOKEN maps to the session-expired text. Any code not listed falls through to
	 * the EXCEPTION string.
	 */
	private static String getErrorMsg(String error, final Context context) {
    	// A compareToIgnoreCase result of 0 means the two strings are equal apart from letter
    	// case.
    	if (error.compareToIgnoreCase("INVALID_AGREEMENT_ID") == 0)
    		return context.getResources().getString(R.string.INVALID_AGREEMENT_ID);
    	else if (error.compareToIgnoreCase("INVALID_USER_ID") == 0)
    	    return context.getResources().getString(R.string.INVALID_USER_ID);
    	else if (error.compareToIgnoreCase("PERMISSION_DENIED") == 0)
    	    return context.getResources().getString(R.string.PERMISSION_DENIED);
    	else if (error.compareToIgnoreCase("AGREEMENT_ALREADY_SIGNED") == 0)
    	    return context.getResources().getString(R.string.document_already_signed);
    	else if (error.compareToIgnoreCase("AGREEMENT_ALREADY_CANCELLED") == 0)
    	    return context.getResources().getString(R.string.document_already_cancelled);
    	else if (error.compareToIgnoreCase("AGREEMENT_NOT_EXPOSED") == 0)
    	    return context.getResources().getString(R.string.AGREEMENT_NOT_EXPOSED);
    	else if (error.compareToIgnoreCase("DOCUMENT_NOT_AVAILABLE") == 0)
    	    return context.getResources().getString(R.string.DOCUMENT_NOT_AVAILABLE);
    	else if (error.compareToIgnoreCase("AGREEMENT_NOT_AVAILABLE") == 0)
    	    return context.getResources().getString(R.string.DOCUMENT_NOT_AVAILABLE);
    	else if (error.compareToIgnoreCase("AGREEMENT_DELETED") == 0)
    	    return context.getResources().getString(R.string.DOCUMENT_DELETED);
    	else if (error.compareToIgnoreCase("DOCUMENTS_REMOVED") == 0)
    	    return context.getResources().getString(R.string.DOCUMENTS_REMOVED);
    	else if (error.compareToIgnoreCase("INVALID_PARTICIPANT_SET_ID") == 0)
    	    return context.getResources().getString(R.string.INVALID_PARTICIPANT_SET_ID);
    	else if (error.compareToIgnoreCase("INVALID_PARTICIPANT_ID") == 0)
    	    return context.getResources().getString(R.string.INVALID_PARTICIPANT_ID);
    	else if (error.compareToIgnoreCase("AGREEMENT_NOT_SIGNABLE") == 0)
    	    return context.getResources().getString(R.string.AGREEMENT_NOT_SIGNABLE);
    	else if (error.compareToIgnoreCase("AGREEMENT_NOT_VISIBLE") == 0)
    	    return context.getResources().getString(R.string.AGREEMENT_NOT_VISIBLE);
    	else if (error.compareToIgnoreCase("INVALID_ACCESS_TOKEN") == 0)
    	    return context.getResources().getString(R.string.IDS_SEND_SESSION_EXPIRED);
    	else
    	    return context.getResources().getString(R.string.EXCEPTION);
     }
	
	/**
	 * Entry point for a service failure: a null response shows the generic error, and any other
	 * response is shown by its code.
	 */
	public static void handleError(ESErrorResponse object, Context context,
			DialogInterface.OnClickListener onClickListener,
			boolean backPressedDisallowed) {
		
		if (object != null)
			handleError(object.getCode(), object.getMessage() , context, onClickListener,
					backPressedDisallowed);
		else
			showGenericError(context, onClickListener, backPressedDisallowed);
	}

	private static void handleError(String code, String msg, Context context, DialogInterface.OnClickListener listener,
			boolean backPressedDisallowed) {
		
		// The dialog text is chosen only from the code, through getErrorMsg.
		String strMessage=getErrorMsg(code, context);
		showError(strMessage, context, listener, backPressedDisallowed);
}

	/**
	 * Shows msg exactly as passed, with no code mapping, so callers can use it for text they have
	 * already resolved.
	 */
	public static void showError(String msg, Context context,
			DialogInterface.OnClickListener onClickListener,
			boolean backPressedDisallowed) {
		ESUtils.showInfo(context, msg, backPressedDisallowed, onClickListener);
	}
	
	/**
	 * Uses the same EXCEPTION text as the fallback in getErrorMsg, so a missing response and an
	 * unknown code show the same dialog.
	 */
	public static void showGenericError(Context context, DialogInterface.OnClickListener listener,
			boolean backPressedDisallowed) {
		String msg = context.getResources().getString(R.string.EXCEPTION);
		showError(msg, context, listener, backPressedDisallowed);
	}
}

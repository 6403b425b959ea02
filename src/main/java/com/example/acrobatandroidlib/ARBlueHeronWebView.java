package com.example.acrobatandroidlib;

import android.content.Context;

import com.example.acrobatandroidlib.ARConstants.CloudConstants.SERVICE_TYPE;

/**
 * ARBlueHeronWebView is the WebView used for Blue Heron.
 */
public class ARBlueHeronWebView extends ARServicesBaseWebView
{
	/**
	 * ARBlueHeronWebView Constructor
	 * 
	 * @param context
	 * @param completionHandler
	 */
	public ARBlueHeronWebView(Context context, ServicesWebViewCompletionHandler completionHandler)
	{
		// Ties this web view to the ADC_SERVICE service type.
		super(context, completionHandler, SERVICE_TYPE.ADC_SERVICE);
	}

	@Override
	protected String getWebViewTitle()
	{
		// The title is read from the application context, not the view's own context.
		return ARApp.getSingletonInstance().getAppContext().getString(R.string.IDS_BLUE_HERON_LABEL);
	}
}

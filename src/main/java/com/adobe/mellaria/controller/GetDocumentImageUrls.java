package com.adobe.mellaria.controller;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.GetDocumentImageUrlsResult;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

/**
 * Retrieves information from the web service getDocumentImageUrls.
 */
public class GetDocumentImageUrls
{
	private static final String TAG = "GetDocumentImageUrls";

	/** contacts the service and retrieves the agreement details
	 *
	 * @param mApiKey  API key of the logged in user.
	 * @param mAgreementKey  agreements unique identifier
	 * @return   GetDocumentImageUrlsResult
	 */
	public GetDocumentImageUrlsResult getEnvelopeDetails(String mApiKey, String mAgreementKey)
	{

		try
		{
			SoapObject getDocumentImageUrlsResult = DocumentManager.getInstance().getAgreementImages(mApiKey, mAgreementKey);
			if (getDocumentImageUrlsResult == null) {
				return null;
			}

			// A response carrying faultcode or faultstring is not mapped, and the method returns
			// null. The synthetic fault object from executeRequest has neither of these, so it is
			// mapped.
			if (!getDocumentImageUrlsResult.hasProperty("faultcode") && !getDocumentImageUrlsResult.hasProperty("faultstring") ){
				GetDocumentImageUrlsResult results = new GetDocumentImageUrlsResult(getDocumentImageUrlsResult);
				return results;
			}
		}
		catch (IOException iox)
		{
			MellariaLog.e(TAG, "Internet connection is not working!");
			// Returns null on IOException and on a null or fault response.
			return null;
		}

		return null;
	}
}

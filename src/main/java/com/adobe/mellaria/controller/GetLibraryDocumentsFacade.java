/*
 * Fetches the library document list through DocumentManager, converts each SOAP entry into a
 * LibraryDocument and stores the list in the ApplicationData singleton, returning only a success
 * flag or error details in an AgreementResult.
 */
package com.adobe.mellaria.controller;

import com.adobe.mellaria.model.AgreementResult;
import com.adobe.mellaria.model.ApplicationData;
import com.adobe.mellaria.model.LibraryDocument;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentLibraryItem;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Facade class. service getLibraryDocuments results mapped into objects.
 */

public class GetLibraryDocumentsFacade
{

	/**
	 * sends a request to fetch the library documents.
	 *
	 * @param mApiKey API key of the logged in user.
	 * @return AgreementResult result
	 */
	public AgreementResult getLibraryDocuments(String mApiKey)
	{

		SoapObject libraryDocumentsResult;
		AgreementResult agreementResult;
		agreementResult = new AgreementResult();
		try
		{
			// A null response is dereferenced on the next line, and the resulting exception lands
			// in the general catch, which returns null.
			libraryDocumentsResult = DocumentManager.getInstance().getLibraryDocuments(mApiKey);

			String success = libraryDocumentsResult.getPrimitivePropertySafelyAsString("success");
			String errorCode = libraryDocumentsResult.getPrimitivePropertySafelyAsString("errorCode");

			ArrayList<LibraryDocument> libraryDocumentsArrayList;
			libraryDocumentsArrayList = new ArrayList<LibraryDocument>();
			// Both conditions must hold, success true and errorCode OK; anything else returns the
			// service's error code and message.
			if (success.compareTo("true") == 0 && errorCode.compareTo("OK") == 0)
			{
				agreementResult.setSuccess(true);

				SoapObject libraryDocumentsSOAP;
				libraryDocumentsSOAP = (SoapObject) libraryDocumentsResult.getProperty("libraryDocuments");
				int count = libraryDocumentsSOAP.getPropertyCount();
				// Each child of libraryDocuments is one item, mapped through DocumentLibraryItem
				// into a LibraryDocument in response order.
				for (int i = 0; i < count; i++)
				{
					SoapObject libraryDocumentSOAP = null;
					libraryDocumentSOAP = (SoapObject) libraryDocumentsSOAP.getProperty(i);
					DocumentLibraryItem libraryDocument = new DocumentLibraryItem(libraryDocumentSOAP);
					libraryDocumentsArrayList.add(new LibraryDocument(libraryDocument));
				}
				// Stored only on success; the returned AgreementResult does not carry the list.
				ApplicationData.getInstance().setLibraryDocuments(libraryDocumentsArrayList);

			}
			else
			{
				String errorMessage = libraryDocumentsResult.getPrimitivePropertySafelyAsString("errorMessage");

				agreementResult.setSuccess(false);
				agreementResult.setErrorCode(errorCode);
				agreementResult.setErrorMessage(errorMessage);
				return agreementResult;
			}
		}
		catch (IOException iox)
		{
			// Compares the exact class name, so only a ConnectException itself, not a subclass,
			// gives the CONNECTION_LOST result; other IOExceptions return null.
			if (iox.getClass().getName().compareTo("java.net.ConnectException") == 0)
			{
				AgreementResult resultsCLS;
				resultsCLS = new AgreementResult();
				resultsCLS.setErrorCode("CONNECTION_LOST");
				return resultsCLS;
			}
			return null;

		}
		catch (Exception ex)
		{
			return null;
		}
		return agreementResult;

	}
}

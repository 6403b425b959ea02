package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client for the api.mellaria namespace. Each operation has a blocking form, with or without
 * extra HTTP headers, and an Async form that runs the blocking form on an AsyncTask and reports to
 * eventHandler. Blocking forms return null on a SOAP fault, an empty response or any exception.
 * Only the fault and exception cases are also passed to eventHandler, and only if it is set.
 */
public class MellaRiaDocumentService20
{
	/**
	 * Must be set before any Async method runs. For blocking calls it is optional and only
	 * receives errors.
	 */
	public IWsdl2CodeEvents eventHandler;
	/**
	 * Endpoint address, read each time a transport is created.
	 */
	public String url;
	public int timeOut;


	// searchUserDocuments
	@SuppressWarnings("unchecked")
	public GetDocumentsForUserResult searchUserDocuments(String apiKey, UserCredentials userCredentials, SearchUserDocumentsOptions options, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // implicitTypes leaves out the xsi:type attributes. dotNet makes ksoap2 write parameters
        // in the form .NET-style services expect. Every operation in this class uses the same
        // envelope settings.
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "searchUserDocuments");

        // Mappings are keyed by namespace plus element name, so the name must match the one passed
        // to addProperty below. Creating an instance just to call getClass() requires a public
        // no-argument constructor.
        envelope.addMapping("http://api.mellaria", "userCredentials", (new UserCredentials()).getClass());
        envelope.addMapping("http://api.mellaria", "options", (new SearchUserDocumentsOptions()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);

        // A fresh transport is built for every call, so changes to url or timeOut apply to the
        // next request. The ksoap2 timeout is in milliseconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			// The SOAPAction is the namespace, a slash and the operation name. With null headers
			// the overload without a header list is used.
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/searchUserDocuments", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/searchUserDocuments", envelope);

			// After call() returns, bodyIn holds either a SoapFault or the response SoapObject, so
			// the type test has to come before the cast below.
			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				// Only faultstring is carried over into the Exception. Fault code and detail are
				// dropped. Execution then falls through to the final return null, so a fault and a
				// transport error look the same to the caller.
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{
				response = (SoapObject)retObj;
				// Only the first child of the response is read. An empty response returns null
				// without any handler callback, so the Async form then signals nothing but
				// Wsdl2CodeEndedRequest.
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	// If the first child is not a SoapObject, the cast throws ClassCastException.
		         	// The catch below reports it and the method returns null.
		         	GetDocumentsForUserResult result = new GetDocumentsForUserResult((SoapObject)j);
		         	return result;
                }
				return null;
	         }
		}
		catch (Exception e)
		{
			// Exceptions are reported and printed, never rethrown. Callers of the blocking form
			// see only null.
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

	// sendDocumentAsync
    public void sendDocumentAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo) throws Exception
	{
		// The check sits here because onPreExecute and onPostExecute in the overload below call
		// eventHandler without testing it. Entering through this overload always sends null
		// headers.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendDocumentAsync(apiKey, senderInfo, documentCreationInfo, null);
	}


	@SuppressWarnings("unchecked")
    public void sendDocumentAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final List<HeaderProperty> headers) throws Exception
    {
        // The result type parameter matches what sendDocument returns, so onPostExecute receives
        // that value or null.
        new AsyncTask<Void, Void, VectorDocumentKey> ()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}


			@Override
			protected VectorDocumentKey doInBackground(Void... params)
			{
				// Runs the blocking call off the UI thread. Any error it hits is reported from
				// this thread.
				return sendDocument(apiKey, senderInfo, documentCreationInfo, headers);
			}


			@Override
			protected void onPostExecute(VectorDocumentKey result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				// A null result is not forwarded. Failures reach the handler earlier through
				// Wsdl2CodeFinishedWithException, which is called inside doInBackground and
				// therefore on the worker thread. Wsdl2CodeStartedRequest and
				// Wsdl2CodeEndedRequest run on the UI thread.
				if(result != null)  eventHandler.Wsdl2CodeFinished("sendDocument", result);
			}
		}.execute();
    }
	// sendDocument
	public VectorDocumentKey sendDocument(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo)
	{
		// Same as the header overload with null headers, which selects the plain call() form.
		return sendDocument(apiKey, senderInfo, documentCreationInfo, null);
	}
	@SuppressWarnings("unchecked")
	public VectorDocumentKey sendDocument(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "sendDocument");

        envelope.addMapping("http://api.mellaria", "senderInfo", (new SenderInfo()).getClass());
        envelope.addMapping("http://api.mellaria", "documentCreationInfo", (new DocumentCreationInfo()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        request.addProperty("documentCreationInfo", documentCreationInfo);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/sendDocument", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/sendDocument", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{		
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	VectorDocumentKey result = new VectorDocumentKey((SoapObject)j);
		         	return result;
                }
				return null;
	         }
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

	// sendDocumentInteractiveAsync
    public void sendDocumentInteractiveAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final SendDocumentInteractiveOptions options) throws Exception
	{
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendDocumentInteractiveAsync(apiKey, senderInfo, documentCreationInfo, options, null);
	}


	@SuppressWarnings("unchecked")
    public void sendDocumentInteractiveAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final SendDocumentInteractiveOptions sendDocumentInteractiveOptions, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, SendDocumentInteractiveResult> ()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}


			@Override
			protected SendDocumentInteractiveResult doInBackground(Void... params)
			{
				return sendDocumentInteractive(apiKey, senderInfo, documentCreationInfo, sendDocumentInteractiveOptions, headers);
			}


			@Override
			protected void onPostExecute(SendDocumentInteractiveResult result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)  eventHandler.Wsdl2CodeFinished("sendDocumentInteractive", result);
			}
		}.execute();
    }
	// sendDocumentInteractive
	public SendDocumentInteractiveResult sendDocumentInteractive(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo, SendDocumentInteractiveOptions sendDocumentInteractiveOptions)
	{
		return sendDocumentInteractive(apiKey, senderInfo, documentCreationInfo, sendDocumentInteractiveOptions, null);
	}
	@SuppressWarnings("unchecked")
	public SendDocumentInteractiveResult sendDocumentInteractive(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo, SendDocumentInteractiveOptions sendDocumentInteractiveOptions, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "sendDocumentInteractive");

        envelope.addMapping("http://api.mellaria", "senderInfo", (new SenderInfo()).getClass());
        envelope.addMapping("http://api.mellaria", "documentCreationInfo", (new DocumentCreationInfo()).getClass());
        // The mapping name has to stay in step with the property name added below, since the
        // option class is looked up by that element name.
        envelope.addMapping("http://api.mellaria", "sendDocumentInteractiveOptions", (new SendDocumentInteractiveOptions()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        request.addProperty("documentCreationInfo", documentCreationInfo);
        request.addProperty("sendDocumentInteractiveOptions", sendDocumentInteractiveOptions);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/sendDocumentInteractive", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/sendDocumentInteractive", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{		
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	SendDocumentInteractiveResult result = new SendDocumentInteractiveResult((SoapObject)j);
		         	return result;
                }
				return null;
	         }
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

	// sendDocumentMegaSignAsync
    public void sendDocumentMegaSignAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo) throws Exception
	{
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendDocumentMegaSignAsync(apiKey, senderInfo, documentCreationInfo, null);
	}


	@SuppressWarnings("unchecked")
    public void sendDocumentMegaSignAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, SendDocumentMegaSignResult> ()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}


			@Override
			protected SendDocumentMegaSignResult doInBackground(Void... params)
			{
				return sendDocumentMegaSign(apiKey, senderInfo, documentCreationInfo, headers);
			}


			@Override
			protected void onPostExecute(SendDocumentMegaSignResult result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)  eventHandler.Wsdl2CodeFinished("sendDocumentMegaSign", result);
			}
		}.execute();
    }
	// sendDocumentMegaSign
	public SendDocumentMegaSignResult sendDocumentMegaSign(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo)
	{
		return sendDocumentMegaSign(apiKey, senderInfo, documentCreationInfo, null);
	}
	@SuppressWarnings("unchecked")
	public SendDocumentMegaSignResult sendDocumentMegaSign(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "sendDocumentMegaSign");

        envelope.addMapping("http://api.mellaria", "senderInfo", (new SenderInfo()).getClass());
        envelope.addMapping("http://api.mellaria", "documentCreationInfo", (new DocumentCreationInfo()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        request.addProperty("documentCreationInfo", documentCreationInfo);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/sendDocumentMegaSign", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/sendDocumentMegaSign", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{		
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	SendDocumentMegaSignResult result = new SendDocumentMegaSignResult((SoapObject)j);
		         	return result;
                }
				return null;
	         }
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

	// sendReminderAsync
    public void sendReminderAsync(final String apiKey, final String documentKey, final String comment) throws Exception
	{
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendReminderAsync(apiKey, documentKey, comment, null);
	}


	@SuppressWarnings("unchecked")
    public void sendReminderAsync(final String apiKey, final String documentKey, final String comment, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, SendReminderResult> ()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}


			@Override
			protected SendReminderResult doInBackground(Void... params)
			{
				return sendReminder(apiKey, documentKey, comment, headers);
			}


			@Override
			protected void onPostExecute(SendReminderResult result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)  eventHandler.Wsdl2CodeFinished("sendReminder", result);
			}
		}.execute();
    }
	// sendReminder
	public SendReminderResult sendReminder(String apiKey, String documentKey, String comment)
	{
		return sendReminder(apiKey, documentKey, comment, null);
	}
	@SuppressWarnings("unchecked")
	public SendReminderResult sendReminder(String apiKey, String documentKey, String comment, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // Only plain strings are sent here, so no type mappings are registered.
        SoapObject request = new SoapObject("http://api.mellaria", "sendReminder");

        request.addProperty("apiKey", apiKey);
        request.addProperty("documentKey", documentKey);
        request.addProperty("comment", comment);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/sendReminder", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/sendReminder", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{		
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	SendReminderResult result = new SendReminderResult((SoapObject)j);
		         	return result;
                }
				return null;
	         }
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

	// testEchoFileAsync
    public void testEchoFileAsync(final String apiKey, final VectorByte file) throws Exception
	{
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else testEchoFileAsync(apiKey, file, null);
	}


	@SuppressWarnings("unchecked")
    public void testEchoFileAsync(final String apiKey, final VectorByte file, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, VectorByte> ()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}


			@Override
			protected VectorByte doInBackground(Void... params)
			{
				return testEchoFile(apiKey, file, headers);
			}


			@Override
			protected void onPostExecute(VectorByte result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)  eventHandler.Wsdl2CodeFinished("testEchoFile", result);
			}
		}.execute();
    }
	// testEchoFile
	public VectorByte testEchoFile(String apiKey, VectorByte file)
	{
		return testEchoFile(apiKey, file, null);
	}
	@SuppressWarnings("unchecked")
	public VectorByte testEchoFile(String apiKey, VectorByte file, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "testEchoFile");

        request.addProperty("apiKey", apiKey);
        // The file goes out as the plain string from toString(), and no mapping is registered for
        // VectorByte. A null file throws NullPointerException here, before the try, so it reaches
        // the caller instead of eventHandler.
        request.addProperty("file", file.toString());

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/testEchoFile", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/testEchoFile", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{		
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					// This operation returns a primitive value rather than a complex element, so
					// the first child is cast to SoapPrimitive instead of SoapObject. Any other
					// type ends up in the catch below.
					SoapPrimitive j = (SoapPrimitive)response.getProperty(0);
		         	VectorByte result = new VectorByte(j);
		         	return result;
	         	}
				return null;
			}
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

	// testPingAsync
    public void testPingAsync(final String apiKey) throws Exception
	{
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else testPingAsync(apiKey, null);
	}


	@SuppressWarnings("unchecked")
    public void testPingAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, Pong> ()
		{
			@Override
			protected void onPreExecute()
			{
				eventHandler.Wsdl2CodeStartedRequest();
			}


			@Override
			protected Pong doInBackground(Void... params)
			{
				return testPing(apiKey, headers);
			}


			@Override
			protected void onPostExecute(Pong result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				if(result != null)  eventHandler.Wsdl2CodeFinished("testPing", result);
			}
		}.execute();
    }
	// testPing
	public Pong testPing(String apiKey)
	{
		return testPing(apiKey, null);
	}
	@SuppressWarnings("unchecked")
	public Pong testPing(String apiKey, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // Needs only the key. A useful first request to confirm that url and apiKey work before
        // sending documents.
        SoapObject request = new SoapObject("http://api.mellaria", "testPing");

        request.addProperty("apiKey", apiKey);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/testPing", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/testPing", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{		
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	// The Pong is built from the first child element of the response. Any further
		         	// children are ignored.
		         	Pong result = new Pong((SoapObject)j);
		         	return result;
                }
				return null;
	         }
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		return null;
    }

}

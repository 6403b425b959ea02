package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * MellaRiaDocumentService 
 *
 * @category   This is a Service Class File For MellaRiaDocumentService20
 *
 */
public class MellaRiaDocumentService20
{
	/**
	 * EventHandler For Calling Method Asynchronously
	 * Default:null
	 */
	public IWsdl2CodeEvents eventHandler;
	
	/**
	 * SoapProtocol Version
	 */
	public WS_Enums.SoapProtocolVersion soapVersion;
	/**
	 * Empty by default, so an instance made with the no-argument constructor must have url set
	 * before any request. Each call builds its transport from the value current at that moment.
	 */
	public String url = "";
	/**
	 * Milliseconds, handed to every HttpTransportSE; 60000 is one minute.
	 */
	public int timeOut = 60000;
	/**
	 * Every SOAP_ACTION below is written out in full as this value plus "/" and the method name.
	 * Changing NAMESPACE moves the request element but not those action strings.
	 */
	public String NAMESPACE = "http://api.mellaria";
	
	/**
	 * Default Constructor
	 */
	public MellaRiaDocumentService20() 
	{
	}
	
	/**
	 * Constructor With IWsdl2CodeEvents For Calling Method Asynchronously
	 */
	public MellaRiaDocumentService20(IWsdl2CodeEvents iwsdl2codeEvents) 
	{
		eventHandler =  iwsdl2codeEvents;
	}
	
	/**
	 * Constructor With Url And IWsdl2CodeEvents For Calling Method Asynchronously
	 */
	public MellaRiaDocumentService20(IWsdl2CodeEvents iwsdl2codeEvents,String url)
	{
		eventHandler =  iwsdl2codeEvents;
		this.url = url;
	}
	
	/**
	 * Constructor With Url , Timeout And IWsdl2CodeEvents For Calling Method Asynchronously
	 */
	public MellaRiaDocumentService20(IWsdl2CodeEvents iwsdl2codeEvents,String url,int timeOut)
	{
		eventHandler =  iwsdl2codeEvents;
		this.url = url;
		// Goes through setTimeOut rather than assigning the field directly.
		setTimeOut(timeOut);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void verifyUserAsync( final String apiKey, final String email, final String password)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		// Only this overload checks for a handler. The overload taking headers calls eventHandler
		// in onPreExecute and onPostExecute without a check, so it must be set before calling
		// either one.
		verifyUserAsync(apiKey, email, password, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void verifyUserAsync( final String apiKey, final String email, final String password, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "verifyUser";

		// Per AsyncTask, execute() is called on the main thread. onPreExecute runs there,
		// doInBackground runs on a worker thread, and onPostExecute runs back on the main thread.
		new AsyncTask<Void, Void, UserVerificationInfo>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected UserVerificationInfo doInBackground(Void... params) 
			{
				return verifyUser(apiKey, email, password, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(UserVerificationInfo result) 
		    {
		    	// Ended is reported on every outcome, but Finished only for a non-null result.
		    	// Faults and exceptions have already reached the handler through
		    	// Wsdl2CodeFinishedWithException, called on the worker thread from inside
		    	// verifyUser.
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * Synchronous and blocks on the network, so it belongs off the main thread. Returns null on a
	 * fault, an empty reply or any exception.
	 */
	public UserVerificationInfo verifyUser( String apiKey,  String email,  String password)
	{
		return verifyUser(apiKey, email, password, null);
	}
	
	public UserVerificationInfo verifyUser( String apiKey,  String email,  String password, List<HeaderProperty> httpHeaders)
	{
		UserVerificationInfo resultVerifyUser =null;
		final String SOAP_ACTION = "http://api.mellaria/verifyUser";
		final String METHOD_NAME = "verifyUser";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Parameters are written without xsi:type attributes.
		envelope.implicitTypes = true;
		// Child elements are written in the method's namespace, in the .NET style.
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		// The element names and their order make up the request body, so they must match the
		// service's parameter names.
		request.addProperty("apiKey", apiKey);
	

		request.addProperty("email", email);
	

		request.addProperty("password", password);
	
		// The request must be attached to the envelope before call() serializes it.
		envelope.setOutputSoapObject(request);
		// A new transport for every call, so nothing is shared between requests.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			// bodyIn holds the parsed reply only once call() has returned.
			Object response = envelope.bodyIn;
			
			// A fault becomes an Exception carrying faultstring and goes to the handler if one is
			// set. Nothing is thrown, and the method still returns null.
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				// The result sits as the first child of the reply wrapper. A reply with no
				// children leaves the result null, and no error is reported.
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					// A first child that is not a structure throws ClassCastException, which the
					// catch below reports.
					SoapObject j =(SoapObject) result.getProperty(0);
					resultVerifyUser= new UserVerificationInfo(j);
				}
			}
		}
		catch (Exception e)
		{
			// Transport, parsing and cast errors all end here. They are reported to the handler if
			// set and printed, null is returned, and nothing is thrown to the caller.
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			e.printStackTrace();
		}	
		return resultVerifyUser;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getLatestDocumentAsync( final String apiKey, final String documentKey)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		getLatestDocumentAsync(apiKey, documentKey, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void getLatestDocumentAsync( final String apiKey, final String documentKey, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "getLatestDocument";

		new AsyncTask<Void, Void, VectorByte>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected VectorByte doInBackground(Void... params) 
			{
				return getLatestDocument(apiKey, documentKey, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(VectorByte result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * parameter is the apiKey and docKey the documentKey; both are forwarded in that order with no
	 * headers.
	 */
	public VectorByte getLatestDocument(String parameter, String docKey)
	{
		return getLatestDocument(parameter, docKey, null);
	}
	
	public VectorByte getLatestDocument(String apiKey, String documentKey, List<HeaderProperty> httpHeaders)
	{
		VectorByte result1 =null;
		final String SOAP_ACTION = "http://api.mellaria/getLatestDocument";
		final String METHOD_NAME = "getLatestDocument";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		request.addProperty("apiKey", apiKey);
	

		request.addProperty("documentKey", documentKey);
	
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			Object response = envelope.bodyIn;
			
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					// The document arrives as a simple value rather than a structure, so it is
					// read as SoapPrimitive. A structured reply would fail the cast and be
					// reported through the catch.
					SoapPrimitive j = (SoapPrimitive) result.getProperty(0);
					result1 = new VectorByte(j);
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			e.printStackTrace();
		}	
		return result1;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getLatestDocumentUrlAsync( final String apiKey, final String documentKey)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		getLatestDocumentUrlAsync(apiKey, documentKey, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void getLatestDocumentUrlAsync( final String apiKey, final String documentKey, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "getLatestDocumentUrl";

		new AsyncTask<Void, Void, DocumentUrlResult>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected DocumentUrlResult doInBackground(Void... params) 
			{
				return getLatestDocumentUrl(apiKey, documentKey, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(DocumentUrlResult result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * parameter is the apiKey, forwarded first, with no headers.
	 */
	public DocumentUrlResult getLatestDocumentUrl(String parameter, String docKey)
	{
		return getLatestDocumentUrl(parameter, docKey, null);
	}
	
	public DocumentUrlResult getLatestDocumentUrl(String apiKey, String documentKey, List<HeaderProperty> httpHeaders)
	{
		DocumentUrlResult resultgetLatestDocumentUrl =null;
		final String SOAP_ACTION = "http://api.mellaria/getLatestDocumentUrl";
		final String METHOD_NAME = "getLatestDocumentUrl";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		request.addProperty("apiKey", apiKey);
	

		request.addProperty("documentKey", documentKey);
	
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			Object response = envelope.bodyIn;
			
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					SoapObject j =(SoapObject) result.getProperty(0);
					resultgetLatestDocumentUrl= new DocumentUrlResult(j);
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			e.printStackTrace();
		}	
		return resultgetLatestDocumentUrl;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getLatestImagesAsync( final String apiKey, final String documentKey)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		getLatestImagesAsync(apiKey, documentKey, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void getLatestImagesAsync( final String apiKey, final String documentKey, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "getLatestImages";

		new AsyncTask<Void, Void, DocumentImageList>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected DocumentImageList doInBackground(Void... params) 
			{
				return getLatestImages(apiKey, documentKey, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(DocumentImageList result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * parameter is the apiKey, forwarded first, with no headers.
	 */
	public DocumentImageList getLatestImages(String parameter, String docKey)
	{
		return getLatestImages(parameter, docKey, null);
	}
	
	public DocumentImageList getLatestImages(String apiKey, String documentKey, List<HeaderProperty> httpHeaders)
	{
		DocumentImageList resultgetLatestImages =null;
		final String SOAP_ACTION = "http://api.mellaria/getLatestImages";
		final String METHOD_NAME = "getLatestImages";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		request.addProperty("apiKey", apiKey);
	

		request.addProperty("documentKey", documentKey);
	
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			Object response = envelope.bodyIn;
			
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					SoapObject j =(SoapObject) result.getProperty(0);
					resultgetLatestImages= new DocumentImageList(j);
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			e.printStackTrace();
		}	
		return resultgetLatestImages;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getLibraryDocumentsForUserAsync( final String apiKey, final UserCredentials userCredentials)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		getLibraryDocumentsForUserAsync(apiKey, userCredentials, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void getLibraryDocumentsForUserAsync( final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "getLibraryDocumentsForUser";

		new AsyncTask<Void, Void, GetLibraryDocumentsForUserResult>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected GetLibraryDocumentsForUserResult doInBackground(Void... params) 
			{
				return getLibraryDocumentsForUser(apiKey, userCredentials, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(GetLibraryDocumentsForUserResult result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * parameter is the apiKey, forwarded first, with no headers.
	 */
	public GetLibraryDocumentsForUserResult getLibraryDocumentsForUser(String parameter, UserCredentials userCredentials)
	{
		return getLibraryDocumentsForUser(parameter, userCredentials, null);
	}
	
	public GetLibraryDocumentsForUserResult getLibraryDocumentsForUser(String apiKey, UserCredentials userCredentials, List<HeaderProperty> httpHeaders)
	{
		GetLibraryDocumentsForUserResult resultgetLibraryDocumentsForUser =null;
		final String SOAP_ACTION = "http://api.mellaria/getLibraryDocumentsForUser";
		final String METHOD_NAME = "getLibraryDocumentsForUser";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		// Maps the userCredentials element in NAMESPACE to the UserCredentials class so the
		// envelope can serialize the object added below. The throwaway instance only supplies the
		// class.
		envelope.addMapping(NAMESPACE, "userCredentials",new UserCredentials().getClass());

		request.addProperty("apiKey", apiKey);
	

		// Sent as a complex object rather than a string, which relies on the mapping above.
		request.addProperty("userCredentials", userCredentials);
	
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			Object response = envelope.bodyIn;
			
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					SoapObject j =(SoapObject) result.getProperty(0);
					resultgetLibraryDocumentsForUser= new GetLibraryDocumentsForUserResult(j);
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			e.printStackTrace();
		}	
		return resultgetLibraryDocumentsForUser;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getMegaSignDocumentAsync( final String apiKey, final String megaSignKey)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		getMegaSignDocumentAsync(apiKey, megaSignKey, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void getMegaSignDocumentAsync( final String apiKey, final String megaSignKey, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "getMegaSignDocument";

		new AsyncTask<Void, Void, GetMegaSignDocumentResult>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected GetMegaSignDocumentResult doInBackground(Void... params) 
			{
				return getMegaSignDocument(apiKey, megaSignKey, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(GetMegaSignDocumentResult result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * parameter is the apiKey and megaKey the megaSignKey, forwarded with no headers.
	 */
	public GetMegaSignDocumentResult getMegaSignDocument(String parameter, String megaKey)
	{
		return getMegaSignDocument(parameter, megaKey, null);
	}
	
	public GetMegaSignDocumentResult getMegaSignDocument(String apiKey, String megaSignKey, List<HeaderProperty> httpHeaders)
	{
		GetMegaSignDocumentResult resultgetMegaSignDocument =null;
		final String SOAP_ACTION = "http://api.mellaria/getMegaSignDocument";
		final String METHOD_NAME = "getMegaSignDocument";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		request.addProperty("apiKey", apiKey);
	

		// The MegaSign key travels under the element name documentKey, the same name the other
		// document calls use.
		request.addProperty("documentKey", megaSignKey);
	
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			Object response = envelope.bodyIn;
			
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					SoapObject j =(SoapObject) result.getProperty(0);
					// The reply's first child is parsed into GetMegaSignDocumentResult. A first
					// child that is not a structure is reported through the catch.
					resultgetMegaSignDocument= new GetMegaSignDocumentResult(j);
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			e.printStackTrace();
		}	
		return resultgetMegaSignDocument;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getMyDocumentsAsync( final String parameter)throws Exception
	{
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		// The headers argument is null, so the request uses the plain call() without extra HTTP
		// headers.
		getMyDocumentsAsync(parameter, null);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 * and Add Some Custom Headers
	 *
	 *@throws Exception
	 */
	public void getMyDocumentsAsync( final String apiKey, final List<HeaderProperty> httpHeaders)throws Exception
	{
		final String METHOD_NAME = "getMyDocuments";

		new AsyncTask<Void, Void, GetDocumentsForUserResult>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected GetDocumentsForUserResult doInBackground(Void... params) 
			{
				// Runs on the worker thread; the returned value is what onPostExecute receives.
				return getMyDocuments(apiKey, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(GetDocumentsForUserResult result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * parameter is forwarded as the only request value, with null headers.
	 */
	public GetDocumentsForUserResult getMyDocuments(String parameter)
	{
		return getMyDocuments(parameter, null);
	}
}

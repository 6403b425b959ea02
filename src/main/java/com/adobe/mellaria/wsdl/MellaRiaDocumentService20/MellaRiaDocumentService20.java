/*
 * Calls a SOAP 1.1 service in the api.mellaria namespace; each operation has blocking and Async
 * methods, each with an overload taking extra HTTP headers. A blocking call puts its arguments
 * into a request element named after the operation, posts it to url within timeOut milliseconds
 * and wraps the response's first child in a result class. Faults and exceptions go to eventHandler
 * when it is set, and the call returns null, or an empty string for createUser. Async methods run
 * the blocking call in an AsyncTask and report start, end and any non-null result to the required
 * eventHandler.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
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
	 * Endpoint for every request. It starts empty, so set it through a constructor or setUrl
	 * before calling any operation. Each call reads it when it builds its transport, so a change
	 * affects only later requests.
	 */
	public String url = "";
	/**
	 * Milliseconds handed to each HttpTransportSE; the default is 60 seconds. setTimeOut and the
	 * three-argument constructor take seconds and multiply by 1000, but assigning this public
	 * field directly takes milliseconds.
	 */
	public int timeOut = 60000;
	/**
	 * Only verifyUser through getMegaSignDocument read this field, for their request element and
	 * type mappings. Their SOAPAction strings and every later operation use the literal namespace,
	 * so changing this field alone changes only those request elements.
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
		// Stores the handler that the Async methods report to; the blocking methods also send
		// fault and exception callbacks to it when it is set. url stays empty here, so setUrl must
		// be called before any request.
		eventHandler =  iwsdl2codeEvents;
	}
	
	/**
	 * Constructor With Url And IWsdl2CodeEvents For Calling Method Asynchronously
	 */
	public MellaRiaDocumentService20(IWsdl2CodeEvents iwsdl2codeEvents,String url)
	{
		// Stores the handler and the endpoint; timeOut keeps its 60000 ms default because this
		// overload does not touch it.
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
		// Goes through setTimeOut, so this timeOut is in seconds: passing 30 stores 30000 ms,
		// while passing 60000 here would store 60000000 ms.
		setTimeOut(timeOut);
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void verifyUserAsync( final String apiKey, final String email, final String password)throws Exception
	{
		// Only this short overload checks the handler, and it throws before any task exists, so no
		// callback fires. The headers overload it calls assumes the handler is already set.
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		// A null header list makes the blocking call use the plain two-argument transport call,
		// with no extra HTTP headers.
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
		// Name handed to Wsdl2CodeFinished so a handler shared by several operations can tell
		// which one produced the result.
		final String METHOD_NAME = "verifyUser";

		// execute must be called on the main thread. The anonymous task keeps this service and the
		// final arguments reachable until it finishes, and from API level 11 the default executor
		// runs tasks one at a time, so a slow request delays later Async calls.
		new AsyncTask<Void, Void, UserVerificationInfo>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	// Runs on the main thread before the request starts. eventHandler is read here and
		    	// again after the request, so it must stay set for the whole task.
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected UserVerificationInfo doInBackground(Void... params) 
			{
				// Runs on a worker thread, so the fault and exception callbacks raised inside
				// verifyUser reach the handler from this thread rather than from the main one.
				return verifyUser(apiKey, email, password, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(UserVerificationInfo result) 
		    {
		    	// Runs on the main thread once verifyUser returns. For a fault the handler sees
		    	// Wsdl2CodeStartedRequest, then Wsdl2CodeFinishedWithException from the worker,
		    	// then this Wsdl2CodeEndedRequest, and no Wsdl2CodeFinished.
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	// A null result covers a fault, an exception and an empty response. Only the first
		    	// two were reported, so an empty response produces just the start and end
		    	// callbacks.
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * Blocking form without extra headers. It does network I/O on the calling thread. On recent
	 * Android versions a call from the main thread throws NetworkOnMainThreadException inside the
	 * transport, and that exception is caught and reported like any other failure.
	 */
	public UserVerificationInfo verifyUser( String apiKey,  String email,  String password)
	{
		return verifyUser(apiKey, email, password, null);
	}
	
	/**
	 * Sends apiKey, email and password as string properties and returns a UserVerificationInfo
	 * built from the first child of the response element. It returns null after a fault, an
	 * exception or an empty response.
	 */
	public UserVerificationInfo verifyUser( String apiKey,  String email,  String password, List<HeaderProperty> httpHeaders)
	{
		UserVerificationInfo resultVerifyUser =null;
		// SOAPAction header for this operation. It is a literal, so changing NAMESPACE does not
		// change it.
		final String SOAP_ACTION = "http://api.mellaria/verifyUser";
		final String METHOD_NAME = "verifyUser";
		// SOAP 1.1 envelope. implicitTypes leaves xsi:type attributes off the written values, and
		// dotNet writes properties that lack their own namespace in the namespace of the request
		// element.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		// The request element is named after the operation and takes its namespace from the
		// NAMESPACE field.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		// Each property becomes a child element named by its first argument, written in the order
		// added. A null value is still added as a property.
		request.addProperty("apiKey", apiKey);
	

		request.addProperty("email", email);
	

		request.addProperty("password", password);
	
		// bodyOut must hold the request before the call, because the transport serializes whatever
		// request it holds at that moment.
		envelope.setOutputSoapObject(request);
		// A fresh transport on each call, so later changes to url or timeOut apply from the next
		// request. The timeout here is in milliseconds.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		try
		{
			// With a header list, the three-argument call adds those headers to the HTTP POST. The
			// list of response headers it returns is not used.
			if(httpHeaders!=null) {
				androidHttpTransport.call(SOAP_ACTION, envelope,httpHeaders);
			}
			else {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			}
			// After the call, bodyIn holds the parsed body: a SoapFault when the service answered
			// with a fault, otherwise the response element as a SoapObject.
			Object response = envelope.bodyIn;
			
			if (response instanceof SoapFault ) 
			{
				// A fault does not throw here. Its faultstring is wrapped in a plain Exception
				// only so it can be handed to the handler, and resultVerifyUser stays null.
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				// The response element wraps the real result as its first child. If that child is
				// a SoapPrimitive rather than a SoapObject, the cast throws and the catch below
				// reports it.
				SoapObject result = (SoapObject)response;
				// A response element with no children counts as no result: null is returned and
				// the handler hears nothing.
				if(result.getPropertyCount() > 0){
					SoapObject j =(SoapObject) result.getProperty(0);
					resultVerifyUser= new UserVerificationInfo(j);
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions from the transport, the parsing, the casts or the UserVerificationInfo
			// constructor all end up here. The caller sees only null, not an exception from inside
			// the try.
			if(eventHandler!= null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			
			// The stack trace also goes to standard error, which Android routes to logcat, whether
			// or not a handler is set.
			e.printStackTrace();
		}	
		// Still null unless the success branch assigned it.
		return resultVerifyUser;
	}
	
	/**
	 * This Method Will Call Webservice Asynchronously
	 *
	 *@throws Exception
	 */	  	
	
	public void getLatestDocumentAsync( final String apiKey, final String documentKey)throws Exception
	{
		// Throws when no handler is set, because the task would call the handler in onPreExecute.
		// Otherwise it delegates with a null header list.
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
		// Reported as the operation name in Wsdl2CodeFinished; the result passed along with it is
		// a VectorByte.
		final String METHOD_NAME = "getLatestDocument";

		// Same task shape as verifyUserAsync: the start callback on the main thread, the blocking
		// call on a worker, then the end callback, plus the result when it is not null.
		new AsyncTask<Void, Void, VectorByte>(){
		    @Override
			protected void onPreExecute() 
		    {
		    	eventHandler.Wsdl2CodeStartedRequest();
		    }
		    
			@Override
			protected VectorByte doInBackground(Void... params) 
			{
				// Runs getLatestDocument on the worker thread. That method does not throw, so a
				// failure shows up here only as a null result.
				return getLatestDocument(apiKey, documentKey, httpHeaders);
			}
		    @Override
		    protected void onPostExecute(VectorByte result) 
		    {
		    	eventHandler.Wsdl2CodeEndedRequest();
		    	// A null VectorByte means a fault, an exception or an empty response, so only
		    	// Wsdl2CodeEndedRequest fires above.
		    	if(result!=null)
		    		eventHandler.Wsdl2CodeFinished(METHOD_NAME, result);
		    }
		}.execute();
	}
	
	/**
	 * The arguments named parameter and docKey are the API key and the document key, passed
	 * through unchanged with no extra headers.
	 */
	public VectorByte getLatestDocument(String parameter, String docKey)
	{
		return getLatestDocument(parameter, docKey, null);
	}
	
	/**
	 * Fetches a document's content. The first child of the response is read as a SoapPrimitive,
	 * the text form of the value, and wrapped in a VectorByte. Returns null on a fault, an
	 * exception or an empty response.
	 */
	public VectorByte getLatestDocument(String apiKey, String documentKey, List<HeaderProperty> httpHeaders)
	{
		VectorByte result1 =null;
		// Literal SOAPAction; the request element below still takes its namespace from NAMESPACE.
		final String SOAP_ACTION = "http://api.mellaria/getLatestDocument";
		final String METHOD_NAME = "getLatestDocument";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		

		request.addProperty("apiKey", apiKey);
	

		// Only two string properties are sent, so no class mapping is registered for this request.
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
			
			// On a fault the handler gets an Exception carrying the faultstring, and result1 stays
			// null.
			if (response instanceof SoapFault ) 
			{
				SoapFault fault = (SoapFault) response;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!= null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}				
			else {
				// The body element itself is a SoapObject even when the value inside it is plain
				// text.
				SoapObject result = (SoapObject)response;
				if(result.getPropertyCount() > 0){
					// Unlike the structured operations, the child is cast to SoapPrimitive. A
					// structured child would fail this cast and be reported through the catch.
					SoapPrimitive j = (SoapPrimitive) result.getProperty(0);
					result1 = new VectorByte(j);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception is reported to the handler when one is set and then swallowed, so
			// result1 is returned as null.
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
		// Rejects a missing handler up front. The headers overload does not repeat this check, so
		// calling it directly without a handler fails in onPreExecute.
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

		// The task result is a DocumentUrlResult; the handler receives it under the name
		// getLatestDocumentUrl.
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
	 * Short form of getLatestDocumentUrl: parameter is the API key and docKey the document key,
	 * and no extra headers are sent.
	 */
	public DocumentUrlResult getLatestDocumentUrl(String parameter, String docKey)
	{
		return getLatestDocumentUrl(parameter, docKey, null);
	}
	
	/**
	 * Requests a URL for the latest document and returns the DocumentUrlResult parsed from the
	 * first response child. Returns null on any failure or an empty response.
	 */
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
	

		// apiKey and documentKey go out as the two string children of the getLatestDocumentUrl
		// element.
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
					// The result child is structured, so it is cast to SoapObject and parsed by
					// the DocumentUrlResult constructor.
					SoapObject j =(SoapObject) result.getProperty(0);
					resultgetLatestDocumentUrl= new DocumentUrlResult(j);
				}
			}
		}
		catch (Exception e)
		{
			// A transport error, a timeout or a failed cast is passed to the handler when one is
			// set, and the result stays null.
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
		// Same precondition as the other Async forms: with no handler it throws and sends nothing.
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

		// Runs getLatestImages in the background and hands a non-null DocumentImageList to the
		// handler under the name getLatestImages.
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
	 * Delegates with a null header list; parameter carries the API key.
	 */
	public DocumentImageList getLatestImages(String parameter, String docKey)
	{
		return getLatestImages(parameter, docKey, null);
	}
	
	/**
	 * Returns the images of the latest document as a DocumentImageList built from the first
	 * response child. A fault, an exception or a childless response gives null.
	 */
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
	

		// The document key is the second and last child of the request element.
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
					// Only the first child of the response is read; any further children are
					// ignored.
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
		// Checks the handler, then delegates with null headers so the request carries no extra
		// HTTP headers.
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

		// The userCredentials object is captured by the task and serialized later on the worker
		// thread, so it should stay unchanged until the task ends.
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
	 * Two-argument blocking form; parameter is sent as apiKey.
	 */
	public GetLibraryDocumentsForUserResult getLibraryDocumentsForUser(String parameter, UserCredentials userCredentials)
	{
		return getLibraryDocumentsForUser(parameter, userCredentials, null);
	}
	
	/**
	 * Sends an API key and a UserCredentials object and returns a GetLibraryDocumentsForUserResult
	 * parsed from the first response child. Returns null on a fault, an exception or an empty
	 * response.
	 */
	public GetLibraryDocumentsForUserResult getLibraryDocumentsForUser(String apiKey, UserCredentials userCredentials, List<HeaderProperty> httpHeaders)
	{
		GetLibraryDocumentsForUserResult resultgetLibraryDocumentsForUser =null;
		final String SOAP_ACTION = "http://api.mellaria/getLibraryDocumentsForUser";
		final String METHOD_NAME = "getLibraryDocumentsForUser";
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		// Maps the name userCredentials in NAMESPACE to the UserCredentials class so the envelope
		// can write that argument as a structured value. new UserCredentials().getClass() yields
		// UserCredentials.class, but it builds a throwaway instance on each call.
		envelope.addMapping(NAMESPACE, "userCredentials",new UserCredentials().getClass());

		request.addProperty("apiKey", apiKey);
	

		// The UserCredentials object is written as a nested element named userCredentials, after
		// apiKey.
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
					// Casts the first response child to SoapObject before parsing it. A primitive
					// child would throw here and be reported by the catch.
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
		// Throws without a handler; otherwise it forwards the key pair with no extra headers.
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

		// The result type is GetMegaSignDocumentResult, reported as getMegaSignDocument.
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
	 * parameter is the API key and megaKey the mega-sign key; both go to the headers overload
	 * unchanged.
	 */
	public GetMegaSignDocumentResult getMegaSignDocument(String parameter, String megaKey)
	{
		return getMegaSignDocument(parameter, megaKey, null);
	}
	
	/**
	 * Looks up a document by a mega-sign key and returns the parsed GetMegaSignDocumentResult.
	 * Returns null on a fault, an exception or an empty response.
	 */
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
	

		// The mega-sign key is sent under the element name documentKey, not megaSignKey.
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
					// The structured first child becomes the GetMegaSignDocumentResult.
					SoapObject j =(SoapObject) result.getProperty(0);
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
		// The single argument, named parameter here, is the API key. It is passed on to the
		// headers overload only after the handler check.
		if(eventHandler ==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		
		// A null header list selects the transport call without extra headers.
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
		// Used only as the operation name reported together with the result.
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
	 * Sends parameter as the apiKey property, with no extra headers, on the calling thread.
	 */
	public GetDocumentsForUserResult getMyDocuments(String parameter)
	{
		return getMyDocuments(parameter, null);
	}

    /**
     * Returns the documents of the caller identified by apiKey as a GetDocumentsForUserResult. It
     * returns straight from the success branch and returns null on every other path.
     */
    public GetDocumentsForUserResult getMyDocuments(final String apiKey, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getMyDocuments";
        // SoapEnvelope.VER11 selects SOAP 1.1, the same version as the other operations.
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        // The namespace and operation name are literals here, not the NAMESPACE field.
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getMyDocuments");

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            // A fault is reported with its faultstring, and control falls through to the final
            // return null.
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    // The first child is read as a plain Object and then cast, so a primitive
                    // child raises ClassCastException, which the catch reports.
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    GetDocumentsForUserResult resultVariable = new GetDocumentsForUserResult(j);
                    // Returns at once; the trailing return null is reached only on the other
                    // paths.
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        // Reached after a fault, an exception or a response element with no children.
        return null;
    }

    //ASync
    public void getMyLibraryDocumentsAsync(final String apiKey) throws Exception
    {
        // A missing handler throws here, before any task is created or any request is sent.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        // Forwards with a null header list.
        getMyLibraryDocumentsAsync(apiKey, null);
    }

    public void getMyLibraryDocumentsAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        // The task is kept in a local and started below. The handler gets the result under the
        // name getMyLibraryDocuments.
        AsyncTask<Void, Void, GetLibraryDocumentsForUserResult> task = new AsyncTask<Void, Void, GetLibraryDocumentsForUserResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetLibraryDocumentsForUserResult doInBackground(Void... params) {
                return getMyLibraryDocuments(apiKey, headers);
            }
            @Override
            protected void onPostExecute(GetLibraryDocumentsForUserResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                // A null result skips Wsdl2CodeFinished; the end callback above has already fired.
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getMyLibraryDocuments",result);
            }
        };
        task.execute();
    }

    /**
     * Blocking form with no extra headers. It waits on the network, so keep it off the main
     * thread.
     */
    public GetLibraryDocumentsForUserResult getMyLibraryDocuments(final String apiKey)
    {
        return getMyLibraryDocuments(apiKey, null);
    }

    /**
     * Returns the caller's library documents as a GetLibraryDocumentsForUserResult, the same
     * result type getLibraryDocumentsForUser uses, although only an API key is sent here.
     */
    public GetLibraryDocumentsForUserResult getMyLibraryDocuments(final String apiKey, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getMyLibraryDocuments";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        // The request element getMyLibraryDocuments is in the literal api.mellaria namespace, with
        // apiKey as its only child.
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getMyLibraryDocuments");

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    // The first response child is parsed; any others are ignored.
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    GetLibraryDocumentsForUserResult resultVariable = new GetLibraryDocumentsForUserResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        // Null after a fault, an exception or a response with no children.
        return null;
    }

    //ASync
    public void getMyWidgetsAsync(final String apiKey) throws Exception
    {
        // Same guard as the other Async forms: no handler, no task.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getMyWidgetsAsync(apiKey, null);
    }

    public void getMyWidgetsAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        // Reports a non-null GetWidgetsForUserResult as getMyWidgets once the worker returns.
        AsyncTask<Void, Void, GetWidgetsForUserResult> task = new AsyncTask<Void, Void, GetWidgetsForUserResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetWidgetsForUserResult doInBackground(Void... params) {
                return getMyWidgets(apiKey, headers);
            }
            @Override
            protected void onPostExecute(GetWidgetsForUserResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getMyWidgets",result);
            }
        };
        // Starts the task, which must happen on the main thread.
        task.execute();
    }

    /**
     * Forwards with null headers, so the transport sends only the SOAP request.
     */
    public GetWidgetsForUserResult getMyWidgets(final String apiKey)
    {
        return getMyWidgets(apiKey, null);
    }

    /**
     * Returns the caller's widgets as a GetWidgetsForUserResult parsed from the first child of the
     * response, or null otherwise. getWidgetsForUser returns the same type for a user named by
     * credentials.
     */
    public GetWidgetsForUserResult getMyWidgets(final String apiKey, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getMyWidgets";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        // Only apiKey is added, so no class mapping is needed.
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getMyWidgets");

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    // A structured first child is turned into the result and returned right away.
                    GetWidgetsForUserResult resultVariable = new GetWidgetsForUserResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //ASync
    public void getSignerFormFieldsAsync(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options) throws Exception
    {
        // Throws without a handler; the options object is passed on as given, even when null.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getSignerFormFieldsAsync(apiKey, documentKey, options, null);
    }

    public void getSignerFormFieldsAsync(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options, final List<HeaderProperty> headers) throws Exception
    {
        // The result type is GetSignerFormFieldsResult, reported as getSignerFormFields.
        AsyncTask<Void, Void, GetSignerFormFieldsResult> task = new AsyncTask<Void, Void, GetSignerFormFieldsResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetSignerFormFieldsResult doInBackground(Void... params) {
                return getSignerFormFields(apiKey, documentKey, options, headers);
            }
            @Override
            protected void onPostExecute(GetSignerFormFieldsResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getSignerFormFields",result);
            }
        };
        task.execute();
    }

    /**
     * Blocking form with no extra headers. Network time up to timeOut is spent on the calling
     * thread.
     */
    public GetSignerFormFieldsResult getSignerFormFields(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options)
    {
        return getSignerFormFields(apiKey, documentKey, options, null);
    }

    /**
     * Sends apiKey, documentKey and a GetSignerFormFieldsOptions object and returns the parsed
     * GetSignerFormFieldsResult. Returns null after a fault, an exception or an empty response.
     */
    public GetSignerFormFieldsResult getSignerFormFields(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getSignerFormFields";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        // The mapping registered next ties the name options to GetSignerFormFieldsOptions in this
        // namespace, on this envelope only.
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getSignerFormFields");

        //Register the type mapping with SoapEnvelope
        env.addMapping("http://api.mellaria", "options", new GetSignerFormFieldsOptions().getClass());

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);
        soapReq.addProperty("documentKey", documentKey);
        // The options object becomes the third child; the mapping above registers its class with
        // the envelope for serialization.
        soapReq.addProperty("options", options);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    GetSignerFormFieldsResult resultVariable = new GetSignerFormFieldsResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //ASync
    public void getSigningUrlAsync(final String apiKey, final String documentKey) throws Exception
    {
        // Guard against a missing handler before any request is sent.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getSigningUrlAsync(apiKey, documentKey, null);
    }

    public void getSigningUrlAsync(final String apiKey, final String documentKey, final List<HeaderProperty> headers) throws Exception
    {
        // The result is a SigningUrlResult, reported as getSigningUrl.
        AsyncTask<Void, Void, SigningUrlResult> task = new AsyncTask<Void, Void, SigningUrlResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected SigningUrlResult doInBackground(Void... params) {
                return getSigningUrl(apiKey, documentKey, headers);
            }
            @Override
            protected void onPostExecute(SigningUrlResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getSigningUrl",result);
            }
        };
        task.execute();
    }

    /**
     * No extra headers; the request is sent on the calling thread.
     */
    public SigningUrlResult getSigningUrl(final String apiKey, final String documentKey)
    {
        return getSigningUrl(apiKey, documentKey, null);
    }

    /**
     * Requests a signing URL for documentKey and returns a SigningUrlResult built from the first
     * response child. Returns null on a fault, an exception or an empty response.
     */
    public SigningUrlResult getSigningUrl(final String apiKey, final String documentKey, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getSigningUrl";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getSigningUrl");

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);
        // Two string children only, so no mapping is registered.
        soapReq.addProperty("documentKey", documentKey);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    // The first structured child becomes the SigningUrlResult.
                    SigningUrlResult resultVariable = new SigningUrlResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //ASync
    public void getSupportingDocumentsAsync(final String apiKey, final String documentKey, final VectorString supportingDocumentKeys, final GetSupportingDocumentsOptions options) throws Exception
    {
        // Throws without a handler. Otherwise the keys and options pass to the headers overload
        // unchanged.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getSupportingDocumentsAsync(apiKey, documentKey, supportingDocumentKeys, options, null);
    }

    public void getSupportingDocumentsAsync(final String apiKey, final String documentKey, final VectorString supportingDocumentKeys, final GetSupportingDocumentsOptions options, final List<HeaderProperty> headers) throws Exception
    {
        // Reports a non-null GetSupportingDocumentsResult as getSupportingDocuments.
        AsyncTask<Void, Void, GetSupportingDocumentsResult> task = new AsyncTask<Void, Void, GetSupportingDocumentsResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetSupportingDocumentsResult doInBackground(Void... params) {
                return getSupportingDocuments(apiKey, documentKey, supportingDocumentKeys, options, headers);
            }
            @Override
            protected void onPostExecute(GetSupportingDocumentsResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getSupportingDocuments",result);
            }
        };
        task.execute();
    }

    /**
     * Blocking form with no extra headers; the key list is passed on as vsupportingDocumentKeys.
     */
    public GetSupportingDocumentsResult getSupportingDocuments(final String apiKey, final String documentKey, final VectorString vsupportingDocumentKeys, final GetSupportingDocumentsOptions options)
    {
        return getSupportingDocuments(apiKey, documentKey, vsupportingDocumentKeys, options, null);
    }

    /**
     * Sends apiKey, documentKey, a VectorString of supporting-document keys and a
     * GetSupportingDocumentsOptions. Returns the parsed GetSupportingDocumentsResult, or null.
     */
    public GetSupportingDocumentsResult getSupportingDocuments(final String apiKey, final String documentKey, final VectorString vsupportingDocumentKeys, final GetSupportingDocumentsOptions options, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getSupportingDocuments";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getSupportingDocuments");

        //Register the type mapping with SoapEnvelope
        env.addMapping("http://api.mellaria", "options", new GetSupportingDocumentsOptions().getClass());

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);
        soapReq.addProperty("documentKey", documentKey);
        // The VectorString is added as it is. Unlike the options object, no mapping is registered
        // for it in this method.
        soapReq.addProperty("supportingDocumentKeys", vsupportingDocumentKeys);
        // options is written as the fourth child, using the class mapping registered above.
        soapReq.addProperty("options", options);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    // Only the first response child is parsed.
                    GetSupportingDocumentsResult resultVariable = new GetSupportingDocumentsResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //ASync
    public void getUserDocumentsAsync(final String apiKey, final UserCredentials userCredentials) throws Exception
    {
        // Guard before delegating with null headers.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getUserDocumentsAsync(apiKey, userCredentials, null);
    }

    public void getUserDocumentsAsync(final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> headers) throws Exception
    {
        // The task result is a GetDocumentsForUserResult, reported as getUserDocuments.
        AsyncTask<Void, Void, GetDocumentsForUserResult> task = new AsyncTask<Void, Void, GetDocumentsForUserResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetDocumentsForUserResult doInBackground(Void... params) {
                return getUserDocuments(apiKey, userCredentials, headers);
            }
            @Override
            protected void onPostExecute(GetDocumentsForUserResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getUserDocuments",result);
            }
        };
        task.execute();
    }

    /**
     * Forwards without extra headers.
     */
    public GetDocumentsForUserResult getUserDocuments(final String apiKey, final UserCredentials userCredentials)
    {
        return getUserDocuments(apiKey, userCredentials, null);
    }

    /**
     * Returns the documents of the user named by userCredentials as a GetDocumentsForUserResult.
     * Returns null on a fault, an exception or an empty response.
     */
    public GetDocumentsForUserResult getUserDocuments(final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getUserDocuments";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getUserDocuments");

        //Register the type mapping with SoapEnvelope
        env.addMapping("http://api.mellaria", "userCredentials", new UserCredentials().getClass());

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);
        // The credentials object is the second child, after apiKey.
        soapReq.addProperty("userCredentials", userCredentials);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            if(response instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if(null != eventHandler)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
            else
            {
                SoapObject result = (SoapObject) response;
                if(result.getPropertyCount() > 0)
                {
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    // Same result class as getMyDocuments and getDocumentsForUser, parsed from the
                    // first child.
                    GetDocumentsForUserResult resultVariable = new GetDocumentsForUserResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //ASync
    public void getUserInfoAsync(final String apiKey, final GetUserInfoOptions userInfoOptions) throws Exception
    {
        // The options argument is called userInfoOptions here but goes out as the options element.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getUserInfoAsync(apiKey, userInfoOptions, null);
    }

    public void getUserInfoAsync(final String apiKey, final GetUserInfoOptions userInfoOptions, final List<HeaderProperty> headers) throws Exception
    {
        // Reports a non-null GetUserInfoResult as getUserInfo.
        AsyncTask<Void, Void, GetUserInfoResult> task = new AsyncTask<Void, Void, GetUserInfoResult>(){
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetUserInfoResult doInBackground(Void... params) {
                return getUserInfo(apiKey, userInfoOptions, headers);
            }
            @Override
            protected void onPostExecute(GetUserInfoResult result)
            {
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getUserInfo",result);
            }
        };
        task.execute();
    }

    /**
     * Blocking form with no extra headers.
     */
    public GetUserInfoResult getUserInfo(final String apiKey, final GetUserInfoOptions userInfoOptions)
    {
        return getUserInfo(apiKey, userInfoOptions, null);
    }


    /**
     * Sends apiKey and a GetUserInfoOptions as options and returns the GetUserInfoResult parsed
     * from the first response child. Returns null on a fault, an exception or an empty response.
     */
    @SuppressWarnings("unchecked")
	public GetUserInfoResult getUserInfo(final String apiKey, final GetUserInfoOptions options, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getUserInfo");
        // Registers GetUserInfoOptions under the name options in the api.mellaria namespace before
        // the argument is added.
        envelope.addMapping("http://api.mellaria", "options", new  GetUserInfoOptions ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);
        // url and timeOut are read here, at call time. An Async call started before setUrl
        // therefore uses whatever url is set when its worker reaches this line.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/getUserInfo",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/getUserInfo",  envelope);
            }
            // bodyIn is read directly rather than through a local. A SoapFault there is reported,
            // and the method falls through to return null.
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    // A first child that is not a SoapObject fails this cast and is reported by
                    // the catch.
                    SoapObject j = (SoapObject) result.getProperty(0);
                    GetUserInfoResult resultVariable = new  GetUserInfoResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates when a handler is set and throws otherwise, the same rule as the earlier guards.
     */
    public void getUsersInAccountAsync(final String apiKey) throws Exception 
	{
        if(this.eventHandler != null)
        {
            // The cast only marks the null as the header list for the two-argument overload.
            getUsersInAccountAsync(apiKey, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    @SuppressWarnings("unchecked")
	public void getUsersInAccountAsync( final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        // These callbacks lack @Override but still override AsyncTask's methods, since their
        // signatures match.
        new AsyncTask<Void, Void, GetUsersInAccountResult>()
		{
            protected void onPreExecute() 
			{
                // MellaRiaDocumentService20.this.eventHandler is the same field the other Async
                // methods read, and it must still be set when this runs.
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            protected GetUsersInAccountResult doInBackground(Void... params) 
			{
                return getUsersInAccount( apiKey, headers);
            }

            protected void onPostExecute(GetUsersInAccountResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("getUsersInAccount", result);
                }
            }
        }.execute();
    }

    /**
     * Forwards with null headers.
     */
    public GetUsersInAccountResult getUsersInAccount(final String apiKey)
	{
        return getUsersInAccount (apiKey, null);
    }

    /**
     * Lists the users in the account behind apiKey, returning a GetUsersInAccountResult parsed
     * from the first response child. Returns null on any failure or an empty response.
     */
    @SuppressWarnings("unchecked")
	public GetUsersInAccountResult getUsersInAccount(final String apiKey, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getUsersInAccount");
        
        // apiKey is the only child of the request.
        request.addProperty("apiKey", apiKey);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/getUsersInAccount",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/getUsersInAccount",  envelope);
            }
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                // Assumes the non-fault body is a SoapObject; anything else raises
                // ClassCastException, which is caught below.
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    GetUsersInAccountResult resultVariable = new  GetUsersInAccountResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates when a handler is set and throws otherwise; the cast on null only selects the
     * headers overload.
     */
    public void getUsersInGroupAsync(final String apiKey, final String groupKey) throws Exception 
	{
        if(this.eventHandler != null)
        {
            getUsersInGroupAsync(apiKey, groupKey, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    /**
     * Runs getUsersInGroup in the background and reports a non-null GetUsersInGroupResult as
     * getUsersInGroup.
     */
    @SuppressWarnings("unchecked")
	public void getUsersInGroupAsync( final String apiKey, final String groupKey, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, GetUsersInGroupResult>()
		{
            protected void onPreExecute() 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            protected GetUsersInGroupResult doInBackground(Void... params) 
			{
                return getUsersInGroup( apiKey, groupKey, headers);
            }

            protected void onPostExecute(GetUsersInGroupResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("getUsersInGroup", result);
                }
            }
        }.execute();
    }

    /**
     * No extra headers; the call blocks until the reply or the timeout.
     */
    public GetUsersInGroupResult getUsersInGroup(final String apiKey, final String groupKey)
	{
        return getUsersInGroup (apiKey, groupKey, null);
    }

    /**
     * Sends apiKey and groupKey and returns the GetUsersInGroupResult built from the first
     * response child. Returns null after a fault, an exception or an empty response.
     */
    @SuppressWarnings("unchecked")
	public GetUsersInGroupResult getUsersInGroup(final String apiKey, final String groupKey, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getUsersInGroup");
        
        request.addProperty("apiKey", apiKey);
        // groupKey is a plain string, so no mapping is registered.
        request.addProperty("groupKey", groupKey);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/getUsersInGroup",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/getUsersInGroup",  envelope);
            }
            // On a fault the handler gets the faultstring, and the method returns null at the end.
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    // Parses the first child; later children are ignored.
                    SoapObject j = (SoapObject) result.getProperty(0);
                    GetUsersInGroupResult resultVariable = new  GetUsersInGroupResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws when no handler is set; otherwise delegates with a null header list.
     */
    public void getWidgetsForUserAsync(final String apiKey, final UserCredentials userCredentials) throws Exception 
	{
        if(this.eventHandler != null)
        {
            getWidgetsForUserAsync(apiKey, userCredentials, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    /**
     * Reports a non-null GetWidgetsForUserResult as getWidgetsForUser.
     */
    @SuppressWarnings("unchecked")
	public void getWidgetsForUserAsync( final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, GetWidgetsForUserResult>()
		{
            protected void onPreExecute() 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            protected GetWidgetsForUserResult doInBackground(Void... params) 
			{
                return getWidgetsForUser( apiKey, userCredentials, headers);
            }

            protected void onPostExecute(GetWidgetsForUserResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("getWidgetsForUser", result);
                }
            }
        }.execute();
    }

    /**
     * Blocking form without headers.
     */
    public GetWidgetsForUserResult getWidgetsForUser(final String apiKey, final UserCredentials userCredentials)
	{
        return getWidgetsForUser (apiKey, userCredentials, null);
    }

    /**
     * Returns the widgets of the user named by userCredentials as a GetWidgetsForUserResult.
     * Returns null on a fault, an exception or an empty response.
     */
    @SuppressWarnings("unchecked")
	public GetWidgetsForUserResult getWidgetsForUser(final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getWidgetsForUser");
        // Registers UserCredentials under userCredentials so the credentials argument is
        // serialized as a structured value.
        envelope.addMapping("http://api.mellaria", "userCredentials", new  UserCredentials ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/getWidgetsForUser",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/getWidgetsForUser",  envelope);
            }
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Same result type as getMyWidgets, parsed from the first child.
                    GetWidgetsForUserResult resultVariable = new  GetWidgetsForUserResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The two booleans are passed through as given; only the handler is checked.
     */
    public void initiateInteractiveSendDocumentAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final boolean forceSendConfirmation, final boolean authoringRequested) throws Exception 
	{
        if(this.eventHandler != null)
        {
            initiateInteractiveSendDocumentAsync(apiKey, senderInfo, documentCreationInfo, forceSendConfirmation, authoringRequested, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    /**
     * Reports a non-null InitiateInteractiveSendDocumentResult under its operation name.
     */
    @SuppressWarnings("unchecked")
	public void initiateInteractiveSendDocumentAsync( final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final boolean forceSendConfirmation, final boolean authoringRequested, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, InitiateInteractiveSendDocumentResult>()
		{
            protected void onPreExecute() 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            protected InitiateInteractiveSendDocumentResult doInBackground(Void... params) 
			{
                return initiateInteractiveSendDocument( apiKey, senderInfo, documentCreationInfo, forceSendConfirmation, authoringRequested, headers);
            }

            protected void onPostExecute(InitiateInteractiveSendDocumentResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("initiateInteractiveSendDocument", result);
                }
            }
        }.execute();
    }

    /**
     * No extra headers; delegates to the six-argument overload.
     */
    public InitiateInteractiveSendDocumentResult initiateInteractiveSendDocument(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final boolean forceSendConfirmation, final boolean authoringRequested)
	{
        return initiateInteractiveSendDocument (apiKey, senderInfo, documentCreationInfo, forceSendConfirmation, authoringRequested, null);
    }

    /**
     * Sends apiKey, a SenderInfo, a DocumentCreationInfo and two flags, and returns an
     * InitiateInteractiveSendDocumentResult parsed from the first response child. Returns null on
     * failure or an empty response.
     */
    @SuppressWarnings("unchecked")
	public InitiateInteractiveSendDocumentResult initiateInteractiveSendDocument(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final boolean forceSendConfirmation, final boolean authoringRequested, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "initiateInteractiveSendDocument");
        // SenderInfo and DocumentCreationInfo each get a mapping under the element names used for
        // them below.
        envelope.addMapping("http://api.mellaria", "senderInfo", new  SenderInfo ().getClass());
        envelope.addMapping("http://api.mellaria", "documentCreationInfo", new  DocumentCreationInfo ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        request.addProperty("documentCreationInfo", documentCreationInfo);
        // The boolean is autoboxed to Boolean and written as its text form, true or false.
        request.addProperty("forceSendConfirmation", forceSendConfirmation);
        // authoringRequested is the last of the five children.
        request.addProperty("authoringRequested", authoringRequested);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/initiateInteractiveSendDocument",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/initiateInteractiveSendDocument",  envelope);
            }
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    // The first child, cast to SoapObject, becomes the result.
                    SoapObject j = (SoapObject) result.getProperty(0);
                    InitiateInteractiveSendDocumentResult resultVariable = new  InitiateInteractiveSendDocumentResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Guard, then delegate with null headers.
     */
    public void moveUsersToGroupAsync(final String apiKey, final String groupKey, final UsersToMoveInfo usersToMoveInfo) throws Exception 
	{
        if(this.eventHandler != null)
        {
            moveUsersToGroupAsync(apiKey, groupKey, usersToMoveInfo, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    /**
     * Reports a non-null MoveUsersToGroupResult as moveUsersToGroup.
     */
    @SuppressWarnings("unchecked")
	public void moveUsersToGroupAsync( final String apiKey, final String groupKey, final UsersToMoveInfo usersToMoveInfo, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, MoveUsersToGroupResult>()
		{
            protected void onPreExecute() 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            protected MoveUsersToGroupResult doInBackground(Void... params) 
			{
                return moveUsersToGroup( apiKey, groupKey, usersToMoveInfo, headers);
            }

            protected void onPostExecute(MoveUsersToGroupResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("moveUsersToGroup", result);
                }
            }
        }.execute();
    }

    /**
     * Blocking form with no headers.
     */
    public MoveUsersToGroupResult moveUsersToGroup(final String apiKey, final String groupKey, final UsersToMoveInfo usersToMoveInfo)
	{
        return moveUsersToGroup (apiKey, groupKey, usersToMoveInfo, null);
    }

    /**
     * Sends apiKey, groupKey and a UsersToMoveInfo and returns a MoveUsersToGroupResult from the
     * first response child. Returns null on a fault, an exception or an empty response.
     */
    @SuppressWarnings("unchecked")
	public MoveUsersToGroupResult moveUsersToGroup(final String apiKey, final String groupKey, final UsersToMoveInfo usersToMoveInfo, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "moveUsersToGroup");
        // Maps UsersToMoveInfo under the name usersToMoveInfo for serialization.
        envelope.addMapping("http://api.mellaria", "usersToMoveInfo", new  UsersToMoveInfo ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("groupKey", groupKey);
        // The structured argument is the last child, after the two strings.
        request.addProperty("usersToMoveInfo", usersToMoveInfo);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/moveUsersToGroup",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/moveUsersToGroup",  envelope);
            }
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Only the first child is parsed.
                    MoveUsersToGroupResult resultVariable = new  MoveUsersToGroupResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes an access token instead of an API key; the guard is the same.
     */
    public void notifyDocumentVaultedAsync(final String accessToken, final String documentKey, final VaultEventInfo vaultEventInfo) throws Exception 
	{
        if(this.eventHandler != null)
        {
            notifyDocumentVaultedAsync(accessToken, documentKey, vaultEventInfo, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    /**
     * Reports a non-null NotifyDocumentVaultedResult as notifyDocumentVaulted.
     */
    @SuppressWarnings("unchecked")
	public void notifyDocumentVaultedAsync( final String accessToken, final String documentKey, final VaultEventInfo vaultEventInfo, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, NotifyDocumentVaultedResult>()
		{
            protected void onPreExecute() 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            protected NotifyDocumentVaultedResult doInBackground(Void... params) 
			{
                return notifyDocumentVaulted( accessToken, documentKey, vaultEventInfo, headers);
            }

            protected void onPostExecute(NotifyDocumentVaultedResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("notifyDocumentVaulted", result);
                }
            }
        }.execute();
    }

    /**
     * No extra headers.
     */
    public NotifyDocumentVaultedResult notifyDocumentVaulted(final String accessToken, final String documentKey, final VaultEventInfo vaultEventInfo)
	{
        return notifyDocumentVaulted (accessToken, documentKey, vaultEventInfo, null);
    }

    /**
     * Sends accessToken, documentKey and a VaultEventInfo and returns the
     * NotifyDocumentVaultedResult parsed from the first response child, or null.
     */
    @SuppressWarnings("unchecked")
	public NotifyDocumentVaultedResult notifyDocumentVaulted(final String accessToken, final String documentKey, final VaultEventInfo vaultEventInfo, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "notifyDocumentVaulted");
        // Registers VaultEventInfo under vaultEventInfo.
        envelope.addMapping("http://api.mellaria", "vaultEventInfo", new  VaultEventInfo ().getClass());
        
        // The first property is named accessToken, not apiKey.
        request.addProperty("accessToken", accessToken);
        request.addProperty("documentKey", documentKey);
        request.addProperty("vaultEventInfo", vaultEventInfo);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            if(headers != null)
            {
                androidHttpTransport.call("http://api.mellaria/notifyDocumentVaulted",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/notifyDocumentVaulted",  envelope);
            }
            if (envelope.bodyIn instanceof SoapFault)
            {
                SoapFault fault = (SoapFault) envelope.bodyIn;

                Exception ex = new Exception(fault.faultstring);
                if(this.eventHandler != null)
                {
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            }
            else
            {
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount() > 0)
                {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // The structured first child becomes the result.
                    NotifyDocumentVaultedResult resultVariable = new  NotifyDocumentVaultedResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Personalize the embedded widget.
     *
     * @param apiKey              key to validate access to the API
     * @param widgetJavascript    Embedded Widget javascript to personalize
     * @param personalizationInfo Instance of the class WidgetPersonalizationInfo
     * @throws Exception the eventHandler is null
     */
    public void personalizeEmbeddedWidgetAsync(final String apiKey, final String widgetJavascript, final WidgetPersonalizationInfo personalizationInfo)
            throws Exception {
        // Checks the handler and throws the same message as the other Async forms.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        personalizeEmbeddedWidgetAsync(apiKey, widgetJavascript, personalizationInfo, null);
    }

    public void personalizeEmbeddedWidgetAsync(final String apiKey, final String widgetJavascript, final WidgetPersonalizationInfo personalizationInfo, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null EmbeddedWidgetCreationResult as personalizeEmbeddedWidget; Headers
        // may be null.
        new AsyncTask<Void, Void, EmbeddedWidgetCreationResult>() {
            // doInBackground is written first, but AsyncTask still calls onPreExecute before it.
            @Override
            protected EmbeddedWidgetCreationResult doInBackground(Void... params) {
                return personalizeEmbeddedWidget(apiKey, widgetJavascript, personalizationInfo, Headers);
            }

            @Override
            protected void onPreExecute() {
                    // Runs on the main thread before the worker starts.
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(EmbeddedWidgetCreationResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("personalizeEmbeddedWidget", result);
            }

        }.execute();
    }

    /**
     * Personalize the embedded widget.
     *
     * @param apiKey              key to validate access to the API
     * @param widgetJavascript    Embedded Widget javascript to personalize
     * @param personalizationInfo Instance of the class WidgetPersonalizationInfo
     * @return If Successful: The EmbeddedWidgetCreationResult provided by the web service
     */
    public EmbeddedWidgetCreationResult personalizeEmbeddedWidget(String apiKey, String widgetJavascript, WidgetPersonalizationInfo personalizationInfo) {
        // Forwards with null Headers.
        return personalizeEmbeddedWidget(apiKey, widgetJavascript, personalizationInfo, null);
    }

    /**
     * Personalize the embedded widget.
     *
     * @param apiKey              key to validate access to the API
     * @param widgetJavascript    Embedded Widget javascript to personalize
     * @param personalizationInfo Instance of the class WidgetPersonalizationInfo
     * @return If Successful: The EmbeddedWidgetCreationResult provided by the web service
     */
    public EmbeddedWidgetCreationResult personalizeEmbeddedWidget(String apiKey, String widgetJavascript, WidgetPersonalizationInfo personalizationInfo, List<HeaderProperty> Headers) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "personalizeEmbeddedWidget");
        // Registers WidgetPersonalizationInfo under personalizationInfo.
        envelope.addMapping("http://api.mellaria", "personalizationInfo", new WidgetPersonalizationInfo().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("widgetJavascript", widgetJavascript);
        // widgetJavascript travels as an ordinary string property, ahead of the personalization
        // info.
        request.addProperty("personalizationInfo", personalizationInfo);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            if (Headers != null)
                transport.call("http://api.mellaria/personalizeEmbeddedWidget", envelope, Headers);
            else
                transport.call("http://api.mellaria/personalizeEmbeddedWidget", envelope);

            Object response = envelope.bodyIn;
            // A fault is reported with its faultstring, and the method ends with return null.
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // The outer response element must have a child; an empty one yields null without a
                // callback.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new EmbeddedWidgetCreationResult(rj);
                }
            }
        } catch (Exception e) {
            // Any exception is reported when a handler is set, printed, and turned into a null
            // return.
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Personalizes Url Widget
     *
     * @param apiKey              key to validate access to the API
     * @param widgetUrl           Url of the Widget to personalize
     * @param personalizationInfo Instance of the class WidgetPersonalizationInfo
     * @throws Exception the eventHandler is null
     */
    public void personalizeUrlWidgetAsync(final String apiKey, final String widgetUrl, final WidgetPersonalizationInfo personalizationInfo)
            throws Exception {
        // Same guard as personalizeEmbeddedWidgetAsync.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        personalizeUrlWidgetAsync(apiKey, widgetUrl, personalizationInfo, null);
    }

    public void personalizeUrlWidgetAsync(final String apiKey, final String widgetUrl, final WidgetPersonalizationInfo personalizationInfo, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null UrlWidgetCreationResult as personalizeUrlWidget.
        new AsyncTask<Void, Void, UrlWidgetCreationResult>() {
            @Override
            protected UrlWidgetCreationResult doInBackground(Void... params) {
                return personalizeUrlWidget(apiKey, widgetUrl, personalizationInfo, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(UrlWidgetCreationResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("personalizeUrlWidget", result);
            }

        }.execute();
    }

    /**
     * Personalizes Url Widget
     *
     * @param apiKey              key to validate access to the API
     * @param widgetUrl           Url of the Widget to personalize
     * @param personalizationInfo Instance of the class WidgetPersonalizationInfo
     * @return If Successful: The UrlWidgetCreationResult provided by the web service
     */
    public UrlWidgetCreationResult personalizeUrlWidget(String apiKey, String widgetUrl, WidgetPersonalizationInfo personalizationInfo) {
        // No extra headers.
        return personalizeUrlWidget(apiKey, widgetUrl, personalizationInfo, null);
    }

    /**
     * Personalizes Url Widget
     *
     * @param apiKey              key to validate access to the API
     * @param widgetUrl           Url of the Widget to personalize
     * @param personalizationInfo Instance of the class WidgetPersonalizationInfo
     * @return If Successful: The UrlWidgetCreationResult provided by the web service
     */
    public UrlWidgetCreationResult personalizeUrlWidget(String apiKey, String widgetUrl, WidgetPersonalizationInfo personalizationInfo, List<HeaderProperty> Headers) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // The request element is personalizeUrlWidget; apart from the widget URL it has the same
        // shape as personalizeEmbeddedWidget.
        SoapObject request = new SoapObject("http://api.mellaria", "personalizeUrlWidget");
        // The same class mapping as in personalizeEmbeddedWidget, registered again on this fresh
        // envelope.
        envelope.addMapping("http://api.mellaria", "personalizationInfo", new WidgetPersonalizationInfo().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        // The widget URL is sent as a plain string.
        request.addProperty("widgetUrl", widgetUrl);
        request.addProperty("personalizationInfo", personalizationInfo);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            if (Headers != null)
                transport.call("http://api.mellaria/personalizeUrlWidget", envelope, Headers);
            else
                transport.call("http://api.mellaria/personalizeUrlWidget", envelope);

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // Null is returned when the response element has no children.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new UrlWidgetCreationResult(rj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rejects the document.
     *
     * @param apiKey                key to validate access to the API
     * @param userCredentials       Credentials of the user
     * @param documentKey           The document's key
     * @param rejectDocumentOptions An instance of the class RejectDocumentOptions
     * @throws Exception the eventHandler is null
     */
    public void rejectDocumentAsync(final String apiKey, final UserCredentials userCredentials, final String documentKey, final RejectDocumentOptions rejectDocumentOptions)
            throws Exception {
        // Guard, then delegate with null Headers.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        rejectDocumentAsync(apiKey, userCredentials, documentKey, rejectDocumentOptions, null);
    }

    public void rejectDocumentAsync(final String apiKey, final UserCredentials userCredentials, final String documentKey, final RejectDocumentOptions rejectDocumentOptions, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null RejectDocumentResult as rejectDocument.
        new AsyncTask<Void, Void, RejectDocumentResult>() {
            @Override
            protected RejectDocumentResult doInBackground(Void... params) {
                return rejectDocument(apiKey, userCredentials, documentKey, rejectDocumentOptions, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(RejectDocumentResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("rejectDocument", result);
            }

        }.execute();
    }

    /**
     * Rejects the document.
     *
     * @param apiKey                key to validate access to the API
     * @param userCredentials       Credentials of the user
     * @param documentKey           The document's key
     * @param rejectDocumentOptions An instance of the class RejectDocumentOptions
     * @return If Successful: The RejectDocumentResult provided by the web service
     */
    public RejectDocumentResult rejectDocument(String apiKey, UserCredentials userCredentials, String documentKey, RejectDocumentOptions rejectDocumentOptions) {
        // No extra headers.
        return rejectDocument(apiKey, userCredentials, documentKey, rejectDocumentOptions, null);
    }

    /**
     * Rejects the document.
     *
     * @param apiKey                key to validate access to the API
     * @param userCredentials       Credentials of the user
     * @param documentKey           The document's key
     * @param rejectDocumentOptions An instance of the class RejectDocumentOptions
     * @return If Successful: The RejectDocumentResult provided by the web service
     */
    public RejectDocumentResult rejectDocument(String apiKey, UserCredentials userCredentials, String documentKey, RejectDocumentOptions rejectDocumentOptions, List<HeaderProperty> Headers) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "rejectDocument");
        // Two mappings are registered because two structured arguments are sent.
        envelope.addMapping("http://api.mellaria", "userCredentials", new UserCredentials().getClass());
        envelope.addMapping("http://api.mellaria", "rejectDocumentOptions", new RejectDocumentOptions().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("documentKey", documentKey);
        // The options object comes last, after the user credentials and the document key.
        request.addProperty("rejectDocumentOptions", rejectDocumentOptions);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            if (Headers != null)
                transport.call("http://api.mellaria/rejectDocument", envelope, Headers);
            else
                transport.call("http://api.mellaria/rejectDocument", envelope);

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // A structured first child is parsed into a RejectDocumentResult.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new RejectDocumentResult(rj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes the document.
     *
     * @param apiKey      key to validate access to the API
     * @param documentKey The document's key
     * @throws Exception the eventHandler is null
     */
    public void removeDocumentAsync(final String apiKey, final String documentKey)
            throws Exception {
        // Guard against a missing handler.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        removeDocumentAsync(apiKey, documentKey, null);
    }

    public void removeDocumentAsync(final String apiKey, final String documentKey, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null RemoveDocumentResult as removeDocument.
        new AsyncTask<Void, Void, RemoveDocumentResult>() {
            @Override
            protected RemoveDocumentResult doInBackground(Void... params) {
                return removeDocument(apiKey, documentKey, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(RemoveDocumentResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("removeDocument", result);
            }

        }.execute();
    }

    /**
     * Removes the document.
     *
     * @param apiKey      key to validate access to the API
     * @param documentKey The document's key
     * @return If Successful: The RemoveDocumentResult provided by the web service
     */
    public RemoveDocumentResult removeDocument(String apiKey, String documentKey) {
        // No extra headers.
        return removeDocument(apiKey, documentKey, null);
    }

    /**
     * Removes the document.
     *
     * @param apiKey      key to validate access to the API
     * @param documentKey The document's key
     * @return If Successful: The RemoveDocumentResult provided by the web service
     */
    public RemoveDocumentResult removeDocument(String apiKey, String documentKey, List<HeaderProperty> Headers) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // Only string arguments, so no mapping is registered.
        SoapObject request = new SoapObject("http://api.mellaria", "removeDocument");

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        // documentKey is the second and last child.
        request.addProperty("documentKey", documentKey);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            if (Headers != null)
                transport.call("http://api.mellaria/removeDocument", envelope, Headers);
            else
                transport.call("http://api.mellaria/removeDocument", envelope);

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // A childless response returns null without any callback.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new RemoveDocumentResult(rj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rename the specified group.
     *
     * @param apiKey       key to validate access to the API
     * @param groupKey     The group's key
     * @param newGroupName New name for the group
     * @throws Exception the eventHandler is null
     */
    public void renameGroupAsync(final String apiKey, final String groupKey, final String newGroupName)
            throws Exception {
        // Guard against a missing handler.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        renameGroupAsync(apiKey, groupKey, newGroupName, null);
    }

    public void renameGroupAsync(final String apiKey, final String groupKey, final String newGroupName, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null RenameGroupResult as renameGroup.
        new AsyncTask<Void, Void, RenameGroupResult>() {
            @Override
            protected RenameGroupResult doInBackground(Void... params) {
                return renameGroup(apiKey, groupKey, newGroupName, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(RenameGroupResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("renameGroup", result);
            }

        }.execute();
    }

    /**
     * Rename the specified group.
     *
     * @param apiKey       key to validate access to the API
     * @param groupKey     The group's key
     * @param newGroupName New name for the group
     * @return If Successful: The RenameGroupResult provided by the web service
     */
    public RenameGroupResult renameGroup(String apiKey, String groupKey, String newGroupName) {
        // No headers.
        return renameGroup(apiKey, groupKey, newGroupName, null);
    }

    /**
     * Rename the specified group.
     *
     * @param apiKey       key to validate access to the API
     * @param groupKey     The group's key
     * @param newGroupName New name for the group
     * @return If Successful: The RenameGroupResult provided by the web service
     */
    public RenameGroupResult renameGroup(String apiKey, String groupKey, String newGroupName, List<HeaderProperty> Headers) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        // Three string children and no mapping.
        SoapObject request = new SoapObject("http://api.mellaria", "renameGroup");

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("groupKey", groupKey);
        // The new name is sent as given; nothing here checks it for null or emptiness.
        request.addProperty("newGroupName", newGroupName);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            if (Headers != null)
                transport.call("http://api.mellaria/renameGroup", envelope, Headers);
            else
                transport.call("http://api.mellaria/renameGroup", envelope);

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // The first structured child becomes the RenameGroupResult.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new RenameGroupResult(rj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Replaces a signer of the document.
     *
     * @param apiKey               key to validate access to the API
     * @param userCredentials      Credentials of the user
     * @param documentKey          The document's key
     * @param replaceSignerOptions Options for the replacement
     * @throws Exception the eventHandler is null
     */
    public void replaceSignerAsync(final String apiKey, final UserCredentials userCredentials, final String documentKey, final ReplaceSignerOptions replaceSignerOptions)
            throws Exception {
        // Guard against a missing handler.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        replaceSignerAsync(apiKey, userCredentials, documentKey, replaceSignerOptions, null);
    }

    public void replaceSignerAsync(final String apiKey, final UserCredentials userCredentials, final String documentKey, final ReplaceSignerOptions replaceSignerOptions, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null ReplaceSignerResult as replaceSigner.
        new AsyncTask<Void, Void, ReplaceSignerResult>() {
            @Override
            protected ReplaceSignerResult doInBackground(Void... params) {
                return replaceSigner(apiKey, userCredentials, documentKey, replaceSignerOptions, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(ReplaceSignerResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("replaceSigner", result);
            }

        }.execute();
    }

    /**
     * Replaces a signer of the document.
     *
     * @param apiKey               key to validate access to the API
     * @param userCredentials      Credentials of the user
     * @param documentKey          The document's key
     * @param replaceSignerOptions Options for the replacement
     * @return If Successful: The ReplaceSignerResult provided by the web service
     */
    public ReplaceSignerResult replaceSigner(String apiKey, UserCredentials userCredentials, String documentKey, ReplaceSignerOptions replaceSignerOptions) {
        // No headers.
        return replaceSigner(apiKey, userCredentials, documentKey, replaceSignerOptions, null);
    }

    /**
     * Replaces a signer of the document.
     *
     * @param apiKey               key to validate access to the API
     * @param userCredentials      Credentials of the user
     * @param documentKey          The document's key
     * @param replaceSignerOptions Options for the replacement
     * @return If Successful: The ReplaceSignerResult provided by the web service
     */
    public ReplaceSignerResult replaceSigner(String apiKey, UserCredentials userCredentials, String documentKey, ReplaceSignerOptions replaceSignerOptions, List<HeaderProperty> Headers) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "replaceSigner");
        // Mapping for the credentials argument.
        envelope.addMapping("http://api.mellaria", "userCredentials", new UserCredentials().getClass());
        // Mapping for the replacement options, under the same name used for the property below.
        envelope.addMapping("http://api.mellaria", "replaceSignerOptions", new ReplaceSignerOptions().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("documentKey", documentKey);
        // The options are the fourth and last child.
        request.addProperty("replaceSignerOptions", replaceSignerOptions);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            if (Headers != null)
                transport.call("http://api.mellaria/replaceSigner", envelope, Headers);
            else
                transport.call("http://api.mellaria/replaceSigner", envelope);

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // Parses the first child into a ReplaceSignerResult.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new ReplaceSignerResult(rj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Search for documents for the given user matching the supplied search criteria.
     *
     * @param apiKey                     key to validate access to the API
     * @param userCredentials            Credentials of the user
     * @param searchUserDocumentsOptions Options for the SearchUserDocuments
     * @throws Exception the eventHandler is null
     */
    public void searchUserDocumentsAsync(final String apiKey, final UserCredentials userCredentials, final SearchUserDocumentsOptions searchUserDocumentsOptions)
            throws Exception {
        // Guard against a missing handler.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        searchUserDocumentsAsync(apiKey, userCredentials, searchUserDocumentsOptions, null);
    }

    public void searchUserDocumentsAsync(final String apiKey, final UserCredentials userCredentials, final SearchUserDocumentsOptions searchUserDocumentsOptions, final List<HeaderProperty> Headers)
            throws Exception {
        // Reports a non-null GetDocumentsForUserResult as searchUserDocuments, the same result
        // type getUserDocuments returns.
        new AsyncTask<Void, Void, GetDocumentsForUserResult>() {
            @Override
            protected GetDocumentsForUserResult doInBackground(Void... params) {
                return searchUserDocuments(apiKey, userCredentials, searchUserDocumentsOptions, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(GetDocumentsForUserResult result) {
                    eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("searchUserDocuments", result);
            }

        }.execute();
    }

    /**
     * Search for documents for the given user matching the supplied search criteria.
     *
     * @param apiKey                     key to validate access to the API
     * @param userCredentials            Credentials of the user
     * @param searchUserDocumentsOptions Options for the SearchUserDocuments
     * @return If Successful: The GetDocumentsForUserResult provided by the web service
     */
    public GetDocumentsForUserResult searchUserDocuments(String apiKey, UserCredentials userCredentials, SearchUserDocumentsOptions searchUserDocumentsOptions) {
        // No headers.
        return searchUserDocuments(apiKey, userCredentials, searchUserDocumentsOptions, null);
    }


    /*
     * SOAP client for the api.mellaria namespace. Each operation has a blocking form, with or without
     * extra HTTP headers, and an Async form that runs the blocking form on an AsyncTask and reports to
     * eventHandler. Blocking forms return null on a SOAP fault, an empty response or any exception.
     * Only the fault and exception cases are also passed to eventHandler, and only if it is set.
     */
	// searchUserDocuments
	@SuppressWarnings("unchecked")
	public GetDocumentsForUserResult searchUserDocuments(String apiKey, UserCredentials userCredentials, SearchUserDocumentsOptions options, List<HeaderProperty> headers)
    {
        // SoapSerializationEnvelope.VER11 is the same constant as SoapEnvelope.VER11, inherited by
        // the subclass.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "searchUserDocuments");

        envelope.addMapping("http://api.mellaria", "userCredentials", (new UserCredentials()).getClass());
        // The options class is mapped under options, the name the property below uses.
        envelope.addMapping("http://api.mellaria", "options", (new SearchUserDocumentsOptions()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);

		// Holds the response element only in the success branch.
		SoapObject response = null;
		try
		{
			if(headers != null)  androidHttpTransport.call("http://api.mellaria/searchUserDocuments", envelope, headers);
			else  androidHttpTransport.call("http://api.mellaria/searchUserDocuments", envelope);

			Object retObj = envelope.bodyIn;
			if (retObj instanceof SoapFault)
			{
				SoapFault fault = (SoapFault)retObj;
				Exception ex = new Exception(fault.faultstring);
				if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(ex);
			}
			else
			{
				// Assumes the non-fault body is a SoapObject.
				response = (SoapObject)retObj;
				if(response.getPropertyCount() > 0)
		        {
					Object j = response.getProperty(0);
		         	GetDocumentsForUserResult result = new GetDocumentsForUserResult((SoapObject)j);
		         	return result;
                }
				// An empty response returns null here, without going through the catch or the
				// handler.
				return null;
	         }
		}
		catch (Exception e)
		{
			if(eventHandler != null)  eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}

		// Reached after a fault or an exception.
		return null;
    }

	// sendDocumentAsync
    public void sendDocumentAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo) throws Exception
	{
		// Throws without a handler; otherwise delegates with null headers.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendDocumentAsync(apiKey, senderInfo, documentCreationInfo, null);
	}


	@SuppressWarnings("unchecked")
    public void sendDocumentAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final List<HeaderProperty> headers) throws Exception
    {
        // The result type is VectorDocumentKey, reported as sendDocument.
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
				return sendDocument(apiKey, senderInfo, documentCreationInfo, headers);
			}


			@Override
			protected void onPostExecute(VectorDocumentKey result)
			{
				eventHandler.Wsdl2CodeEndedRequest();
				// A null VectorDocumentKey is not reported through Wsdl2CodeFinished.
				if(result != null)  eventHandler.Wsdl2CodeFinished("sendDocument", result);
			}
		}.execute();
    }
	// sendDocument
	public VectorDocumentKey sendDocument(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo)
	{
		// No headers.
		return sendDocument(apiKey, senderInfo, documentCreationInfo, null);
	}
	/**
	 * Sends apiKey, a SenderInfo and a DocumentCreationInfo and returns the VectorDocumentKey
	 * parsed from the first response child. Returns null on a fault, an exception or an empty
	 * response.
	 */
	@SuppressWarnings("unchecked")
	public VectorDocumentKey sendDocument(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "sendDocument");

        // Mappings for the two structured arguments.
        envelope.addMapping("http://api.mellaria", "senderInfo", (new SenderInfo()).getClass());
        envelope.addMapping("http://api.mellaria", "documentCreationInfo", (new DocumentCreationInfo()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        // documentCreationInfo is the last child.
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
		         	// The first child is cast to SoapObject inside the constructor call; a
		         	// primitive child throws and is caught.
		         	VectorDocumentKey result = new VectorDocumentKey((SoapObject)j);
		         	return result;
                }
				// An empty response returns null directly.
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
		// The short overload calls its options argument options; it is passed on unchanged.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendDocumentInteractiveAsync(apiKey, senderInfo, documentCreationInfo, options, null);
	}


	/**
	 * Reports a non-null SendDocumentInteractiveResult as sendDocumentInteractive.
	 */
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
				// Runs on the worker thread.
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
		// No headers.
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
        // Three mappings, one per structured argument.
        envelope.addMapping("http://api.mellaria", "sendDocumentInteractiveOptions", (new SendDocumentInteractiveOptions()).getClass());

        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        request.addProperty("documentCreationInfo", documentCreationInfo);
        // The interactive options are the fourth child.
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
		         	// Parses the first child into a SendDocumentInteractiveResult.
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
		// Guard against a missing handler.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendDocumentMegaSignAsync(apiKey, senderInfo, documentCreationInfo, null);
	}


	@SuppressWarnings("unchecked")
    public void sendDocumentMegaSignAsync(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final List<HeaderProperty> headers) throws Exception
    {
        // Reports a non-null SendDocumentMegaSignResult as sendDocumentMegaSign.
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
		// No headers.
		return sendDocumentMegaSign(apiKey, senderInfo, documentCreationInfo, null);
	}
	@SuppressWarnings("unchecked")
	public SendDocumentMegaSignResult sendDocumentMegaSign(String apiKey, SenderInfo senderInfo, DocumentCreationInfo documentCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // Same arguments and mappings as sendDocument; only the operation name and the result type
        // differ.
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
		         	// The first child becomes the SendDocumentMegaSignResult.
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
		// Guard against a missing handler.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else sendReminderAsync(apiKey, documentKey, comment, null);
	}


	@SuppressWarnings("unchecked")
    public void sendReminderAsync(final String apiKey, final String documentKey, final String comment, final List<HeaderProperty> headers) throws Exception
    {
        // Reports a non-null SendReminderResult as sendReminder.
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
		// No headers.
		return sendReminder(apiKey, documentKey, comment, null);
	}
	@SuppressWarnings("unchecked")
	public SendReminderResult sendReminder(String apiKey, String documentKey, String comment, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // Three strings and no mapping.
        SoapObject request = new SoapObject("http://api.mellaria", "sendReminder");

        request.addProperty("apiKey", apiKey);
        request.addProperty("documentKey", documentKey);
        // The comment text is sent as given.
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
		         	// The first child is parsed into a SendReminderResult.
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
		// Guard against a missing handler.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else testEchoFileAsync(apiKey, file, null);
	}


	@SuppressWarnings("unchecked")
    public void testEchoFileAsync(final String apiKey, final VectorByte file, final List<HeaderProperty> headers) throws Exception
    {
        // The echoed content comes back as a VectorByte and is reported as testEchoFile.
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
		// No headers.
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
        // file is sent as the string its toString returns. It must not be null: this line sits
        // outside the try, so a null would throw to the caller instead of reaching the handler.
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
					// The echoed value is read as a SoapPrimitive, as in getLatestDocument.
					SoapPrimitive j = (SoapPrimitive)response.getProperty(0);
		         	// The VectorByte is built from the primitive text.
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
		// Guard against a missing handler.
		if (eventHandler == null)  throw  new Exception("Async Methods Requires IWsdl2CodeEvents");
		else testPingAsync(apiKey, null);
	}


	@SuppressWarnings("unchecked")
    public void testPingAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        // Reports a non-null Pong as testPing.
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
		// No headers.
		return testPing(apiKey, null);
	}
	@SuppressWarnings("unchecked")
	public Pong testPing(String apiKey, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // apiKey is the only argument sent.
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
		         	// The first child is parsed into a Pong.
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

		// Null after a fault or an exception.
		return null;
    }


    /*
     * SOAP client for the document service. Every operation comes as a blocking call and an AsyncTask
     * wrapper. Faults are reported through eventHandler and the blocking call returns null, so without
     * a handler a null result cannot be told apart from an empty response.
     */
    //region cancelDocumentAsync
    public void cancelDocumentAsync(final String apiKey, final String documentKey, final String comment, final boolean notifySigner) throws Exception {
        // The check is turned around from the earlier Async forms: delegate and return when a
        // handler is set, otherwise fall through to the throw.
        if (eventHandler != null) {
            this.cancelDocumentAsync(apiKey, documentKey, comment, notifySigner, null);
            return;
        }
        // Reached only when no handler is set.
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void cancelDocumentAsync(final String apiKey, final String documentKey, final String comment, final boolean notifySigner, final List<HeaderProperty> headers) throws Exception {
        // Silences the lint warning about a non-static AsyncTask holding its enclosing object; the
        // task does keep this service reachable until it ends.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, CancelDocumentResult> task = new AsyncTask<Void, Void, CancelDocumentResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected CancelDocumentResult doInBackground(Void... voids) {
                return cancelDocument(apiKey, documentKey, comment, notifySigner, headers);
            }

            @Override
            protected void onPostExecute(CancelDocumentResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("cancelDocument", data);
                }
            }
        };
        // Started on the calling thread, which must be the main thread.
        task.execute();
    }
    //endregion

    //region cancelDocument
    public CancelDocumentResult cancelDocument(String apiKey, String documentKey, String comment, boolean notifySigner) {
        // No headers.
        return cancelDocument(apiKey, documentKey, comment, notifySigner, null);
    }

    /**
     * Sends apiKey, documentKey, a comment and the notifySigner flag and returns the
     * CancelDocumentResult parsed from the first response child, or null.
     */
    public CancelDocumentResult cancelDocument(String apiKey, String documentKey, String comment, boolean notifySigner, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // The request is built only from strings and a boolean, so no mapping is registered.
        SoapObject _cancelDocument = new SoapObject("http://api.mellaria", "cancelDocument");

        _cancelDocument.addProperty("apiKey", apiKey);

        _cancelDocument.addProperty("documentKey", documentKey);

        _cancelDocument.addProperty("comment", comment);

        // The flag is autoboxed and written as true or false.
        _cancelDocument.addProperty("notifySigner", notifySigner);

        envelope.setOutputSoapObject(_cancelDocument);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/cancelDocument", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/cancelDocument", envelope);

            Object retObj = envelope.bodyIn;
            // Fully qualified, but it is the same SoapFault class imported above.
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {

                    // The first child, cast to SoapObject, becomes the result.
                    SoapObject II = (SoapObject) result.getProperty(0);
                    return new CancelDocumentResult(II);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    //endregion

    //region createAccountAsync
    public void createAccountAsync(final String apiKey, final UserCreationInfo userCreationInfo, final AccountCreationInfo accountCreationInfo) throws Exception {
        // Delegate and return when a handler is set; otherwise throw.
        if (eventHandler != null) {
            this.createAccountAsync(apiKey, userCreationInfo, accountCreationInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createAccountAsync(final String apiKey, final UserCreationInfo userCreationInfo, final AccountCreationInfo accountCreationInfo, final List<HeaderProperty> headers) throws Exception {
        // Same lint suppression; the task reports a non-null CreateAccountResult as createAccount.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, CreateAccountResult> task = new AsyncTask<Void, Void, CreateAccountResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected CreateAccountResult doInBackground(Void... voids) {
                return createAccount(apiKey, userCreationInfo, accountCreationInfo, headers);
            }

            @Override
            protected void onPostExecute(CreateAccountResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("createAccount", data);
                }
            }
        };
        task.execute();
    }
    //endregion

    //region createAccount
    public CreateAccountResult createAccount(String apiKey, UserCreationInfo userCreationInfo, AccountCreationInfo accountCreationInfo) {
        // No headers.
        return createAccount(apiKey, userCreationInfo, accountCreationInfo, null);
    }

    /**
     * Sends apiKey, a UserCreationInfo and an AccountCreationInfo and returns a
     * CreateAccountResult from the first response child. Returns null on a fault, an exception or
     * an empty response.
     */
    public CreateAccountResult createAccount(String apiKey, UserCreationInfo userCreationInfo, AccountCreationInfo accountCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createAccount = new SoapObject("http://api.mellaria", "createAccount");
        // UserCreationInfo is mapped under userCreationInfo here; createUser maps the same class
        // under userInfo.
        envelope.addMapping("http://api.mellaria", "userCreationInfo", new UserCreationInfo().getClass());
        // Mapping for the account information argument.
        envelope.addMapping("http://api.mellaria", "accountCreationInfo", new AccountCreationInfo().getClass());
        _createAccount.addProperty("apiKey", apiKey);

        _createAccount.addProperty("userCreationInfo", userCreationInfo);

        _createAccount.addProperty("accountCreationInfo", accountCreationInfo);

        envelope.setOutputSoapObject(_createAccount);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/createAccount", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/createAccount", envelope);

            Object retObj = envelope.bodyIn;
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {

                    SoapObject II = (SoapObject) result.getProperty(0);
                    // Parses the first child into a CreateAccountResult.
                    return new CreateAccountResult(II);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    //endregion

    //region createEmbeddedWidgetAsync
    public void createEmbeddedWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetInfo) throws Exception {
        // Guard against a missing handler.
        if (eventHandler != null) {
            this.createEmbeddedWidgetAsync(apiKey, senderInfo, widgetInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createEmbeddedWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetInfo, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null EmbeddedWidgetCreationResult as createEmbeddedWidget.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, EmbeddedWidgetCreationResult> task = new AsyncTask<Void, Void, EmbeddedWidgetCreationResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected EmbeddedWidgetCreationResult doInBackground(Void... voids) {
                return createEmbeddedWidget(apiKey, senderInfo, widgetInfo, headers);
            }

            @Override
            protected void onPostExecute(EmbeddedWidgetCreationResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("createEmbeddedWidget", data);
                }
            }
        };
        task.execute();
    }
    //endregion

    //region createEmbeddedWidget
    public EmbeddedWidgetCreationResult createEmbeddedWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetInfo) {
        // No headers.
        return createEmbeddedWidget(apiKey, senderInfo, widgetInfo, null);
    }

    /**
     * Sends apiKey, a SenderInfo and a WidgetCreationInfo and returns an
     * EmbeddedWidgetCreationResult from the first response child, or null.
     */
    public EmbeddedWidgetCreationResult createEmbeddedWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createEmbeddedWidget = new SoapObject("http://api.mellaria", "createEmbeddedWidget");
        envelope.addMapping("http://api.mellaria", "senderInfo", new SenderInfo().getClass());
        // WidgetCreationInfo is mapped and sent under widgetInfo, the name the other widget
        // operations use for it.
        envelope.addMapping("http://api.mellaria", "widgetInfo", new WidgetCreationInfo().getClass());
        _createEmbeddedWidget.addProperty("apiKey", apiKey);

        _createEmbeddedWidget.addProperty("senderInfo", senderInfo);

        // The widget definition is the last child.
        _createEmbeddedWidget.addProperty("widgetInfo", widgetInfo);

        envelope.setOutputSoapObject(_createEmbeddedWidget);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/createEmbeddedWidget", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/createEmbeddedWidget", envelope);

            Object retObj = envelope.bodyIn;
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {

                    SoapObject II = (SoapObject) result.getProperty(0);
                    // Same result class as personalizeEmbeddedWidget and
                    // createPersonalEmbeddedWidget.
                    return new EmbeddedWidgetCreationResult(II);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    //endregion

    //region createFormAsync
    public void createFormAsync(final String apiKey, final SenderInfo senderInfo, final FormCreationInfo formInfo) throws Exception {
        // Guard against a missing handler.
        if (eventHandler != null) {
            this.createFormAsync(apiKey, senderInfo, formInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createFormAsync(final String apiKey, final SenderInfo senderInfo, final FormCreationInfo formInfo, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null FormCreationResult as createForm.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, FormCreationResult> task = new AsyncTask<Void, Void, FormCreationResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected FormCreationResult doInBackground(Void... voids) {
                return createForm(apiKey, senderInfo, formInfo, headers);
            }

            @Override
            protected void onPostExecute(FormCreationResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("createForm", data);
                }
            }
        };
        task.execute();
    }
    //endregion

    //region createForm
    public FormCreationResult createForm(String apiKey, SenderInfo senderInfo, FormCreationInfo formInfo) {
        // No headers.
        return createForm(apiKey, senderInfo, formInfo, null);
    }

    /**
     * Sends apiKey, a SenderInfo and a FormCreationInfo and returns a FormCreationResult. Returns
     * null on a fault, an exception or an empty response.
     */
    public FormCreationResult createForm(String apiKey, SenderInfo senderInfo, FormCreationInfo formInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createForm = new SoapObject("http://api.mellaria", "createForm");
        envelope.addMapping("http://api.mellaria", "senderInfo", new SenderInfo().getClass());
        // FormCreationInfo is mapped and sent under the name formInfo.
        envelope.addMapping("http://api.mellaria", "formInfo", new FormCreationInfo().getClass());
        _createForm.addProperty("apiKey", apiKey);

        _createForm.addProperty("senderInfo", senderInfo);

        _createForm.addProperty("formInfo", formInfo);

        envelope.setOutputSoapObject(_createForm);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/createForm", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/createForm", envelope);

            Object retObj = envelope.bodyIn;
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {

                    SoapObject II = (SoapObject) result.getProperty(0);
                    // Parses the first child into a FormCreationResult.
                    return new FormCreationResult(II);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    //endregion

    //region createGroupAsync
    public void createGroupAsync(final String apiKey, final String groupName) throws Exception {
        // Guard against a missing handler.
        if (eventHandler != null) {
            this.createGroupAsync(apiKey, groupName, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createGroupAsync(final String apiKey, final String groupName, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null CreateGroupResult as createGroup.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, CreateGroupResult> task = new AsyncTask<Void, Void, CreateGroupResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected CreateGroupResult doInBackground(Void... voids) {
                return createGroup(apiKey, groupName, headers);
            }

            @Override
            protected void onPostExecute(CreateGroupResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("createGroup", data);
                }
            }
        };
        task.execute();
    }
    //endregion

    //region createGroup
    public CreateGroupResult createGroup(String apiKey, String groupName) {
        // No headers.
        return createGroup(apiKey, groupName, null);
    }

    public CreateGroupResult createGroup(String apiKey, String groupName, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        // Only strings, so no mapping.
        SoapObject _createGroup = new SoapObject("http://api.mellaria", "createGroup");

        _createGroup.addProperty("apiKey", apiKey);

        // The group name is sent as given.
        _createGroup.addProperty("groupName", groupName);

        envelope.setOutputSoapObject(_createGroup);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/createGroup", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/createGroup", envelope);

            Object retObj = envelope.bodyIn;
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {

                    SoapObject II = (SoapObject) result.getProperty(0);
                    // The first child becomes the CreateGroupResult.
                    return new CreateGroupResult(II);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    //endregion

    //region createLibraryDocumentAsync
    public void createLibraryDocumentAsync(final String apiKey, final SenderInfo senderInfo, final LibraryDocumentCreationInfo libraryDocumentInfo) throws Exception {
        // Guard against a missing handler.
        if (eventHandler != null) {
            this.createLibraryDocumentAsync(apiKey, senderInfo, libraryDocumentInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createLibraryDocumentAsync(final String apiKey, final SenderInfo senderInfo, final LibraryDocumentCreationInfo libraryDocumentInfo, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null LibraryDocumentCreationResult as createLibraryDocument.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, LibraryDocumentCreationResult> task = new AsyncTask<Void, Void, LibraryDocumentCreationResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected LibraryDocumentCreationResult doInBackground(Void... voids) {
                return createLibraryDocument(apiKey, senderInfo, libraryDocumentInfo, headers);
            }

            @Override
            protected void onPostExecute(LibraryDocumentCreationResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("createLibraryDocument", data);
                }
            }
        };
        task.execute();
    }
    //endregion

    //region createLibraryDocument
    public LibraryDocumentCreationResult createLibraryDocument(String apiKey, SenderInfo senderInfo, LibraryDocumentCreationInfo libraryDocumentInfo) {
        // The short form calls its argument libraryDocumentInfo; the headers overload sends it as
        // libraryDocumentCreationInfo.
        return createLibraryDocument(apiKey, senderInfo, libraryDocumentInfo, null);
    }

    /**
     * Sends apiKey, a SenderInfo and a LibraryDocumentCreationInfo and returns the
     * LibraryDocumentCreationResult from the first response child, or null.
     */
    public LibraryDocumentCreationResult createLibraryDocument(String apiKey, SenderInfo senderInfo, LibraryDocumentCreationInfo libraryDocumentCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createLibraryDocument = new SoapObject("http://api.mellaria", "createLibraryDocument");
        envelope.addMapping("http://api.mellaria", "senderInfo", new SenderInfo().getClass());
        // The mapping name matches the property name used below.
        envelope.addMapping("http://api.mellaria", "libraryDocumentCreationInfo", new LibraryDocumentCreationInfo().getClass());
        _createLibraryDocument.addProperty("apiKey", apiKey);

        _createLibraryDocument.addProperty("senderInfo", senderInfo);

        // The library document definition is the last child.
        _createLibraryDocument.addProperty("libraryDocumentCreationInfo", libraryDocumentCreationInfo);

        envelope.setOutputSoapObject(_createLibraryDocument);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/createLibraryDocument", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/createLibraryDocument", envelope);

            Object retObj = envelope.bodyIn;
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {

                    SoapObject II = (SoapObject) result.getProperty(0);
                    // Parses the first child.
                    return new LibraryDocumentCreationResult(II);
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    //endregion

    //region createLibraryDocumentInteractiveAsync
    public void createLibraryDocumentInteractiveAsync(final String apiKey, final SenderInfo senderInfo, final LibraryDocumentCreationInfo libraryDocumentInfo, final SendDocumentInteractiveOptions options) throws Exception {
        // Guard against a missing handler.
        if (eventHandler != null) {
            this.createLibraryDocumentInteractiveAsync(apiKey, senderInfo, libraryDocumentInfo, options, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createLibraryDocumentInteractiveAsync(final String apiKey, final SenderInfo senderInfo, final LibraryDocumentCreationInfo libraryDocumentInfo, final SendDocumentInteractiveOptions options, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null SendDocumentInteractiveResult as createLibraryDocumentInteractive;
        // sendDocumentInteractive returns the same result type.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, SendDocumentInteractiveResult> task = new AsyncTask<Void, Void, SendDocumentInteractiveResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected SendDocumentInteractiveResult doInBackground(Void... voids) {
                return createLibraryDocumentInteractive(apiKey, senderInfo, libraryDocumentInfo, options, headers);
            }

            @Override
            protected void onPostExecute(SendDocumentInteractiveResult data) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (data != null) {
                    eventHandler.Wsdl2CodeFinished("createLibraryDocumentInteractive", data);
                }
            }
        };
        task.execute();
    }
    //endregion

    //region createLibraryDocumentInteractive
    public SendDocumentInteractiveResult createLibraryDocumentInteractive(String apiKey, SenderInfo senderInfo, LibraryDocumentCreationInfo libraryDocumentInfo, SendDocumentInteractiveOptions options) {
        // No headers.
        return createLibraryDocumentInteractive(apiKey, senderInfo, libraryDocumentInfo, options, null);
    }
    //endregion


    public SendDocumentInteractiveResult createLibraryDocumentInteractive(String apiKey, SenderInfo senderInfo, LibraryDocumentCreationInfo libraryDocumentCreationInfo, SendDocumentInteractiveOptions sendDocumentInteractiveOptions, List<HeaderProperty> customExtraHeaders)
    {
        // Same SOAP 1.1 setup as the other operations, with the envelope named rpc.
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        rpc.implicitTypes = true;
        rpc.dotNet = true;
        // The namespace string also builds the SOAPAction below, by appending a slash and the
        // operation name.
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"createLibraryDocumentInteractive");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"senderInfo",new SenderInfo().getClass());
        rpc.addMapping(partSpace,"libraryDocumentCreationInfo",new LibraryDocumentCreationInfo().getClass());
        // Three mappings, one per structured argument.
        rpc.addMapping(partSpace,"sendDocumentInteractiveOptions",new SendDocumentInteractiveOptions().getClass());

        request.addProperty("apiKey",apiKey);
        request.addProperty("senderInfo",senderInfo);
        request.addProperty("libraryDocumentCreationInfo",libraryDocumentCreationInfo);
        request.addProperty("sendDocumentInteractiveOptions",sendDocumentInteractiveOptions);

        rpc.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            // The action works out to the namespace followed by /createLibraryDocumentInteractive,
            // the same form as the literal actions elsewhere.
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "createLibraryDocumentInteractive", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "createLibraryDocumentInteractive", rpc);

            // Holds first the response element and then its first child.
            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // result now holds the first child, which is passed to the
                    // SendDocumentInteractiveResult constructor.
                    result = (SoapObject) result.getProperty(0);
                    //here mapping result to own
                    return new SendDocumentInteractiveResult(result);
                }
            }
        }
        catch (Exception e) {
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //Async Methods
    public void createPersonalEmbeddedWidgetAsync(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) throws Exception {
        // The local copy is used only for the null check; the task later reads the field itself.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createPersonalEmbeddedWidgetAsync(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createPersonalEmbeddedWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetCreationInfo, final WidgetPersonalizationInfo widgetPersonalizationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
        // The callbacks without @Override still override AsyncTask's methods. A non-null
        // EmbeddedWidgetCreationResult is reported as createPersonalEmbeddedWidget.
        new AsyncTask<Void, Void, EmbeddedWidgetCreationResult>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected EmbeddedWidgetCreationResult doInBackground(Void... unused) {
                return createPersonalEmbeddedWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, customExtraHeaders);
            }
            protected void onPostExecute(EmbeddedWidgetCreationResult result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("createPersonalEmbeddedWidget", result);
            }
        }.execute();
    }

    /**
     * No headers.
     */
    public EmbeddedWidgetCreationResult createPersonalEmbeddedWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) {
        return createPersonalEmbeddedWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
    }

    /**
     * Sends apiKey, a SenderInfo, a WidgetCreationInfo and a WidgetPersonalizationInfo and returns
     * an EmbeddedWidgetCreationResult from the first response child, or null.
     */
    public EmbeddedWidgetCreationResult createPersonalEmbeddedWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo, List<HeaderProperty> customExtraHeaders)
    {
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        rpc.implicitTypes = true;
        rpc.dotNet = true;
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"createPersonalEmbeddedWidget");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"senderInfo",new SenderInfo().getClass());
        // Same name as in createEmbeddedWidget.
        rpc.addMapping(partSpace,"widgetInfo",new WidgetCreationInfo().getClass());
        // Same personalization mapping as personalizeEmbeddedWidget.
        rpc.addMapping(partSpace,"personalizationInfo",new WidgetPersonalizationInfo().getClass());

        request.addProperty("apiKey",apiKey);
        request.addProperty("senderInfo",senderInfo);
        // The Java argument is widgetCreationInfo, but the element name is widgetInfo, as
        // registered above.
        request.addProperty("widgetInfo",widgetCreationInfo);
        request.addProperty("personalizationInfo",widgetPersonalizationInfo);

        rpc.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "createPersonalEmbeddedWidget", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "createPersonalEmbeddedWidget", rpc);

            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // The first child becomes the result.
                    result = (SoapObject) result.getProperty(0);
                    //here mapping result to own
                    return new EmbeddedWidgetCreationResult(result);
                }
            }
        }
        catch (Exception e) {
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    public void createPersonalUrlWidgetAsync(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) throws Exception {
        // The local copy is used only for the check.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createPersonalUrlWidgetAsync(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createPersonalUrlWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetCreationInfo, final WidgetPersonalizationInfo widgetPersonalizationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
        // Reports a non-null UrlWidgetCreationResult as createPersonalUrlWidget.
        new AsyncTask<Void, Void, UrlWidgetCreationResult>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected UrlWidgetCreationResult doInBackground(Void... unused) {
                return createPersonalUrlWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, customExtraHeaders);
            }
            protected void onPostExecute(UrlWidgetCreationResult result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("createPersonalUrlWidget", result);
            }
        }.execute();
    }

    /**
     * No headers.
     */
    public UrlWidgetCreationResult createPersonalUrlWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) {
        return createPersonalUrlWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
    }

    /**
     * Same arguments and mappings as createPersonalEmbeddedWidget, but returns a
     * UrlWidgetCreationResult. Returns null on failure or an empty response.
     */
    public UrlWidgetCreationResult createPersonalUrlWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo, List<HeaderProperty> customExtraHeaders)
    {
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        rpc.implicitTypes = true;
        rpc.dotNet = true;
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"createPersonalUrlWidget");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"senderInfo",new SenderInfo().getClass());
        rpc.addMapping(partSpace,"widgetInfo",new WidgetCreationInfo().getClass());
        // The personalizationInfo mapping, as in personalizeUrlWidget.
        rpc.addMapping(partSpace,"personalizationInfo",new WidgetPersonalizationInfo().getClass());

        request.addProperty("apiKey",apiKey);
        request.addProperty("senderInfo",senderInfo);
        request.addProperty("widgetInfo",widgetCreationInfo);
        request.addProperty("personalizationInfo",widgetPersonalizationInfo);

        rpc.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "createPersonalUrlWidget", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "createPersonalUrlWidget", rpc);

            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // Parses the first child.
                    result = (SoapObject) result.getProperty(0);
                    //here mapping result to own
                    return new UrlWidgetCreationResult(result);
                }
            }
        }
        catch (Exception e) {
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    public void createUrlWidgetAsync(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo) throws Exception {
        // Guard against a missing handler.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createUrlWidgetAsync(apiKey, senderInfo, widgetCreationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createUrlWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetCreationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
        // Reports a non-null UrlWidgetCreationResult as createUrlWidget.
        new AsyncTask<Void, Void, UrlWidgetCreationResult>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected UrlWidgetCreationResult doInBackground(Void... unused) {
                return createUrlWidget(apiKey, senderInfo, widgetCreationInfo, customExtraHeaders);
            }
            protected void onPostExecute(UrlWidgetCreationResult result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("createUrlWidget", result);
            }
        }.execute();
    }

    /**
     * No headers.
     */
    public UrlWidgetCreationResult createUrlWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo) {
        return createUrlWidget(apiKey, senderInfo, widgetCreationInfo, null);
    }

    /**
     * Sends apiKey, a SenderInfo and a WidgetCreationInfo and returns a UrlWidgetCreationResult,
     * or null.
     */
    public UrlWidgetCreationResult createUrlWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, List<HeaderProperty> customExtraHeaders)
    {
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        rpc.implicitTypes = true;
        rpc.dotNet = true;
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"createUrlWidget");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"senderInfo",new SenderInfo().getClass());
        // Two mappings; this operation sends no personalization.
        rpc.addMapping(partSpace,"widgetInfo",new WidgetCreationInfo().getClass());

        request.addProperty("apiKey",apiKey);
        request.addProperty("senderInfo",senderInfo);
        request.addProperty("widgetInfo",widgetCreationInfo);

        rpc.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "createUrlWidget", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "createUrlWidget", rpc);

            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // Parses the first child.
                    result = (SoapObject) result.getProperty(0);
                    //here mapping result to own
                    return new UrlWidgetCreationResult(result);
                }
            }
        }
        catch (Exception e) {
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    public void createUserAsync(String apiKey, UserCreationInfo userCreationInfo) throws Exception {
        // Guard against a missing handler.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createUserAsync(apiKey, userCreationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createUserAsync(final String apiKey, final UserCreationInfo userCreationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
        // The task result is a plain String, reported as createUser.
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected String doInBackground(Void... unused) {
                return createUser(apiKey, userCreationInfo, customExtraHeaders);
            }
            protected void onPostExecute(String result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                // createUser returns an empty string rather than null after a fault or an
                // exception, so this check passes then too. The handler gets
                // Wsdl2CodeFinishedWithException from the worker, then Wsdl2CodeEndedRequest, then
                // Wsdl2CodeFinished with an empty string.
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("createUser", result);
            }
        }.execute();
    }

    /**
     * No headers.
     */
    public String createUser(String apiKey, UserCreationInfo userCreationInfo) {
        return createUser(apiKey, userCreationInfo, null);
    }

    /**
     * Returns the text of the first response child. Returns an empty string after a fault, an
     * exception, an empty response, or a child that is neither a SoapPrimitive nor a String.
     */
    public String createUser(String apiKey, UserCreationInfo userCreationInfo, List<HeaderProperty> customExtraHeaders)
    {
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        rpc.implicitTypes = true;
        rpc.dotNet = true;
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"createUser");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"userInfo",new UserCreationInfo().getClass());

        request.addProperty("apiKey",apiKey);
        // UserCreationInfo is sent under userInfo, the name mapped above.
        request.addProperty("userInfo",userCreationInfo);

        rpc.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "createUser", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "createUser", rpc);

            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // The child is read as an Object because it may be primitive text.
                    Object result1 = result.getProperty(0);
                    // An exact class match, so a subclass of SoapPrimitive skips this branch and
                    // falls to the String check. A child holding the text abc arrives as a
                    // SoapPrimitive and comes back as abc.
                    if (result1 != null && result1.getClass().equals(SoapPrimitive.class))
                        return ((SoapPrimitive) result1).toString();
                    else if (result1 != null && result1 instanceof String)
                        return (String)result1;
                }
            }
        }
        catch (Exception e) {
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        // Reached after a fault, an exception or an unusable child.
        return "";
    }
    public void delegateSigningAsync(String apiKey, UserCredentials userCreds, String documentKey, DelegateSigningOptions delegateOptions) throws Exception {
        // The local copy is used only for the check.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            delegateSigningAsync(apiKey, userCreds, documentKey, delegateOptions, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void delegateSigningAsync(final String apiKey, final UserCredentials userCreds, final String documentKey, final DelegateSigningOptions delegateOptions, final List<HeaderProperty> customExtraHeaders) throws Exception {
        // Reports a non-null DelegateSigningResult as delegateSigning.
        new AsyncTask<Void, Void, DelegateSigningResult>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected DelegateSigningResult doInBackground(Void... unused) {
                return delegateSigning(apiKey, userCreds, documentKey, delegateOptions, customExtraHeaders);
            }
            protected void onPostExecute(DelegateSigningResult result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("delegateSigning", result);
            }
        }.execute();
    }

    /**
     * No headers.
     */
    public DelegateSigningResult delegateSigning(String apiKey, UserCredentials userCreds, String documentKey, DelegateSigningOptions delegateOptions) {
        return delegateSigning(apiKey, userCreds, documentKey, delegateOptions, null);
    }

    /**
     * Sends apiKey, a UserCredentials, documentKey and a DelegateSigningOptions and returns the
     * DelegateSigningResult from the first response child, or null.
     */
    public DelegateSigningResult delegateSigning(String apiKey, UserCredentials userCreds, String documentKey, DelegateSigningOptions delegateOptions, List<HeaderProperty> customExtraHeaders)
    {
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        rpc.implicitTypes = true;
        rpc.dotNet = true;
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"delegateSigning");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"userCredentials",new UserCredentials().getClass());
        // The options are mapped and sent under delegateSigningOptions, not options.
        rpc.addMapping(partSpace,"delegateSigningOptions",new DelegateSigningOptions().getClass());

        request.addProperty("apiKey",apiKey);
        request.addProperty("userCredentials",userCreds);
        request.addProperty("documentKey",documentKey);
        // The options are the last of four children.
        request.addProperty("delegateSigningOptions",delegateOptions);

        rpc.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "delegateSigning", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "delegateSigning", rpc);

            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // Parses the first child.
                    result = (SoapObject) result.getProperty(0);
                    //here mapping result to own
                    return new DelegateSigningResult(result);
                }
            }
        }
        catch (Exception e) {
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }
    public void deleteGroupAsync(String apiKey, String groupKey) throws Exception {
        // Guard against a missing handler.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            deleteGroupAsync(apiKey, groupKey, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void deleteGroupAsync(final String apiKey, final String groupKey, final List<HeaderProperty> customExtraHeaders) throws Exception {
        // Reports a non-null DeleteGroupResult as deleteGroup.
        new AsyncTask<Void, Void, DeleteGroupResult>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected DeleteGroupResult doInBackground(Void... unused) {
                return deleteGroup(apiKey, groupKey, customExtraHeaders);
            }
            protected void onPostExecute(DeleteGroupResult result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("deleteGroup", result);
            }
        }.execute();
    }

    /**
     * No headers.
     */
    public DeleteGroupResult deleteGroup(String apiKey, String groupKey) {
        return deleteGroup(apiKey, groupKey, null);
    }

    /*
     * Client for the MellaRia document SOAP service. Each operation comes in two forms. The
     * synchronous form returns the parsed result, or null. The Async form runs that call on an
     * AsyncTask and reports to eventHandler. Set url and timeOut before calling anything.
     */
    /**
     * Delete the group with the matching groupKey.
     */
	public DeleteGroupResult deleteGroup(String apiKey, String groupKey, List<HeaderProperty> headers )
	{
		// Sends apiKey and groupKey and returns a DeleteGroupResult from the first response child,
		// or null. The literal 110 is ksoap2's value of SoapEnvelope.VER11, so this is the same
		// SOAP 1.1 envelope as elsewhere.
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","deleteGroup");
		request.addProperty("apiKey",apiKey);
		// groupKey is the second and last child; no mapping is needed.
		request.addProperty("groupKey",groupKey);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/deleteGroup",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/deleteGroup",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					// Read as an Object, then cast to SoapObject; a primitive child throws and is
					// caught.
					Object obj = result.getProperty(0);
					SoapObject j =(SoapObject) obj;
					DeleteGroupResult resultVariable =new DeleteGroupResult(j);
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls deliverDocument in the background and reports the result to the event handler.
     */
    public void deliverDocumentAsync(final String apiKey, final FileInfo fileInfo) throws Exception
    {
        // Guard against a missing handler.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.deliverDocumentAsync( apiKey, fileInfo, null);
    }
     public void deliverDocumentAsync(final String apiKey, final FileInfo fileInfo, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// Reports a non-null DeliverDocumentResult as deliverDocument.
		new AsyncTask<Void, Void, DeliverDocumentResult>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected DeliverDocumentResult doInBackground( Void... params ) {
				return deliverDocument( apiKey ,  fileInfo , headers );
			}
			@Override
			protected void onPostExecute( final DeliverDocumentResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "deliverDocument",result);
			}
		}.execute();
    }
    /**
     * Sends the file info to the deliverDocument operation.
     */
	public DeliverDocumentResult deliverDocument( String apiKey , FileInfo fileInfo) {
		// No headers.
		return this.deliverDocument( apiKey, fileInfo, null);
	}
	/**
	 * Sends apiKey and a FileInfo and returns the DeliverDocumentResult from the first response
	 * child. Returns null on a fault, an exception or an empty response.
	 */
	public DeliverDocumentResult deliverDocument(String apiKey, FileInfo fileInfo, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","deliverDocument");
		// Maps FileInfo under fileInfo.
		envelope.addMapping("http://api.mellaria", "fileInfo", new FileInfo().getClass());
		request.addProperty("apiKey",apiKey);
		// FileInfo is the second child.
		request.addProperty("fileInfo",fileInfo);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/deliverDocument",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/deliverDocument",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					Object obj = result.getProperty(0);
					// The cast assumes a structured child.
					SoapObject j =(SoapObject) obj;
					DeliverDocumentResult resultVariable =new DeliverDocumentResult(j);
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls disableWidget in the background and reports the result to the event handler.
     */
    public void disableWidgetAsync(final String apiKey, final String documentKey, final DisableWidgetOptions options) throws Exception
    {
        // Guard against a missing handler.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.disableWidgetAsync( apiKey,  documentKey,  options, null);
    }
     public void disableWidgetAsync(final String apiKey, final String documentKey, final DisableWidgetOptions options, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// Reports a non-null DisableWidgetResult as disableWidget.
		new AsyncTask<Void, Void, DisableWidgetResult>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected DisableWidgetResult doInBackground( Void... params ) {
				return disableWidget( apiKey ,  documentKey ,  options , headers );
			}
			@Override
			protected void onPostExecute( final DisableWidgetResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "disableWidget",result);
			}
		}.execute();
    }
    /**
     * Calls the disableWidget operation for the given document key and options.
     */
	public DisableWidgetResult disableWidget( String apiKey ,  String documentKey ,  DisableWidgetOptions options) {
		// No headers.
		return this.disableWidget( apiKey, documentKey,  options, null);
	}
	/**
	 * Sends apiKey, documentKey and a DisableWidgetOptions and returns the DisableWidgetResult
	 * from the first response child, or null.
	 */
	public DisableWidgetResult disableWidget(String apiKey,  String documentKey,  DisableWidgetOptions options, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","disableWidget");
		// DisableWidgetOptions is mapped under options. Several other operations map their own
		// option classes to that name, each on its own envelope.
		envelope.addMapping("http://api.mellaria", "options", new DisableWidgetOptions().getClass());
		request.addProperty("apiKey",apiKey);
		request.addProperty("documentKey",documentKey);
		request.addProperty("options",options);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/disableWidget",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/disableWidget",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					Object obj = result.getProperty(0);
					// The first child becomes the result.
					SoapObject j =(SoapObject) obj;
					DisableWidgetResult resultVariable =new DisableWidgetResult(j);
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls enableWidget in the background and reports the result to the event handler.
     */
    public void enableWidgetAsync(final String apiKey, final String documentKey, final EnableWidgetOptions options) throws Exception
    {
        // Guard against a missing handler.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.enableWidgetAsync( apiKey,  documentKey,  options, null);
    }
     public void enableWidgetAsync(final String apiKey, final String documentKey, final EnableWidgetOptions options, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// Reports a non-null EnableWidgetResult as enableWidget.
		new AsyncTask<Void, Void, EnableWidgetResult>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected EnableWidgetResult doInBackground( Void... params ) {
				return enableWidget( apiKey ,  documentKey ,  options , headers );
			}
			@Override
			protected void onPostExecute( final EnableWidgetResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "enableWidget",result);
			}
		}.execute();
    }
    /**
     * Calls the enableWidget operation for the given document key and options.
     */
	public EnableWidgetResult enableWidget( String apiKey ,  String documentKey ,  EnableWidgetOptions options) {
		// No headers.
		return this.enableWidget( apiKey, documentKey,  options, null);
	}
	/**
	 * Mirrors disableWidget, with EnableWidgetOptions in and EnableWidgetResult out.
	 */
	public EnableWidgetResult enableWidget(String apiKey,  String documentKey,  EnableWidgetOptions options, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","enableWidget");
		// Maps EnableWidgetOptions under options, on this envelope only.
		envelope.addMapping("http://api.mellaria", "options", new EnableWidgetOptions().getClass());
		request.addProperty("apiKey",apiKey);
		request.addProperty("documentKey",documentKey);
		request.addProperty("options",options);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/enableWidget",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/enableWidget",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					Object obj = result.getProperty(0);
					// Parses the first child.
					SoapObject j =(SoapObject) obj;
					EnableWidgetResult resultVariable =new EnableWidgetResult(j);
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls getAuditTrail in the background and reports the result to the event handler.
     */
    public void getAuditTrailAsync(final String apiKey, final String documentKey) throws Exception
    {
        // Guard against a missing handler.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getAuditTrailAsync( apiKey,  documentKey, null);
    }
     public void getAuditTrailAsync(final String apiKey, final String documentKey, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// Reports a non-null AuditTrailResult as getAuditTrail.
		new AsyncTask<Void, Void, AuditTrailResult>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected AuditTrailResult doInBackground( Void... params ) {
				return getAuditTrail( apiKey ,  documentKey , headers );
			}
			@Override
			protected void onPostExecute( final AuditTrailResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "getAuditTrail",result);
			}
		}.execute();
    }
    /**
     * Requests the audit trail of the document with the given key.
     */
	public AuditTrailResult getAuditTrail( String apiKey ,  String documentKey) {
		// No headers.
		return this.getAuditTrail( apiKey, documentKey, null);
	}
	/**
	 * Sends apiKey and documentKey and returns an AuditTrailResult from the first response child,
	 * or null.
	 */
	public AuditTrailResult getAuditTrail(String apiKey,  String documentKey, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","getAuditTrail");
		request.addProperty("apiKey",apiKey);
		// Two strings, no mapping.
		request.addProperty("documentKey",documentKey);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/getAuditTrail",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/getAuditTrail",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					Object obj = result.getProperty(0);
					SoapObject j =(SoapObject) obj;
					// Parses the first child.
					AuditTrailResult resultVariable =new AuditTrailResult(j);
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls getComposeDocumentUrl in the background and reports the result to the event handler.
     */
    public void getComposeDocumentUrlAsync(final String accessToken, final ComposeDocumentInfo composeDocumentInfo) throws Exception
    {
        // Guard against a missing handler; this operation takes an access token.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getComposeDocumentUrlAsync( accessToken,  composeDocumentInfo, null);
    }
     public void getComposeDocumentUrlAsync(final String accessToken, final ComposeDocumentInfo composeDocumentInfo, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// Reports a non-null GetComposeDocumentUrlResult as getComposeDocumentUrl.
		new AsyncTask<Void, Void, GetComposeDocumentUrlResult>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected GetComposeDocumentUrlResult doInBackground( Void... params ) {
				return getComposeDocumentUrl( accessToken ,  composeDocumentInfo , headers );
			}
			@Override
			protected void onPostExecute( final GetComposeDocumentUrlResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "getComposeDocumentUrl",result);
			}
		}.execute();
    }
    /**
     * Requests a compose document URL for the given compose document info.
     */
	public GetComposeDocumentUrlResult getComposeDocumentUrl( String accessToken ,  ComposeDocumentInfo composeDocumentInfo) {
		// No headers.
		return this.getComposeDocumentUrl( accessToken, composeDocumentInfo, null);
	}
	/**
	 * Sends accessToken and a ComposeDocumentInfo and returns a GetComposeDocumentUrlResult from
	 * the first response child, or null.
	 */
	public GetComposeDocumentUrlResult getComposeDocumentUrl(String accessToken,  ComposeDocumentInfo composeDocumentInfo, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","getComposeDocumentUrl");
		// Maps ComposeDocumentInfo under composeDocumentInfo.
		envelope.addMapping("http://api.mellaria", "composeDocumentInfo", new ComposeDocumentInfo().getClass());
			// Registers ksoap2's marshal for float, double and BigDecimal values with this
			// envelope so such values in the request can be written; only this operation registers
			// it.
			new MarshalFloat().register(envelope);
		// The first property is accessToken, not apiKey.
		request.addProperty("accessToken",accessToken);
		request.addProperty("composeDocumentInfo",composeDocumentInfo);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/getComposeDocumentUrl",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/getComposeDocumentUrl",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					Object obj = result.getProperty(0);
					SoapObject j =(SoapObject) obj;
					// Parses the first child.
					GetComposeDocumentUrlResult resultVariable =new GetComposeDocumentUrlResult(j);
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls getDocumentByVersion in the background and reports the result to the event handler.
     */
    public void getDocumentByVersionAsync(final String apiKey, final String versionKey) throws Exception
    {
        // Guard against a missing handler.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getDocumentByVersionAsync( apiKey,  versionKey, null);
    }
     public void getDocumentByVersionAsync(final String apiKey, final String versionKey, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// The result is a VectorByte, reported as getDocumentByVersion.
		new AsyncTask<Void, Void, VectorByte>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected VectorByte doInBackground( Void... params ) {
				return getDocumentByVersion( apiKey ,  versionKey , headers );
			}
			@Override
			protected void onPostExecute( final VectorByte result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "getDocumentByVersion",result);
			}
		}.execute();
    }
    /**
     * Requests the document bytes for the given version key.
     */
	public VectorByte getDocumentByVersion( String apiKey , String versionKey) {
		// No headers.
		return this.getDocumentByVersion( apiKey, versionKey, null);
	}
	/**
	 * Sends apiKey and versionKey and returns that version's content as a VectorByte. Returns null
	 * on a fault, an exception or an empty response.
	 */
	public VectorByte getDocumentByVersion(String apiKey, String versionKey, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","getDocumentByVersion");
		request.addProperty("apiKey",apiKey);
		// versionKey names the version; it is the second child.
		request.addProperty("versionKey",versionKey);
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			if(headers !=null){
				androidHttpTransport.call( "http://api.mellaria/getDocumentByVersion",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/getDocumentByVersion",envelope);
			}
			Object retObj =envelope.bodyIn;
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				SoapObject result=(SoapObject)retObj;
				if (result.getPropertyCount() > 0){
					 Object inner = result.getProperty(0);
					 // The child is text, so it is cast to SoapPrimitive, as in getLatestDocument.
					 SoapPrimitive j = (SoapPrimitive)inner;
					// The VectorByte is built from the primitive; a structured child would already
					// have failed the cast above.
					VectorByte resultVariable = new VectorByte(j);
					
					return resultVariable;
				}
			}
		}catch (Exception e) {
			if(this.eventHandler !=null)
				 this.eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		} 
		return null;
	}
    /**
     * Calls getDocumentEventsForUser in the background and reports the result to the event handler.
     */
    public void getDocumentEventsForUserAsync(final String apiKey, final UserCredentials userCredentials, final DocumentEventsForUserOptions options) throws Exception
    {
        // Guard against a missing handler.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getDocumentEventsForUserAsync( apiKey,  userCredentials,  options, null);
    }
     public void getDocumentEventsForUserAsync(final String apiKey, final UserCredentials userCredentials, final DocumentEventsForUserOptions options, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// Reports a non-null GetDocumentEventsForUserResult as getDocumentEventsForUser.
		new AsyncTask<Void, Void, GetDocumentEventsForUserResult>() {
			@Override
			protected void onPreExecute() {
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected GetDocumentEventsForUserResult doInBackground( Void... params ) {
				return getDocumentEventsForUser( apiKey ,  userCredentials ,  options , headers );
			}
			@Override
			protected void onPostExecute( final GetDocumentEventsForUserResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "getDocumentEventsForUser",result);
			}
		}.execute();
    }

    /* 
	* Calls getDocumentEventsForUser without extra headers.
	*/

	public  GetDocumentEventsForUserResult getDocumentEventsForUser(String apiKey,UserCredentials userCredentials, DocumentEventsForUserOptions options) {
		// No headers.
		return getDocumentEventsForUser(apiKey,  userCredentials,  options, null);
	}
	
		/**
		 * Sends apiKey, a UserCredentials and a DocumentEventsForUserOptions and returns the
		 * parsed GetDocumentEventsForUserResult, or null.
		 */
		public  GetDocumentEventsForUserResult getDocumentEventsForUser(String apiKey,UserCredentials userCredentials, DocumentEventsForUserOptions options,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentEventsForUser");
        
        envelope.addMapping("http://api.mellaria", "userCredentials",(new UserCredentials()).getClass());
        // The options class is mapped under options, alongside the credentials mapping above.
        envelope.addMapping("http://api.mellaria", "options",(new DocumentEventsForUserOptions()).getClass());
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentEventsForUser", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentEventsForUser", envelope);

            // The Object cast has no effect, since bodyIn is already an Object.
            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    // The child is taken as an Object and cast to SoapObject in the constructor
                    // call; a primitive child throws and is caught.
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    return new GetDocumentEventsForUserResult((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentImageUrls in the background; the result goes to the event handler.
    */

        public  void getDocumentImageUrlsAsync(final String apiKey,final String documentKey,final GetDocumentImageUrlsOptions options) throws Exception
        {
        	// Guard against a missing handler.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentImageUrlsAsync(apiKey, documentKey, options, null);
        	
        }              
		
	    public  void getDocumentImageUrlsAsync(final String apiKey,final String documentKey,final GetDocumentImageUrlsOptions options,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // Reports a non-null GetDocumentImageUrlsResult as getDocumentImageUrls.
        new AsyncTask<Void, Void, GetDocumentImageUrlsResult>()
        {
                @Override
                protected void onPreExecute()
                {
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected GetDocumentImageUrlsResult doInBackground(Void... params)
                {
                        return getDocumentImageUrls(apiKey, documentKey, options, headers);
                }

                @Override
                protected void onPostExecute(final GetDocumentImageUrlsResult result)
                {
                        eventHandler.Wsdl2CodeEndedRequest();  
                        if(result!=null)
                        eventHandler.Wsdl2CodeFinished("getDocumentImageUrls", result);
                }

        }.execute();
                
        }
		
/**
	* Calls getDocumentImageUrls; returns null on failure.
        	@return GetDocumentImageUrlsResult
        	*/
                public  GetDocumentImageUrlsResult getDocumentImageUrls(String apiKey,String documentKey,GetDocumentImageUrlsOptions options) {
        	// No headers.
        	return getDocumentImageUrls( apiKey,  documentKey,  options, null);
        }
		
		/**
		 * Sends apiKey, documentKey and a GetDocumentImageUrlsOptions and returns a
		 * GetDocumentImageUrlsResult from the first response child, or null.
		 */
		public  GetDocumentImageUrlsResult getDocumentImageUrls(String apiKey,String documentKey,GetDocumentImageUrlsOptions options,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentImageUrls");
        
        // Only the options argument needs a mapping.
        envelope.addMapping("http://api.mellaria", "options",(new GetDocumentImageUrlsOptions()).getClass());
        request.addProperty("apiKey", apiKey);
        request.addProperty("documentKey", documentKey);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentImageUrls", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentImageUrls", envelope);

            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // Parses the first child.
                    return new GetDocumentImageUrlsResult((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentInfo in the background; the result goes to the event handler.
    */

        public  void getDocumentInfoAsync(final String apiKey,final String documentKey) throws Exception
        {
        	// Guard against a missing handler.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentInfoAsync(apiKey, documentKey, null);
        	
        }              
		
	    public  void getDocumentInfoAsync(final String apiKey,final String documentKey,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // Reports a non-null DocumentInfo as getDocumentInfo.
        new AsyncTask<Void, Void, DocumentInfo>()
        {
                @Override
                protected void onPreExecute()
                {
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected DocumentInfo doInBackground(Void... params)
                {
                        return getDocumentInfo(apiKey, documentKey, headers);
                }

                @Override
                protected void onPostExecute(final DocumentInfo result)
                {
                        eventHandler.Wsdl2CodeEndedRequest();  
                        if(result!=null)
                        eventHandler.Wsdl2CodeFinished("getDocumentInfo", result);
                }

        }.execute();
                
        }
		
/**
	* Calls getDocumentInfo; returns null on failure.
	*
	@return DocumentInfo
	*/
                public  DocumentInfo getDocumentInfo(String apiKey,String documentKey) {
        	// No headers.
        	return getDocumentInfo( apiKey,  documentKey, null);
        }
		
		/**
		 * Sends apiKey and documentKey and returns the DocumentInfo parsed from the first response
		 * child, or null.
		 */
		public  DocumentInfo getDocumentInfo(String apiKey,String documentKey,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentInfo");
        
        request.addProperty("apiKey", apiKey);
        // Two strings, no mapping.
        request.addProperty("documentKey", documentKey);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentInfo", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentInfo", envelope);

            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // The first child becomes the DocumentInfo.
                    return new DocumentInfo((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentInfosByExternalId in the background; the result goes to the event handler.
    */

        public  void getDocumentInfosByExternalIdAsync(final String apiKey,final String email,final String password,final ExternalId externalId) throws Exception
        {
        	// Guard against a missing handler; email and password are captured by the task along
        	// with the other arguments.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentInfosByExternalIdAsync(apiKey, email, password, externalId, null);
        	
        }              
		
	    public  void getDocumentInfosByExternalIdAsync(final String apiKey,final String email,final String password,final ExternalId externalId,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // Reports a non-null DocumentInfoList as getDocumentInfosByExternalId.
        new AsyncTask<Void, Void, DocumentInfoList>()
        {
                @Override
                protected void onPreExecute()
                {
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected DocumentInfoList doInBackground(Void... params)
                {
                        return getDocumentInfosByExternalId(apiKey, email, password, externalId, headers);
                }

                @Override
                protected void onPostExecute(final DocumentInfoList result)
                {
                        eventHandler.Wsdl2CodeEndedRequest();  
                        if(result!=null)
                        eventHandler.Wsdl2CodeFinished("getDocumentInfosByExternalId", result);
                }

        }.execute();
                
        }
		
/**
	* Calls getDocumentInfosByExternalId; returns null on failure.
        	@return DocumentInfoList
        	*/
                public  DocumentInfoList getDocumentInfosByExternalId(String apiKey,String email,String password,ExternalId externalId) {
        	// No headers.
        	return getDocumentInfosByExternalId( apiKey,  email,  password,  externalId, null);
        }
		
		/**
		 * Sends apiKey, email, password and an ExternalId and returns a DocumentInfoList from the
		 * first response child, or null.
		 */
		public  DocumentInfoList getDocumentInfosByExternalId(String apiKey,String email,String password,ExternalId externalId,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentInfosByExternalId");
        
        // Only ExternalId needs a mapping; the other three arguments are strings.
        envelope.addMapping("http://api.mellaria", "externalId",(new ExternalId()).getClass());
        request.addProperty("apiKey", apiKey);
        request.addProperty("email", email);
        // The password is sent as a plain string property in the SOAP body, as in verifyUser.
        request.addProperty("password", password);
        request.addProperty("externalId", externalId);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentInfosByExternalId", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentInfosByExternalId", envelope);

            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // Parses the first child.
                    return new DocumentInfoList((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentPagesInfo in the background; the result goes to the event handler.
    */

        public  void getDocumentPagesInfoAsync(final String apiKey,final String documentKey) throws Exception
        {
        	// Guard against a missing handler.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentPagesInfoAsync(apiKey, documentKey, null);
        	
        }              
		
	    public  void getDocumentPagesInfoAsync(final String apiKey,final String documentKey,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // Reports a non-null GetDocumentPagesInfoResult as getDocumentPagesInfo.
        new AsyncTask<Void, Void, GetDocumentPagesInfoResult>()
        {
                @Override
                protected void onPreExecute()
                {
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected GetDocumentPagesInfoResult doInBackground(Void... params)
                {
                        return getDocumentPagesInfo(apiKey, documentKey, headers);
                }

                @Override
                protected void onPostExecute(final GetDocumentPagesInfoResult result)
                {
                        eventHandler.Wsdl2CodeEndedRequest();  
                        if(result!=null)
                        eventHandler.Wsdl2CodeFinished("getDocumentPagesInfo", result);
                }

        }.execute();
                
        }
		
/**
	* Calls getDocumentPagesInfo; returns null on failure.
        	@return GetDocumentPagesInfoResult
        	*/
                public  GetDocumentPagesInfoResult getDocumentPagesInfo(String apiKey,String documentKey) {
        	// No headers.
        	return getDocumentPagesInfo( apiKey,  documentKey, null);
        }
		
		/**
		 * Sends apiKey and documentKey and returns a GetDocumentPagesInfoResult, or null.
		 */
		public  GetDocumentPagesInfoResult getDocumentPagesInfo(String apiKey,String documentKey,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentPagesInfo");
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("documentKey", documentKey);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentPagesInfo", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentPagesInfo", envelope);

            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // Parses the first child.
                    return new GetDocumentPagesInfoResult((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentUrlByVersion in the background; the result goes to the event handler.
    */

        public  void getDocumentUrlByVersionAsync(final String apiKey,final String versionKey) throws Exception
        {
        	// Guard against a missing handler.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentUrlByVersionAsync(apiKey, versionKey, null);
        	
        }              
		
	    public  void getDocumentUrlByVersionAsync(final String apiKey,final String versionKey,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // Reports a non-null DocumentUrlResult as getDocumentUrlByVersion.
        new AsyncTask<Void, Void, DocumentUrlResult>()
        {
                @Override
                protected void onPreExecute()
                {
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected DocumentUrlResult doInBackground(Void... params)
                {
                        return getDocumentUrlByVersion(apiKey, versionKey, headers);
                }

                @Override
                protected void onPostExecute(final DocumentUrlResult result)
                {
                        eventHandler.Wsdl2CodeEndedRequest();  
                        if(result!=null)
                        eventHandler.Wsdl2CodeFinished("getDocumentUrlByVersion", result);
                }

        }.execute();
                
        }
		
/**
	* Calls getDocumentUrlByVersion; returns null on failure.
        	@return DocumentUrlResult
        	*/
                public  DocumentUrlResult getDocumentUrlByVersion(String apiKey,String versionKey) {
        	// No headers.
        	return getDocumentUrlByVersion( apiKey,  versionKey, null);
        }
		
		/**
		 * The version-specific counterpart of getLatestDocumentUrl: sends apiKey and versionKey
		 * and returns a DocumentUrlResult, or null.
		 */
		public  DocumentUrlResult getDocumentUrlByVersion(String apiKey,String versionKey,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentUrlByVersion");
        
        request.addProperty("apiKey", apiKey);
        // versionKey is the second child.
        request.addProperty("versionKey", versionKey);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentUrlByVersion", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentUrlByVersion", envelope);

            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // Same result class as getLatestDocumentUrl.
                    return new DocumentUrlResult((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentUrls in the background; the result goes to the event handler.
    */

        public  void getDocumentUrlsAsync(final String apiKey,final String documentKey,final GetDocumentUrlsOptions options) throws Exception
        {
        	// Guard against a missing handler.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentUrlsAsync(apiKey, documentKey, options, null);
        	
        }              
		
	    public  void getDocumentUrlsAsync(final String apiKey,final String documentKey,final GetDocumentUrlsOptions options,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // Reports a non-null GetDocumentUrlsResult as getDocumentUrls.
        new AsyncTask<Void, Void, GetDocumentUrlsResult>()
        {
                @Override
                protected void onPreExecute()
                {
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected GetDocumentUrlsResult doInBackground(Void... params)
                {
                        return getDocumentUrls(apiKey, documentKey, options, headers);
                }

                @Override
                protected void onPostExecute(final GetDocumentUrlsResult result)
                {
                        eventHandler.Wsdl2CodeEndedRequest();  
                        if(result!=null)
                        eventHandler.Wsdl2CodeFinished("getDocumentUrls", result);
                }

        }.execute();
                
        }
		
/**
	* Calls getDocumentUrls; returns null on failure.
        	@return GetDocumentUrlsResult
        	*/
                public  GetDocumentUrlsResult getDocumentUrls(String apiKey,String documentKey,GetDocumentUrlsOptions options) {
        	// No headers.
        	return getDocumentUrls( apiKey,  documentKey,  options, null);
        }
		
		/**
		 * Sends apiKey, documentKey and a GetDocumentUrlsOptions and returns a
		 * GetDocumentUrlsResult, or null.
		 */
		public  GetDocumentUrlsResult getDocumentUrls(String apiKey,String documentKey,GetDocumentUrlsOptions options,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentUrls");
        
        // Maps GetDocumentUrlsOptions under options.
        envelope.addMapping("http://api.mellaria", "options",(new GetDocumentUrlsOptions()).getClass());
        request.addProperty("apiKey", apiKey);
        request.addProperty("documentKey", documentKey);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentUrls", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentUrls", envelope);

            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // Parses the first child.
                    return new GetDocumentUrlsResult((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocuments in the background; the result goes to the event handler.
    */

        public  void getDocumentsAsync(String apiKey,String documentKey,GetDocumentsOptions options) throws Exception
        {
        	// Guard against a missing handler. These parameters are not final, since only the
        	// headers overload captures its arguments in a task.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentsAsync(apiKey, documentKey, options, null);
        	
        }              
		

    /**
     * Blocking form with no headers.
     */
    public GetDocumentsResult getDocuments(String apiKey, String documentKey, GetDocumentsOptions options) {
        return getDocuments(apiKey, documentKey, options, null);
    }

    /**
     * Reports a non-null GetDocumentsResult as getDocuments.
     */
    public void getDocumentsAsync(final String apiKey, final String documentKey, final GetDocumentsOptions options,  final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, GetDocumentsResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected GetDocumentsResult doInBackground(Void... voids) {
                return getDocuments(apiKey, documentKey, options, headers);
            }
            @Override
            protected void onPostExecute(GetDocumentsResult documentsResult) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getDocuments", documentsResult);
                }
            }


        }.execute();
    }
    /**
     * Sends apiKey, documentKey and a GetDocumentsOptions and returns a GetDocumentsResult from
     * the first response child, or null.
     */
    public GetDocumentsResult getDocuments(String apiKey, String documentKey, GetDocumentsOptions options, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getDocuments");
        // Maps GetDocumentsOptions under options.
        envelope.addMapping("http://api.mellaria", "options", new GetDocumentsOptions().getClass());
        _req.addProperty("apiKey", apiKey);
        _req.addProperty("documentKey", documentKey);
        _req.addProperty("options", options);
        envelope.setOutputSoapObject(_req);
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transportSE.call("http://api.mellaria/getDocuments", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getDocuments", envelope);
            }
            Object retObj = envelope.bodyIn;
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Parses the first child.
                    GetDocumentsResult resultVariable = new GetDocumentsResult(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }
    /**
     * No headers.
     */
    public GetDocumentsForUserResult getDocumentsForUser(String apiKey, String userKey) {
        return getDocumentsForUser(apiKey, userKey, null);
    }

    public void getDocumentsForUserAsync(final String apiKey, final String userKey) throws Exception {
        // Guard against a missing handler.
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getDocumentsForUserAsync(apiKey, userKey, null);
    }

    /**
     * Reports a non-null GetDocumentsForUserResult as getDocumentsForUser.
     */
    public void getDocumentsForUserAsync(final String apiKey, final String userKey, final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, GetDocumentsForUserResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected GetDocumentsForUserResult doInBackground(Void... voids) {
                return getDocumentsForUser(apiKey, userKey, headers);
            }
            @Override
            protected void onPostExecute(GetDocumentsForUserResult documentsResult) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getDocumentsForUser", documentsResult);
                }
            }


        }.execute();
    }

    /**
     * Sends apiKey and a userKey string and returns a GetDocumentsForUserResult, the type
     * getMyDocuments and getUserDocuments also return, or null.
     */
    public GetDocumentsForUserResult getDocumentsForUser(String apiKey, String userKey, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getDocumentsForUser");
        _req.addProperty("apiKey", apiKey);
        // The user is named by a key here rather than by credentials, so no mapping is needed.
        _req.addProperty("userKey", userKey);
        envelope.setOutputSoapObject(_req);
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transportSE.call("http://api.mellaria/getDocumentsForUser", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getDocumentsForUser", envelope);
            }
            Object retObj = envelope.bodyIn;
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Parses the first child.
                    GetDocumentsForUserResult resultVariable = new GetDocumentsForUserResult(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No headers; this operation takes an access token.
     */
    public GetEmbeddedViewResult getEmbeddedView(String accessToken, OnBehalfOfUser onBehalfOfUser, EmbeddedViewOptions embeddedViewOptions) {
        return getEmbeddedView(accessToken, onBehalfOfUser, embeddedViewOptions, null);
    }

    public void getEmbeddedViewAsync(final String accessToken, final OnBehalfOfUser onBehalfOfUser, final EmbeddedViewOptions embeddedViewOptions) throws Exception {
        // Guard against a missing handler.
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getEmbeddedViewAsync(accessToken, onBehalfOfUser, embeddedViewOptions, null);
    }

    public void getEmbeddedViewAsync(final String accessToken, final OnBehalfOfUser onBehalfOfUser, final EmbeddedViewOptions embeddedViewOptions,  final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null GetEmbeddedViewResult as getEmbeddedView.
        new AsyncTask<Void, Void, GetEmbeddedViewResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected GetEmbeddedViewResult doInBackground(Void... voids) {
                return getEmbeddedView(accessToken, onBehalfOfUser, embeddedViewOptions, headers);
            }
            @Override
            protected void onPostExecute(GetEmbeddedViewResult documentsResult) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getEmbeddedView", documentsResult);
                }
            }


        }.execute();
    }
    /**
     * Sends accessToken, an OnBehalfOfUser and an EmbeddedViewOptions and returns a
     * GetEmbeddedViewResult from the first response child, or null.
     */
    public GetEmbeddedViewResult getEmbeddedView(String accessToken, OnBehalfOfUser onBehalfOfUser, EmbeddedViewOptions embeddedViewOptions, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getEmbeddedView");
        // Mapping for the on-behalf-of user.
        envelope.addMapping("http://api.mellaria", "onBehalfOfUser", new OnBehalfOfUser().getClass());
        // Mapping for the view options.
        envelope.addMapping("http://api.mellaria", "embeddedViewOptions", new EmbeddedViewOptions().getClass());
        _req.addProperty("accessToken", accessToken);
        _req.addProperty("onBehalfOfUser", onBehalfOfUser);
        _req.addProperty("embeddedViewOptions", embeddedViewOptions);
        envelope.setOutputSoapObject(_req);
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transportSE.call("http://api.mellaria/getEmbeddedView", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getEmbeddedView", envelope);
            }
            Object retObj = envelope.bodyIn;
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Parses the first child.
                    GetEmbeddedViewResult resultVariable = new GetEmbeddedViewResult(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }
    /**
     * No headers.
     */
    public GetFormDataResult getFormData(String apiKey, String documentKey) {
        return getFormData(apiKey, documentKey, null);
    }

    public void getFormDataAsync(final String apiKey, final String documentKey) throws Exception {
        // Guard against a missing handler.
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getFormDataAsync(apiKey, documentKey, null);
    }

    public void getFormDataAsync(final String apiKey, final String documentKey, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null GetFormDataResult as getFormData.
        new AsyncTask<Void, Void, GetFormDataResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected GetFormDataResult doInBackground(Void... voids) {
                return getFormData(apiKey, documentKey, headers);
            }
            @Override
            protected void onPostExecute(GetFormDataResult documentsResult) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getFormData", documentsResult);
                }
            }


        }.execute();
    }

    /**
     * Sends apiKey and documentKey and returns a GetFormDataResult, or null.
     */
    public GetFormDataResult getFormData(String apiKey, String documentKey, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getFormData");
        _req.addProperty("apiKey", apiKey);
        _req.addProperty("documentKey", documentKey);
        envelope.setOutputSoapObject(_req);
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transportSE.call("http://api.mellaria/getFormData", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getFormData", envelope);
            }
            Object retObj = envelope.bodyIn;
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Parses the first child.
                    GetFormDataResult resultVariable = new GetFormDataResult(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No headers.
     */
    public GetGroupsInAccountResult getGroupsInAccount(String apiKey) {
        return getGroupsInAccount(apiKey, null);
    }

    public void getGroupsInAccountAsync(final String apiKey) throws Exception {
        // Guard against a missing handler.
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getGroupsInAccountAsync(apiKey, null);
    }

    public void getGroupsInAccountAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null GetGroupsInAccountResult as getGroupsInAccount.
        new AsyncTask<Void, Void, GetGroupsInAccountResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected GetGroupsInAccountResult doInBackground(Void... voids) {
                return getGroupsInAccount(apiKey, headers);
            }
            @Override
            protected void onPostExecute(GetGroupsInAccountResult documentsResult) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getGroupsInAccount", documentsResult);
                }
            }


        }.execute();
    }

    /**
     * Sends only apiKey and returns a GetGroupsInAccountResult, or null.
     */
    public GetGroupsInAccountResult getGroupsInAccount(String apiKey, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getGroupsInAccount");
        _req.addProperty("apiKey", apiKey);
        envelope.setOutputSoapObject(_req);
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transportSE.call("http://api.mellaria/getGroupsInAccount", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getGroupsInAccount", envelope);
            }
            Object retObj = envelope.bodyIn;
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Parses the first child.
                    GetGroupsInAccountResult resultVariable = new GetGroupsInAccountResult(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No headers.
     */
    public DocumentImageList getImagesByVersion(String apiKey, String versionKey) {
        return getImagesByVersion(apiKey, versionKey, null);
    }

    public void getImagesByVersionAsync(final String apiKey, final String versionKey) throws Exception {
        // Guard against a missing handler.
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getImagesByVersionAsync(apiKey, versionKey, null);
    }

    public void getImagesByVersionAsync(final String apiKey, final String versionKey, final List<HeaderProperty> headers) throws Exception {
        // Reports a non-null DocumentImageList as getImagesByVersion.
        new AsyncTask<Void, Void, DocumentImageList>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected DocumentImageList doInBackground(Void... voids) {
                return getImagesByVersion(apiKey, versionKey, headers);
            }
            @Override
            protected void onPostExecute(DocumentImageList documentsResult) {
                eventHandler.Wsdl2CodeEndedRequest();
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getImagesByVersion", documentsResult);
                }
            }


        }.execute();
    }

    /**
     * The version-specific counterpart of getLatestImages: sends apiKey and versionKey and returns
     * a DocumentImageList, or null.
     */
    public DocumentImageList getImagesByVersion(String apiKey, String versionKey, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getImagesByVersion");
        _req.addProperty("apiKey", apiKey);
        _req.addProperty("versionKey", versionKey);
        envelope.setOutputSoapObject(_req);
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            if (headers != null) {
                transportSE.call("http://api.mellaria/getImagesByVersion", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getImagesByVersion", envelope);
            }
            Object retObj = envelope.bodyIn;
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                SoapObject result = (SoapObject) retObj;
                if (result.getPropertyCount() > 0) {
                    SoapObject j = (SoapObject) result.getProperty(0);
                    // Same result class as getLatestImages.
                    DocumentImageList resultVariable = new DocumentImageList(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }
   public void setTimeOut(int timeout)
   {
       // Converts seconds to the milliseconds the transport uses: setTimeOut(30) stores 30000. The
       // product is an int, so values above 2147483 seconds overflow.
       this.timeOut = timeout * 1000;
   }
   public void setUrl(String Url)
   {
       // Replaces the endpoint for requests made from now on; an Async task reads it when its
       // worker builds the transport.
       this.url = Url;
   }

}

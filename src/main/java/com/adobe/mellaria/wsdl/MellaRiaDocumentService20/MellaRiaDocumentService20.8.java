package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Client for the MellaRia document SOAP service. Each operation comes in two forms. The
 * synchronous form returns the parsed result, or null. The Async form runs that call on an
 * AsyncTask and reports to eventHandler. Set url and timeOut before calling anything.
 */
public class MellaRiaDocumentService20
{
	public String url;
	public int timeOut;
	public IWsdl2CodeEvents eventHandler;
    /**
     * Delete the group with the matching groupKey.
     */
	public DeleteGroupResult deleteGroup(String apiKey, String groupKey, List<HeaderProperty> headers )
	{
		// 110 is the value of ksoap2's SoapEnvelope.VER11, so requests go out as SOAP 1.1, the
		// version that carries the per-operation SOAPAction passed to call below.
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		// implicitTypes leaves xsi:type attributes off written elements, and dotNet switches
		// ksoap2 to the element encoding .NET-style services read. Every operation in this class
		// sets both flags the same way.
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","deleteGroup");
		// Property names become the request's child elements and must match the service's
		// parameter names.
		request.addProperty("apiKey",apiKey);
		request.addProperty("groupKey",groupKey);
		envelope.setOutputSoapObject(request);
		// A new transport is built per call from the public fields, so changing url or timeOut
		// affects the next request. ksoap2 takes the timeout in milliseconds.
		HttpTransportSE androidHttpTransport = new HttpTransportSE( this.url ,this.timeOut);
		try
		{
			// Without headers the two-argument call is used. A non-null list is sent as extra HTTP
			// headers on this request.
			if(headers !=null){
				// The SOAPAction is the namespace, a slash and the operation name. It must agree
				// with the operation name given to the SoapObject above.
				androidHttpTransport.call( "http://api.mellaria/deleteGroup",envelope,headers);
			} else {
				androidHttpTransport.call( "http://api.mellaria/deleteGroup",envelope);
			}
			Object retObj =envelope.bodyIn;
			// A fault can come back as the parsed body instead of a thrown exception, so it is
			// checked here. It is reported to the handler, not thrown, and the method then falls
			// through to return null.
			if (retObj instanceof SoapFault){
				SoapFault fault =(SoapFault)retObj; 
				 Exception ex = new Exception(fault.faultstring);
				 if(this.eventHandler !=null)
					 this.eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else{
				// If the body, or its first property, is not a SoapObject, the cast throws
				// ClassCastException. The catch below turns that into a handler callback and a
				// null return.
				SoapObject result=(SoapObject)retObj;
				// A response with no properties returns null without calling the handler at all.
				// By return value alone it looks the same as a fault.
				if (result.getPropertyCount() > 0){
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
		// null covers a fault, an empty response and any exception, so every caller must check for
		// it.
		return null;
	}
    /**
     * Calls deliverDocument in the background and reports the result to the event handler.
     */
    public void deliverDocumentAsync(final String apiKey, final FileInfo fileInfo) throws Exception
    {
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.deliverDocumentAsync( apiKey, fileInfo, null);
    }
     public void deliverDocumentAsync(final String apiKey, final FileInfo fileInfo, final java.util.List<HeaderProperty> headers ) throws Exception
    {
		// This overload uses eventHandler without checking it. Only the overload without headers
		// throws when it is null, so callers passing headers must set eventHandler first.
		new AsyncTask<Void, Void, DeliverDocumentResult>() {
			@Override
			protected void onPreExecute() {
	        	// onPreExecute and onPostExecute run on the UI thread, while doInBackground runs
	        	// on a worker. A Wsdl2CodeFinishedWithException raised inside the synchronous call
	        	// therefore fires on the worker thread, before Wsdl2CodeEndedRequest.
	        	eventHandler.Wsdl2CodeStartedRequest();
			}
			@Override
			protected DeliverDocumentResult doInBackground( Void... params ) {
				return deliverDocument( apiKey ,  fileInfo , headers );
			}
			@Override
			protected void onPostExecute( final DeliverDocumentResult result) {
				eventHandler.Wsdl2CodeEndedRequest();
				 // A null result means a fault, an empty response or an exception. Finished is
				 // skipped, and the handler has already had the exception callback if there was
				 // one.
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "deliverDocument",result);
			}
		}.execute();
    }
    /**
     * Sends the file info to the deliverDocument operation.
     */
	public DeliverDocumentResult deliverDocument( String apiKey , FileInfo fileInfo) {
		// Delegates with null headers, so no extra HTTP headers are sent.
		return this.deliverDocument( apiKey, fileInfo, null);
	}
	public DeliverDocumentResult deliverDocument(String apiKey, FileInfo fileInfo, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","deliverDocument");
		// Maps the fileInfo element in the service namespace to FileInfo so the envelope can
		// serialize the argument. The throwaway instance only supplies the class, so FileInfo
		// needs a no-argument constructor.
		envelope.addMapping("http://api.mellaria", "fileInfo", new FileInfo().getClass());
		request.addProperty("apiKey",apiKey);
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
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.disableWidgetAsync( apiKey,  documentKey,  options, null);
    }
     public void disableWidgetAsync(final String apiKey, final String documentKey, final DisableWidgetOptions options, final java.util.List<HeaderProperty> headers ) throws Exception
    {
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
		return this.disableWidget( apiKey, documentKey,  options, null);
	}
	public DisableWidgetResult disableWidget(String apiKey,  String documentKey,  DisableWidgetOptions options, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","disableWidget");
		// Registers DisableWidgetOptions for the options element; the class needs a no-argument
		// constructor.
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
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.enableWidgetAsync( apiKey,  documentKey,  options, null);
    }
     public void enableWidgetAsync(final String apiKey, final String documentKey, final EnableWidgetOptions options, final java.util.List<HeaderProperty> headers ) throws Exception
    {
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
		return this.enableWidget( apiKey, documentKey,  options, null);
	}
	public EnableWidgetResult enableWidget(String apiKey,  String documentKey,  EnableWidgetOptions options, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","enableWidget");
		// Registers EnableWidgetOptions for the options element; the class needs a no-argument
		// constructor.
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
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getAuditTrailAsync( apiKey,  documentKey, null);
    }
     public void getAuditTrailAsync(final String apiKey, final String documentKey, final java.util.List<HeaderProperty> headers ) throws Exception
    {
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
		return this.getAuditTrail( apiKey, documentKey, null);
	}
	public AuditTrailResult getAuditTrail(String apiKey,  String documentKey, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","getAuditTrail");
		request.addProperty("apiKey",apiKey);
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
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getComposeDocumentUrlAsync( accessToken,  composeDocumentInfo, null);
    }
     public void getComposeDocumentUrlAsync(final String accessToken, final ComposeDocumentInfo composeDocumentInfo, final java.util.List<HeaderProperty> headers ) throws Exception
    {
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
		return this.getComposeDocumentUrl( accessToken, composeDocumentInfo, null);
	}
	public GetComposeDocumentUrlResult getComposeDocumentUrl(String accessToken,  ComposeDocumentInfo composeDocumentInfo, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		// This operation sends accessToken where the others send apiKey, and the element name must
		// stay accessToken.
		SoapObject request = new SoapObject( "http://api.mellaria","getComposeDocumentUrl");
		// Registers ComposeDocumentInfo for the composeDocumentInfo element; the class needs a
		// no-argument constructor.
		envelope.addMapping("http://api.mellaria", "composeDocumentInfo", new ComposeDocumentInfo().getClass());
			// MarshalFloat lets this envelope write float, double and BigDecimal values, which
			// ksoap2's default marshalling does not handle. Of the operations shown, only this one
			// registers it.
			new MarshalFloat().register(envelope);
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
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getDocumentByVersionAsync( apiKey,  versionKey, null);
    }
     public void getDocumentByVersionAsync(final String apiKey, final String versionKey, final java.util.List<HeaderProperty> headers ) throws Exception
    {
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
				 // The result is reported as the VectorByte built from the primitive, under the
				 // operation name getDocumentByVersion.
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "getDocumentByVersion",result);
			}
		}.execute();
    }
    /**
     * Requests the document bytes for the given version key.
     */
	public VectorByte getDocumentByVersion( String apiKey , String versionKey) {
		return this.getDocumentByVersion( apiKey, versionKey, null);
	}
	public VectorByte getDocumentByVersion(String apiKey, String versionKey, List<HeaderProperty> headers )
	{
		SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(110);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		SoapObject request = new SoapObject( "http://api.mellaria","getDocumentByVersion");
		request.addProperty("apiKey",apiKey);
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
					 // Unlike the other operations, the first response property is read as a
					 // SoapPrimitive, not a SoapObject. A SoapObject here would throw
					 // ClassCastException and end in the catch.
					 SoapPrimitive j = (SoapPrimitive)inner;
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
        // Precondition: the async path needs eventHandler, since every AsyncTask callback calls
        // it.
        if(this.eventHandler ==null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        this.getDocumentEventsForUserAsync( apiKey,  userCredentials,  options, null);
    }
     public void getDocumentEventsForUserAsync(final String apiKey, final UserCredentials userCredentials, final DocumentEventsForUserOptions options, final java.util.List<HeaderProperty> headers ) throws Exception
    {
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
				 // As in the other async methods, a null result skips Wsdl2CodeFinished after
				 // Wsdl2CodeEndedRequest.
				 if ( result != null )
				     eventHandler.Wsdl2CodeFinished( "getDocumentEventsForUser",result);
			}
		}.execute();
    }
}

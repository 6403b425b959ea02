package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client for the document service. Each operation has a blocking method, which returns null
 * on any failure, and an Async variant, which runs it in an AsyncTask and reports through
 * eventHandler.
 */
public class MellaRiaDocumentService20
{
	
	/**
	 * Endpoint read by every call. It must be set before the first request.
	 */
	public String url;
    /**
     * Timeout in milliseconds, handed to each new transport.
     */
    public int timeOut;
    /**
     * Optional for blocking calls, which notify it only when it is set. Required by every Async
     * method.
     */
    public IWsdl2CodeEvents eventHandler;

    
    /* 
	* Calls getDocumentEventsForUser without extra headers.
	*/

	public  GetDocumentEventsForUserResult getDocumentEventsForUser(String apiKey,UserCredentials userCredentials, DocumentEventsForUserOptions options) {
		// Null headers selects the transport call that sends no extra HTTP headers.
		return getDocumentEventsForUser(apiKey,  userCredentials,  options, null);
	}
	
		/**
		 * Non-null headers are added to this request's HTTP headers. The result is null on a SOAP
		 * fault, an empty response or any exception.
		 */
		public  GetDocumentEventsForUserResult getDocumentEventsForUser(String apiKey,UserCredentials userCredentials, DocumentEventsForUserOptions options,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        // With dotNet set, ksoap2 writes the parameter elements qualified with the request
        // namespace. implicitTypes leaves out xsi:type attributes. Both change the XML the service
        // receives.
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentEventsForUser");
        
        // Each mapping's element name equals the property name added below, which lets the
        // envelope write these objects as complex types in the api namespace. The new instance is
        // built only to get its class, so the type needs a no-argument constructor.
        envelope.addMapping("http://api.mellaria", "userCredentials",(new UserCredentials()).getClass());
        envelope.addMapping("http://api.mellaria", "options",(new DocumentEventsForUserOptions()).getClass());
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);
        // A new transport per call picks up the current url and timeOut. The timeout is in
        // milliseconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try
        {
            if(headers!=null)
                    androidHttpTransport.call("http://api.mellaria/getDocumentEventsForUser", envelope, headers);
            else
                    androidHttpTransport.call("http://api.mellaria/getDocumentEventsForUser", envelope);

            // After call(), bodyIn holds either a SoapFault or the response wrapper, whose first
            // child is the operation's result element.
            Object  result = (Object) envelope.bodyIn;
            if (result instanceof SoapFault)
            {
                // Only the fault string is kept, and the method still returns null. The handler is
                // the only place this text reaches.
                Exception cause = new Exception(((SoapFault) result).faultstring);
                if (this.eventHandler!= null)
                    eventHandler.Wsdl2CodeFinishedWithException(cause);

            }
            else
            {
                SoapObject ls = (SoapObject)result;
                // A response with no child elements gives null with no handler callback. By return
                // value alone, callers cannot tell this apart from a fault or an exception.
                if(ls.getPropertyCount()>0)
                {
                    Object j = (Object) ((SoapObject) ls).getProperty(0);
                    // The result element must be a SoapObject. A primitive result fails this cast
                    // and is reported through the catch block below.
                    return new GetDocumentEventsForUserResult((SoapObject)j);
                }

            }

        }
        catch (Exception e)
        {
        	// Transport, parsing and cast errors all end up here. They are reported to the handler
        	// when one is set, and the method then returns null.
        	if(this.eventHandler != null){
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
            // Printed even when a handler has already received the exception.
            e.printStackTrace();
        }
        return null;

        }
	


	/**
	* Runs getDocumentImageUrls in the background; the result goes to the event handler.
    */

        public  void getDocumentImageUrlsAsync(final String apiKey,final String documentKey,final GetDocumentImageUrlsOptions options) throws Exception
        {
        	// onPreExecute and onPostExecute call the handler without a null check, so a missing
        	// handler is rejected here, before any task is created.
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentImageUrlsAsync(apiKey, documentKey, options, null);
        	
        }              
		
	    /**
	     * Unlike the three-argument overload, this one does not check eventHandler, yet
	     * onPreExecute uses it unconditionally. AsyncTask runs onPreExecute inside execute() on
	     * the calling thread, so a null handler ends in a NullPointerException thrown from this
	     * method.
	     */
	    public  void getDocumentImageUrlsAsync(final String apiKey,final String documentKey,final GetDocumentImageUrlsOptions options,final List<HeaderProperty> headers) throws Exception
        {
        	   
        // A fresh AsyncTask is made per call because an instance can run only once. execute() must
        // be called from the UI thread. The parameters are final so that the anonymous task can
        // capture them.
        new AsyncTask<Void, Void, GetDocumentImageUrlsResult>()
        {
                @Override
                protected void onPreExecute()
                {
                        // eventHandler is read from the field each time a callback runs, not
                        // captured at execute(). Replacing it while a request is in flight sends
                        // the remaining callbacks to the new handler.
                        eventHandler.Wsdl2CodeStartedRequest();
                }

                @Override
                protected GetDocumentImageUrlsResult doInBackground(Void... params)
                {
                        // Runs on a worker thread. Any handler callback made inside the blocking
                        // call, such as the exception report, arrives on this thread rather than
                        // the UI thread.
                        return getDocumentImageUrls(apiKey, documentKey, options, headers);
                }

                @Override
                protected void onPostExecute(final GetDocumentImageUrlsResult result)
                {
                        // Runs on the UI thread for every outcome, and Wsdl2CodeFinished follows
                        // only for a non-null result. On a SOAP fault or exception the handler has
                        // already had Wsdl2CodeFinishedWithException from the worker thread. On an
                        // empty response neither of these fires.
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
        	return getDocumentImageUrls( apiKey,  documentKey,  options, null);
        }
		
		public  GetDocumentImageUrlsResult getDocumentImageUrls(String apiKey,String documentKey,GetDocumentImageUrlsOptions options,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentImageUrls");
        
        // Only options is a complex type here, so it alone needs a mapping. The handling otherwise
        // matches getDocumentEventsForUser.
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
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentInfoAsync(apiKey, documentKey, null);
        	
        }              
		
	    public  void getDocumentInfoAsync(final String apiKey,final String documentKey,final List<HeaderProperty> headers) throws Exception
        {
        	   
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
        	return getDocumentInfo( apiKey,  documentKey, null);
        }
		
		public  DocumentInfo getDocumentInfo(String apiKey,String documentKey,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentInfo");
        
        // Both parameters are plain strings, so no type mapping is registered.
        request.addProperty("apiKey", apiKey);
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
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentInfosByExternalIdAsync(apiKey, email, password, externalId, null);
        	
        }              
		
	    public  void getDocumentInfosByExternalIdAsync(final String apiKey,final String email,final String password,final ExternalId externalId,final List<HeaderProperty> headers) throws Exception
        {
        	   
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
        	return getDocumentInfosByExternalId( apiKey,  email,  password,  externalId, null);
        }
		
		public  DocumentInfoList getDocumentInfosByExternalId(String apiKey,String email,String password,ExternalId externalId,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentInfosByExternalId");
        
        // Only externalId is a complex type. email and password go as plain string properties.
        envelope.addMapping("http://api.mellaria", "externalId",(new ExternalId()).getClass());
        request.addProperty("apiKey", apiKey);
        request.addProperty("email", email);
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
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentPagesInfoAsync(apiKey, documentKey, null);
        	
        }              
		
	    public  void getDocumentPagesInfoAsync(final String apiKey,final String documentKey,final List<HeaderProperty> headers) throws Exception
        {
        	   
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
        	return getDocumentPagesInfo( apiKey,  documentKey, null);
        }
		
		public  GetDocumentPagesInfoResult getDocumentPagesInfo(String apiKey,String documentKey,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentPagesInfo");
        
        // Both parameters are plain strings, so no type mapping is registered.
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
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentUrlByVersionAsync(apiKey, versionKey, null);
        	
        }              
		
	    public  void getDocumentUrlByVersionAsync(final String apiKey,final String versionKey,final List<HeaderProperty> headers) throws Exception
        {
        	   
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
        	return getDocumentUrlByVersion( apiKey,  versionKey, null);
        }
		
		public  DocumentUrlResult getDocumentUrlByVersion(String apiKey,String versionKey,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentUrlByVersion");
        
        // Both parameters are plain strings, so no type mapping is registered.
        request.addProperty("apiKey", apiKey);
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
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentUrlsAsync(apiKey, documentKey, options, null);
        	
        }              
		
	    public  void getDocumentUrlsAsync(final String apiKey,final String documentKey,final GetDocumentUrlsOptions options,final List<HeaderProperty> headers) throws Exception
        {
        	   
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
        	return getDocumentUrls( apiKey,  documentKey,  options, null);
        }
		
		public  GetDocumentUrlsResult getDocumentUrls(String apiKey,String documentKey,GetDocumentUrlsOptions options,List<HeaderProperty> headers) {

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.implicitTypes = true;       
        envelope.dotNet = true;

        SoapObject request = new SoapObject("http://api.mellaria", "getDocumentUrls");
        
        // Only options is a complex type here, so it alone needs a mapping.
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
        	if(this.eventHandler == null)
				throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        	getDocumentsAsync(apiKey, documentKey, options, null);
        	
        }              
		
}

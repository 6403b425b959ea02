package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Blocking SOAP 1.1 client built on ksoap2, with AsyncTask wrappers. Each call builds its own
 * envelope and transport, so no request state is shared between calls.
 */
public class MellaRiaDocumentService20 {
    /**
     * Read when each call starts, not when the object is constructed, so a change applies to the
     * next request. It must be set before any call is made.
     */
    public String url = null;
    /**
     * Passed to HttpTransportSE on every call; ksoap2 counts this in milliseconds.
     */
    public int timeOut;
    /**
     * Optional for the blocking methods, where failures are then only printed. The async methods
     * call it without a null check, so it must be set before using them.
     */
    public IWsdl2CodeEvents eventHandler = null;

    /**
     * Blocks until the HTTP call returns or times out, so call it off the main thread; Android
     * rejects network I/O there, and that would end up in the catch below. Returns null on a SOAP
     * fault, on any exception, and on a response with no properties.
     */
    public GetDocumentsForUserResult getMyDocuments(final String apiKey, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getMyDocuments";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        // Leaves xsi:type attributes off the serialized parameters.
        env.implicitTypes = true;
        // Qualifies the parameter elements with the request namespace, the form the service
        // expects. Every operation here sets it the same way.
        env.dotNet = true;
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getMyDocuments");

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        // The transport call, the read of bodyIn and the casts below all sit inside this try, so
        // any failure here returns null instead of throwing.
        try
        {
            //Invoke web service
            if(null != headers)
                androidHttpTransport.call(SOAP_ACTION, env, headers);
            else
                androidHttpTransport.call(SOAP_ACTION, env);
            //Get the response
            Object response = env.bodyIn;
            // A fault is not thrown. It is turned into an Exception carrying only faultstring and
            // sent to the handler, and the method still returns null.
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
                // A response with no properties returns null and reports nothing, so callers
                // cannot tell it apart from a failure by the return value alone.
                if(result.getPropertyCount() > 0)
                {
                    // Only the first child is read; any further properties in the response are
                    // ignored.
                    Object obj = result.getProperty(0);
                    SoapObject j =  (SoapObject) obj;
                    GetDocumentsForUserResult resultVariable = new GetDocumentsForUserResult(j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            // The handler is notified first, then the trace is printed; with no handler, the print
            // is the only record of the failure.
            if(null != eventHandler)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        // Reached on a fault, an exception or an empty response.
        return null;
    }

    //ASync
    public void getMyLibraryDocumentsAsync(final String apiKey) throws Exception
    {
        // Only this overload checks for a handler; it fails here, before any task is created.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getMyLibraryDocumentsAsync(apiKey, null);
    }

    /**
     * Does not check eventHandler itself, so calling it directly with no handler fails inside
     * onPreExecute.
     */
    public void getMyLibraryDocumentsAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        AsyncTask<Void, Void, GetLibraryDocumentsForUserResult> task = new AsyncTask<Void, Void, GetLibraryDocumentsForUserResult>(){
            @Override
            protected void onPreExecute() {
                // Runs on the thread that calls execute, before the request starts.
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected GetLibraryDocumentsForUserResult doInBackground(Void... params) {
                // Runs on a worker thread. Fault and exception callbacks fire from inside this
                // call, so they reach the handler off the main thread and before
                // Wsdl2CodeEndedRequest.
                return getMyLibraryDocuments(apiKey, headers);
            }
            @Override
            protected void onPostExecute(GetLibraryDocumentsForUserResult result)
            {
                // Ended is always reported. Finished is reported only for a non-null result, so an
                // empty response produces Ended with no result and no error.
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getMyLibraryDocuments",result);
            }
        };
        // Android requires execute on the main thread. A new task is built on every call because
        // an AsyncTask can run only once.
        task.execute();
    }

    /**
     * Null headers make the transport use its two-argument call.
     */
    public GetLibraryDocumentsForUserResult getMyLibraryDocuments(final String apiKey)
    {
        return getMyLibraryDocuments(apiKey, null);
    }

    public GetLibraryDocumentsForUserResult getMyLibraryDocuments(final String apiKey, final List<HeaderProperty> headers){

        // The action is the namespace followed by the operation name; it must match the operation
        // element created below.
        final String SOAP_ACTION = "http://api.mellaria/getMyLibraryDocuments";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getMyLibraryDocuments");

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);

        //Set output SOAP object
        env.setOutputSoapObject(soapReq);
        //Create HTTP call object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        // Same error handling as getMyDocuments: failures go to the handler when one is set, and
        // the method returns null.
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
        return null;
    }

    //ASync
    public void getMyWidgetsAsync(final String apiKey) throws Exception
    {
        // Same handler precondition as the library-documents wrapper.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getMyWidgetsAsync(apiKey, null);
    }

    public void getMyWidgetsAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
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
                // The operation name passed to Finished lets a single handler tell results apart;
                // it must match the blocking method that is called.
                eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("getMyWidgets",result);
            }
        };
        task.execute();
    }

    public GetWidgetsForUserResult getMyWidgets(final String apiKey)
    {
        return getMyWidgets(apiKey, null);
    }

    /**
     * Returns null on a fault, an exception or an empty response, like the other operations.
     */
    public GetWidgetsForUserResult getMyWidgets(final String apiKey, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getMyWidgets";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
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
        // Guards the async path; the overload with headers skips this check.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getSignerFormFieldsAsync(apiKey, documentKey, options, null);
    }

    public void getSignerFormFieldsAsync(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options, final List<HeaderProperty> headers) throws Exception
    {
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

    public GetSignerFormFieldsResult getSignerFormFields(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options)
    {
        return getSignerFormFields(apiKey, documentKey, options, null);
    }

    /**
     * Sends three parameters, in the order they are added; options is serialized through the type
     * mapping registered below.
     */
    public GetSignerFormFieldsResult getSignerFormFields(final String apiKey, final String documentKey, final GetSignerFormFieldsOptions options, final List<HeaderProperty> headers){

        final String SOAP_ACTION = "http://api.mellaria/getSignerFormFields";
        final int MESISO_VERSION = SoapEnvelope.VER11;

        // Create request
        SoapSerializationEnvelope env = new SoapSerializationEnvelope(MESISO_VERSION);
        env.implicitTypes = true;
        env.dotNet = true;
        SoapObject soapReq = new SoapObject("http://api.mellaria", "getSignerFormFields");

        //Register the type mapping with SoapEnvelope
        env.addMapping("http://api.mellaria", "options", new GetSignerFormFieldsOptions().getClass());

        //set up request parameters
        soapReq.addProperty("apiKey", apiKey);
        soapReq.addProperty("documentKey", documentKey);
        // The mapping for "options" is registered on this envelope only, so each operation can map
        // that same element name to its own options class.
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
        // Same handler precondition as the other async wrappers.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getSigningUrlAsync(apiKey, documentKey, null);
    }

    public void getSigningUrlAsync(final String apiKey, final String documentKey, final List<HeaderProperty> headers) throws Exception
    {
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

    public SigningUrlResult getSigningUrl(final String apiKey, final String documentKey)
    {
        return getSigningUrl(apiKey, documentKey, null);
    }

    /**
     * Sends apiKey then documentKey, and returns null on a fault, an exception or an empty
     * response.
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
        // Same handler precondition; the keys and options are captured as they are for the
        // background call.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getSupportingDocumentsAsync(apiKey, documentKey, supportingDocumentKeys, options, null);
    }

    public void getSupportingDocumentsAsync(final String apiKey, final String documentKey, final VectorString supportingDocumentKeys, final GetSupportingDocumentsOptions options, final List<HeaderProperty> headers) throws Exception
    {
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

    public GetSupportingDocumentsResult getSupportingDocuments(final String apiKey, final String documentKey, final VectorString vsupportingDocumentKeys, final GetSupportingDocumentsOptions options)
    {
        return getSupportingDocuments(apiKey, documentKey, vsupportingDocumentKeys, options, null);
    }

    /**
     * The parameter is named vsupportingDocumentKeys here but supportingDocumentKeys in the async
     * wrapper; both carry the same list.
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
        // Element names and the order of addProperty calls set the request layout. Keep them in
        // the same sequence as the operation defines: apiKey, documentKey, supportingDocumentKeys,
        // options.
        soapReq.addProperty("supportingDocumentKeys", vsupportingDocumentKeys);
        // Uses the GetSupportingDocumentsOptions mapping registered on this envelope.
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
        // Same handler precondition as the other async wrappers.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getUserDocumentsAsync(apiKey, userCredentials, null);
    }

    public void getUserDocumentsAsync(final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> headers) throws Exception
    {
        // The result type matches getMyDocuments, so the handler separates the two only by the
        // operation name passed to Finished.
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

    public GetDocumentsForUserResult getUserDocuments(final String apiKey, final UserCredentials userCredentials)
    {
        return getUserDocuments(apiKey, userCredentials, null);
    }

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
        // Serialized through the UserCredentials mapping registered on this envelope for the
        // element name "userCredentials".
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
        // Same handler precondition as the other async wrappers.
        if(null == eventHandler)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        getUserInfoAsync(apiKey, userInfoOptions, null);
    }

    public void getUserInfoAsync(final String apiKey, final GetUserInfoOptions userInfoOptions, final List<HeaderProperty> headers) throws Exception
    {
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
     * Delegates with null headers, so the transport uses its two-argument call.
     */
    public GetUserInfoResult getUserInfo(final String apiKey, final GetUserInfoOptions userInfoOptions)
    {
        return getUserInfo(apiKey, userInfoOptions, null);
    }

}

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
 * Client for the document service. Each operation builds a SOAP 1.1 request, posts it to url, and
 * turns the first child of the response into a typed result. The Async variants run the same call
 * on an AsyncTask and report through eventHandler.
 */
public class MellaRiaDocumentService20
{
    /**
     * Endpoint the SOAP requests are posted to, read at the start of each call.
     */
    public String url;
    /**
     * Passed unchanged to HttpTransportSE as its timeout for each call.
     */
    public int timeOut;
    /**
     * Receives the start, end, result and exception callbacks. It must be set before any Async
     * method is used.
     */
    public IWsdl2CodeEvents eventHandler;

    /**
     * Calls getUserInfo and blocks until the response arrives, so it must not run on the main
     * thread. Returns null on a fault, an exception or an empty response; the first two are also
     * passed to eventHandler when one is set.
     */
    @SuppressWarnings("unchecked")
	public GetUserInfoResult getUserInfo(final String apiKey, final GetUserInfoOptions options, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Omits xsi:type attributes on the serialized parameters.
        envelope.implicitTypes = true;
        // Switches ksoap2 to its .NET-style encoding, which affects how parameter elements are
        // namespaced.
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getUserInfo");
        // Maps the "options" element in the service namespace to GetUserInfoOptions so the
        // envelope can serialize it. An instance is built only to get its class, so the type needs
        // a no-arg constructor.
        envelope.addMapping("http://api.mellaria", "options", new  GetUserInfoOptions ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("options", options);

        envelope.setOutputSoapObject(request);
        // A new transport is built on every call, so changes to url or timeOut take effect on the
        // next request.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(this.url, this.timeOut);
        try 
		{
            // With null headers the overload without extra HTTP headers is used.
            if(headers != null)
            {
                // The SOAPAction is the namespace, a slash, then the operation name. It must match
                // the operation named in the SoapObject above.
                androidHttpTransport.call("http://api.mellaria/getUserInfo",  envelope, headers);
            }
            else
            {
                androidHttpTransport.call("http://api.mellaria/getUserInfo",  envelope);
            }
            // A SOAP fault arrives as the parsed body, not as a thrown exception. Its faultstring
            // is wrapped in a plain Exception and passed to eventHandler, and the method then
            // falls through to return null.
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
                // An empty response body returns null without calling eventHandler. A null return
                // alone therefore does not mean a failure was reported.
                if(result.getPropertyCount() > 0)
                {
                    // The return value is the first child of the response element. If that child
                    // is not a SoapObject, the cast throws ClassCastException. The catch below
                    // reports it to eventHandler and the method returns null.
                    SoapObject j = (SoapObject) result.getProperty(0);
                    GetUserInfoResult resultVariable = new  GetUserInfoResult (j);
                    return resultVariable;
                }
            }
        }
        catch (Exception e)
        {
            // Transport, parsing and cast errors all end up here. When this method runs from an
            // async wrapper, this callback fires on the AsyncTask worker thread, before
            // Wsdl2CodeEndedRequest.
            if(this.eventHandler != null)
            {
                this.eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Refuses to start without eventHandler, because the async overload reports everything through
     * it and has no other way to deliver a result.
     */
    public void getUsersInAccountAsync(final String apiKey) throws Exception 
	{
        if(this.eventHandler != null)
        {
            getUsersInAccountAsync(apiKey, (List<HeaderProperty>)null);
        }
        else
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
    }

    /**
     * Starts getUsersInAccount on an AsyncTask. The request goes through the event sequence
     * Wsdl2CodeStartedRequest, then Wsdl2CodeEndedRequest, then Wsdl2CodeFinished with the
     * operation name. AsyncTask.execute must be called from the main thread.
     */
    @SuppressWarnings("unchecked")
	public void getUsersInAccountAsync( final String apiKey, final List<HeaderProperty> headers) throws Exception
    {
        new AsyncTask<Void, Void, GetUsersInAccountResult>()
		{
            // Runs on the thread that called execute(). eventHandler is used here without a null
            // check, so this overload requires a handler to be set first; only the shorter
            // overload checks.
            protected void onPreExecute() 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeStartedRequest();
            }

            // Runs the blocking call on the worker thread. Its return value, null or not, is what
            // onPostExecute receives.
            protected GetUsersInAccountResult doInBackground(Void... params) 
			{
                return getUsersInAccount( apiKey, headers);
            }

            protected void onPostExecute(GetUsersInAccountResult result) 
			{
                MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeEndedRequest();
                // Only non-null results reach Wsdl2CodeFinished. Faults and exceptions were
                // already reported from doInBackground. An empty response ends with
                // Wsdl2CodeEndedRequest and nothing else.
                if(result != null)
                {
                    MellaRiaDocumentService20.this.eventHandler.Wsdl2CodeFinished("getUsersInAccount", result);
                }
            }
        }.execute();
    }

    /**
     * Same request as the overload below with no extra HTTP headers.
     */
    public GetUsersInAccountResult getUsersInAccount(final String apiKey)
	{
        return getUsersInAccount (apiKey, null);
    }

    /**
     * Calls getUsersInAccount with only the API key. The null-return and error-reporting rules are
     * the same as for getUserInfo.
     */
    @SuppressWarnings("unchecked")
	public GetUsersInAccountResult getUsersInAccount(final String apiKey, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getUsersInAccount");
        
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
     * Async form of getUsersInGroup, with the same handler requirement and callback order as
     * getUsersInAccountAsync.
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

    public GetUsersInGroupResult getUsersInGroup(final String apiKey, final String groupKey)
	{
        return getUsersInGroup (apiKey, groupKey, null);
    }

    /**
     * Calls getUsersInGroup for one group key. Null is returned on fault, exception or empty
     * response.
     */
    @SuppressWarnings("unchecked")
	public GetUsersInGroupResult getUsersInGroup(final String apiKey, final String groupKey, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getUsersInGroup");
        
        request.addProperty("apiKey", apiKey);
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

    public GetWidgetsForUserResult getWidgetsForUser(final String apiKey, final UserCredentials userCredentials)
	{
        return getWidgetsForUser (apiKey, userCredentials, null);
    }

    /**
     * Calls getWidgetsForUser with both the API key and user credentials. The result handling is
     * the same as for the other operations.
     */
    @SuppressWarnings("unchecked")
	public GetWidgetsForUserResult getWidgetsForUser(final String apiKey, final UserCredentials userCredentials, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "getWidgetsForUser");
        // Maps the "userCredentials" element to UserCredentials so the credentials object can be
        // serialized.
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
     * Async form of initiateInteractiveSendDocument. The booleans are captured as final values
     * when the task is created.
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

    public InitiateInteractiveSendDocumentResult initiateInteractiveSendDocument(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final boolean forceSendConfirmation, final boolean authoringRequested)
	{
        return initiateInteractiveSendDocument (apiKey, senderInfo, documentCreationInfo, forceSendConfirmation, authoringRequested, null);
    }

    /**
     * Calls initiateInteractiveSendDocument. Results, faults and errors are handled as in the
     * other operations.
     */
    @SuppressWarnings("unchecked")
	public InitiateInteractiveSendDocumentResult initiateInteractiveSendDocument(final String apiKey, final SenderInfo senderInfo, final DocumentCreationInfo documentCreationInfo, final boolean forceSendConfirmation, final boolean authoringRequested, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "initiateInteractiveSendDocument");
        // Both complex parameters need their own mapping. Without one the envelope cannot
        // serialize that object.
        envelope.addMapping("http://api.mellaria", "senderInfo", new  SenderInfo ().getClass());
        envelope.addMapping("http://api.mellaria", "documentCreationInfo", new  DocumentCreationInfo ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("senderInfo", senderInfo);
        request.addProperty("documentCreationInfo", documentCreationInfo);
        // The two booleans are added as plain properties. With implicitTypes they go out without a
        // type attribute.
        request.addProperty("forceSendConfirmation", forceSendConfirmation);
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

    public MoveUsersToGroupResult moveUsersToGroup(final String apiKey, final String groupKey, final UsersToMoveInfo usersToMoveInfo)
	{
        return moveUsersToGroup (apiKey, groupKey, usersToMoveInfo, null);
    }

    /**
     * Calls moveUsersToGroup for the given group key and users. Null is returned on fault,
     * exception or empty response.
     */
    @SuppressWarnings("unchecked")
	public MoveUsersToGroupResult moveUsersToGroup(final String apiKey, final String groupKey, final UsersToMoveInfo usersToMoveInfo, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "moveUsersToGroup");
        // Maps "usersToMoveInfo" to UsersToMoveInfo for serialization.
        envelope.addMapping("http://api.mellaria", "usersToMoveInfo", new  UsersToMoveInfo ().getClass());
        
        request.addProperty("apiKey", apiKey);
        request.addProperty("groupKey", groupKey);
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
     * Async form of notifyDocumentVaulted, with the same handler requirement and callback order as
     * the other Async methods.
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

    public NotifyDocumentVaultedResult notifyDocumentVaulted(final String accessToken, final String documentKey, final VaultEventInfo vaultEventInfo)
	{
        return notifyDocumentVaulted (accessToken, documentKey, vaultEventInfo, null);
    }

    /**
     * Calls notifyDocumentVaulted with the document key and vault event details. Null is returned
     * on fault, exception or empty response.
     */
    @SuppressWarnings("unchecked")
	public NotifyDocumentVaultedResult notifyDocumentVaulted(final String accessToken, final String documentKey, final VaultEventInfo vaultEventInfo, final List<HeaderProperty> headers)
	{
        SoapSerializationEnvelope envelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        final SoapObject request = new SoapObject("http://api.mellaria", "notifyDocumentVaulted");
        envelope.addMapping("http://api.mellaria", "vaultEventInfo", new  VaultEventInfo ().getClass());
        
        // This operation sends accessToken where the others send apiKey.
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
}

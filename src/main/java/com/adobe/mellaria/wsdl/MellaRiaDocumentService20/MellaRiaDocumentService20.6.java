package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client for the document service. Every operation comes as a blocking call and an AsyncTask
 * wrapper. Faults are reported through eventHandler and the blocking call returns null, so without
 * a handler a null result cannot be told apart from an empty response.
 */
public class MellaRiaDocumentService20 {
    /**
     * Endpoint for every call. It is read when each request is built, so changing it affects later
     * calls only.
     */
    public String url;
    /**
     * Passed to HttpTransportSE as its timeout in milliseconds.
     */
    public int timeOut;
    /**
     * Required by the Async methods. The blocking methods use it only to report faults and
     * exceptions, and skip it when it is null.
     */
    public IWsdl2CodeEvents eventHandler;

    //region cancelDocumentAsync
    public void cancelDocumentAsync(final String apiKey, final String documentKey, final String comment, final boolean notifySigner) throws Exception {
        // Only this overload checks for a handler. The overload that takes headers dereferences
        // eventHandler in onPreExecute and onPostExecute, so it must be set before that overload
        // is called.
        if (eventHandler != null) {
            this.cancelDocumentAsync(apiKey, documentKey, comment, notifySigner, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void cancelDocumentAsync(final String apiKey, final String documentKey, final String comment, final boolean notifySigner, final List<HeaderProperty> headers) throws Exception {
        // The anonymous task holds a reference to this client until it finishes. The lint warning
        // is suppressed rather than avoided.
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, CancelDocumentResult> task = new AsyncTask<Void, Void, CancelDocumentResult>() {

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before the request starts. Wsdl2CodeEndedRequest always
                // follows it, whatever the outcome.
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected CancelDocumentResult doInBackground(Void... voids) {
                // Runs on a worker thread. Any Wsdl2CodeFinishedWithException callback raised
                // inside cancelDocument therefore reaches the handler off the UI thread, unlike
                // the other callbacks.
                return cancelDocument(apiKey, documentKey, comment, notifySigner, headers);
            }

            @Override
            protected void onPostExecute(CancelDocumentResult data) {
                // Called even when the request failed, so listeners can always pair it with
                // Wsdl2CodeStartedRequest.
                eventHandler.Wsdl2CodeEndedRequest();
                // A null result means a fault, an exception or an empty body. The first two were
                // already reported by the blocking call, so Wsdl2CodeFinished fires only for a
                // real result. On an empty body the handler gets Ended with no outcome at all.
                if (data != null) {
                    // The operation name is the only way the handler can tell which call finished,
                    // since data arrives typed as the result class.
                    eventHandler.Wsdl2CodeFinished("cancelDocument", data);
                }
            }
        };
        // AsyncTask.execute must be called on the UI thread. By default tasks share a single
        // serial background executor, so several async calls run one after another, not in
        // parallel.
        task.execute();
    }
    //endregion

    //region cancelDocument
    public CancelDocumentResult cancelDocument(String apiKey, String documentKey, String comment, boolean notifySigner) {
        // Same as the headers overload with no extra HTTP headers.
        return cancelDocument(apiKey, documentKey, comment, notifySigner, null);
    }

    public CancelDocumentResult cancelDocument(String apiKey, String documentKey, String comment, boolean notifySigner, List<HeaderProperty> headers) {
        // SOAP 1.1 envelope.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Leaves out xsi:type attributes on the serialized parameters.
        envelope.implicitTypes = true;
        // Uses ksoap2's .NET style of element qualification. The parameter names below must match
        // the service's element names exactly.
        envelope.dotNet = true;

        // Namespace and operation name of the request element. Together they form the SOAPAction
        // used in the transport call below.
        SoapObject _cancelDocument = new SoapObject("http://api.mellaria", "cancelDocument");

        // Parameters are written in the order they are added. Keep that order in line with the
        // service's sequence.
        _cancelDocument.addProperty("apiKey", apiKey);

        _cancelDocument.addProperty("documentKey", documentKey);

        _cancelDocument.addProperty("comment", comment);

        _cancelDocument.addProperty("notifySigner", notifySigner);

        // The envelope is filled in place by the transport call, so a new envelope is built for
        // every request.
        envelope.setOutputSoapObject(_cancelDocument);

        // A new transport per call; nothing is shared between requests except url and timeOut.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        try {

            // A null list selects the overload that sends no extra HTTP headers.
            if (headers != null)
                androidHttpTransport.call("http://api.mellaria/cancelDocument", envelope, headers);
            else
                androidHttpTransport.call("http://api.mellaria/cancelDocument", envelope);

            // bodyIn holds either a SoapFault or the response element after the call returns.
            Object retObj = envelope.bodyIn;
            if (retObj instanceof org.ksoap2.SoapFault) {
                SoapFault fault = (SoapFault) retObj;
                // Only the fault string is kept. The fault code and detail are dropped, and this
                // path prints no stack trace.
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Any non-fault body is assumed to be a SoapObject.
                SoapObject result = (SoapObject) retObj;
                // An empty response element yields null with no callback at all.
                if (result.getPropertyCount() > 0) {

                    // The first child is taken as the result element. If it is a primitive, the
                    // cast throws ClassCastException, which the catch below reports, and the
                    // method returns null.
                    SoapObject II = (SoapObject) result.getProperty(0);
                    return new CancelDocumentResult(II);
                }
            }
        } catch (Exception e) {
            // Network errors, timeouts, parse errors and cast failures all end here. None of them
            // propagate to the caller.
            if (eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        // Reached after a fault, an exception or an empty body.
        return null;
    }
    //endregion

    //region createAccountAsync
    public void createAccountAsync(final String apiKey, final UserCreationInfo userCreationInfo, final AccountCreationInfo accountCreationInfo) throws Exception {
        // Same handler precondition and callback sequence as cancelDocumentAsync.
        if (eventHandler != null) {
            this.createAccountAsync(apiKey, userCreationInfo, accountCreationInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createAccountAsync(final String apiKey, final UserCreationInfo userCreationInfo, final AccountCreationInfo accountCreationInfo, final List<HeaderProperty> headers) throws Exception {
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
        return createAccount(apiKey, userCreationInfo, accountCreationInfo, null);
    }

    /**
     * Same request and response handling as cancelDocument, plus class mappings for the complex
     * parameters.
     */
    public CreateAccountResult createAccount(String apiKey, UserCreationInfo userCreationInfo, AccountCreationInfo accountCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createAccount = new SoapObject("http://api.mellaria", "createAccount");
        // Registers the class for the element name so ksoap2 can serialize the complex parameter.
        // The mapping name must equal the property name added below. The throwaway instance exists
        // only to get its class.
        envelope.addMapping("http://api.mellaria", "userCreationInfo", new UserCreationInfo().getClass());
        envelope.addMapping("http://api.mellaria", "accountCreationInfo", new AccountCreationInfo().getClass());
        _createAccount.addProperty("apiKey", apiKey);

        // A complex parameter is written through the class registered above. A null value is added
        // as a null property.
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
        if (eventHandler != null) {
            this.createEmbeddedWidgetAsync(apiKey, senderInfo, widgetInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createEmbeddedWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetInfo, final List<HeaderProperty> headers) throws Exception {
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
        return createEmbeddedWidget(apiKey, senderInfo, widgetInfo, null);
    }

    /**
     * Same pattern as createAccount, with mappings for senderInfo and widgetInfo.
     */
    public EmbeddedWidgetCreationResult createEmbeddedWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createEmbeddedWidget = new SoapObject("http://api.mellaria", "createEmbeddedWidget");
        // The same name and class pair is registered again in createForm and
        // createLibraryDocument. Each envelope is new, so registrations do not carry over between
        // calls.
        envelope.addMapping("http://api.mellaria", "senderInfo", new SenderInfo().getClass());
        envelope.addMapping("http://api.mellaria", "widgetInfo", new WidgetCreationInfo().getClass());
        _createEmbeddedWidget.addProperty("apiKey", apiKey);

        _createEmbeddedWidget.addProperty("senderInfo", senderInfo);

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
        if (eventHandler != null) {
            this.createFormAsync(apiKey, senderInfo, formInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createFormAsync(final String apiKey, final SenderInfo senderInfo, final FormCreationInfo formInfo, final List<HeaderProperty> headers) throws Exception {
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
        return createForm(apiKey, senderInfo, formInfo, null);
    }

    /**
     * Same pattern as createAccount, with mappings for senderInfo and formInfo.
     */
    public FormCreationResult createForm(String apiKey, SenderInfo senderInfo, FormCreationInfo formInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createForm = new SoapObject("http://api.mellaria", "createForm");
        envelope.addMapping("http://api.mellaria", "senderInfo", new SenderInfo().getClass());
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
        if (eventHandler != null) {
            this.createGroupAsync(apiKey, groupName, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createGroupAsync(final String apiKey, final String groupName, final List<HeaderProperty> headers) throws Exception {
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
        return createGroup(apiKey, groupName, null);
    }

    /**
     * Only string parameters, so no class mappings are needed.
     */
    public CreateGroupResult createGroup(String apiKey, String groupName, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createGroup = new SoapObject("http://api.mellaria", "createGroup");

        _createGroup.addProperty("apiKey", apiKey);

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
        if (eventHandler != null) {
            this.createLibraryDocumentAsync(apiKey, senderInfo, libraryDocumentInfo, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createLibraryDocumentAsync(final String apiKey, final SenderInfo senderInfo, final LibraryDocumentCreationInfo libraryDocumentInfo, final List<HeaderProperty> headers) throws Exception {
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
        return createLibraryDocument(apiKey, senderInfo, libraryDocumentInfo, null);
    }

    /**
     * The element name is libraryDocumentCreationInfo here, unlike the libraryDocumentInfo name
     * used by the async wrapper. The mapping and property must keep using the name given on the
     * next lines.
     */
    public LibraryDocumentCreationResult createLibraryDocument(String apiKey, SenderInfo senderInfo, LibraryDocumentCreationInfo libraryDocumentCreationInfo, List<HeaderProperty> headers)
    {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;

        SoapObject _createLibraryDocument = new SoapObject("http://api.mellaria", "createLibraryDocument");
        envelope.addMapping("http://api.mellaria", "senderInfo", new SenderInfo().getClass());
        envelope.addMapping("http://api.mellaria", "libraryDocumentCreationInfo", new LibraryDocumentCreationInfo().getClass());
        _createLibraryDocument.addProperty("apiKey", apiKey);

        _createLibraryDocument.addProperty("senderInfo", senderInfo);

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
        if (eventHandler != null) {
            this.createLibraryDocumentInteractiveAsync(apiKey, senderInfo, libraryDocumentInfo, options, null);
            return;
        }
        throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createLibraryDocumentInteractiveAsync(final String apiKey, final SenderInfo senderInfo, final LibraryDocumentCreationInfo libraryDocumentInfo, final SendDocumentInteractiveOptions options, final List<HeaderProperty> headers) throws Exception {
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, SendDocumentInteractiveResult> task = new AsyncTask<Void, Void, SendDocumentInteractiveResult>() {

            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected SendDocumentInteractiveResult doInBackground(Void... voids) {
                // Passes options through to the overload that takes headers. Result delivery
                // follows the same null rules as the other wrappers.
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
        // Sends no extra HTTP headers.
        return createLibraryDocumentInteractive(apiKey, senderInfo, libraryDocumentInfo, options, null);
    }
    //endregion

}

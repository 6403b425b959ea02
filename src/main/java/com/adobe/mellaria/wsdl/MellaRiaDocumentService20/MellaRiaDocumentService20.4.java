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
 * Each service operation comes in four overloads. A synchronous one takes an optional list of HTTP
 * headers and makes the SOAP call. A header-less synchronous overload delegates to it. Two
 * AsyncTask overloads run it off the main thread and report through eventHandler. Set url and
 * timeOut before calling; eventHandler is shared by every operation and every call on the
 * instance.
 */
public class MellaRiaDocumentService20 {
    // URL for the Service
    public String url;
    // Define the timeout
    public int timeOut;
    // Define an Interface to be called when a web service call is completed.
    public IWsdl2CodeEvents eventHandler;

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
        // Only this overload checks the handler. It throws before any task is created, so no
        // callbacks fire.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        // Null here means no extra HTTP headers.
        personalizeEmbeddedWidgetAsync(apiKey, widgetJavascript, personalizationInfo, null);
    }

    /**
     * This overload does not check eventHandler, unlike the no-header one. Callers who use it
     * directly must set eventHandler first, because onPreExecute and onPostExecute dereference it
     * without a check. Android's AsyncTask requires execute() to be called on the main thread.
     */
    public void personalizeEmbeddedWidgetAsync(final String apiKey, final String widgetJavascript, final WidgetPersonalizationInfo personalizationInfo, final List<HeaderProperty> Headers)
            throws Exception {
        new AsyncTask<Void, Void, EmbeddedWidgetCreationResult>() {
            @Override
            protected EmbeddedWidgetCreationResult doInBackground(Void... params) {
                // This runs on a worker thread. Any Wsdl2CodeFinishedWithException raised by the
                // synchronous call is therefore delivered on that thread, and it arrives before
                // onPostExecute runs on the main thread.
                return personalizeEmbeddedWidget(apiKey, widgetJavascript, personalizationInfo, Headers);
            }

            @Override
            protected void onPreExecute() {
                    eventHandler.Wsdl2CodeStartedRequest();
            }

            @Override
            protected void onPostExecute(EmbeddedWidgetCreationResult result) {
                    // Wsdl2CodeEndedRequest fires on every completion, so it always pairs with
                    // Wsdl2CodeStartedRequest. A null result has already been reported through
                    // Wsdl2CodeFinishedWithException, unless the response body was empty, in which
                    // case no outcome callback fires at all.
                    eventHandler.Wsdl2CodeEndedRequest();
                // The operation name passed with the result is how a shared handler tells
                // operations apart. Each async method passes its own SOAP method name.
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
        // This delegates with no extra headers and blocks the caller until the call completes.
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

        // The whole request runs on the calling thread and can block up to timeOut. Android
        // rejects network calls on the main thread, so use the async overload there. It returns
        // null in three cases: a SOAP fault, any exception, or a response body with no properties.
        // Only the first two notify eventHandler.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // implicitTypes leaves xsi:type attributes off the request elements. dotNet switches
        // ksoap2 to the namespace-qualified form used by .NET-style document/literal services.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "personalizeEmbeddedWidget");
        // This registers the class under the name "personalizationInfo" so the envelope can
        // serialize that property as a complex type. The instance only supplies the class, so the
        // class needs a no-arg constructor.
        envelope.addMapping("http://api.mellaria", "personalizationInfo", new WidgetPersonalizationInfo().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        // Property names must match the service's parameter names, and they are written to the
        // request in the order added.
        request.addProperty("widgetJavascript", widgetJavascript);
        request.addProperty("personalizationInfo", personalizationInfo);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        // A new transport is built for each call and reads url and timeOut at that moment, so
        // changes to those fields apply to the next call. ksoap2 takes the timeout in
        // milliseconds, for example 20000 for 20 seconds.
        try {
            // When Headers is given, they are sent as extra HTTP headers. Null selects the
            // two-argument call.
            if (Headers != null)
                transport.call("http://api.mellaria/personalizeEmbeddedWidget", envelope, Headers);
            else
                transport.call("http://api.mellaria/personalizeEmbeddedWidget", envelope);

            Object response = envelope.bodyIn;
            // Only faultstring is passed on; faultcode and detail are not. A null faultstring
            // gives an exception with a null message. After the callback the method falls through
            // to return null.
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                Exception ex = new Exception(fault.faultstring);
                if (this.eventHandler != null)
                    this.eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Get the first property and ignore the rest
                SoapObject j = (SoapObject) response;
                // An empty response body yields null with no exception callback.
                if (j.getPropertyCount() > 0) {
                    // If bodyIn or its first property is not a SoapObject, the cast throws
                    // ClassCastException. The catch below then reports it the same way as a
                    // transport failure.
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new EmbeddedWidgetCreationResult(rj);
                }
            }
        } catch (Exception e) {
            // This covers I/O errors, timeouts, HTTP errors, XML parse errors from transport.call,
            // and failed casts. On the async path this callback runs on the worker thread.
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            // The stack trace is printed whether or not a handler was notified.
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
        // The handler check mirrors personalizeEmbeddedWidgetAsync and throws before a task
        // starts.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        personalizeUrlWidgetAsync(apiKey, widgetUrl, personalizationInfo, null);
    }

    /**
     * eventHandler must be set before calling this overload directly, because the callbacks do not
     * check it.
     */
    public void personalizeUrlWidgetAsync(final String apiKey, final String widgetUrl, final WidgetPersonalizationInfo personalizationInfo, final List<HeaderProperty> Headers)
            throws Exception {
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
                // Wsdl2CodeEndedRequest always fires. Wsdl2CodeFinished fires only for a non-null
                // result, tagged "personalizeUrlWidget".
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

        // The request flow matches personalizeEmbeddedWidget, returning null on a fault, an
        // exception or an empty body.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "personalizeUrlWidget");
        envelope.addMapping("http://api.mellaria", "personalizationInfo", new WidgetPersonalizationInfo().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        // widgetUrl is sent in place of widgetJavascript; the other parameters and the class
        // mapping are the same.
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
                // An empty body gives null with no exception callback.
                if (j.getPropertyCount() > 0) {
                    SoapObject rj = (SoapObject) j.getProperty(0);
                    return new UrlWidgetCreationResult(rj);
                }
            }
        } catch (Exception e) {
            if (this.eventHandler != null)
                this.eventHandler.Wsdl2CodeFinishedWithException(e);

            // The stack trace is printed even after the handler was notified.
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
        // This throws before any task exists when no handler is set.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        rejectDocumentAsync(apiKey, userCredentials, documentKey, rejectDocumentOptions, null);
    }

    /**
     * eventHandler must already be set when this overload is called directly.
     */
    public void rejectDocumentAsync(final String apiKey, final UserCredentials userCredentials, final String documentKey, final RejectDocumentOptions rejectDocumentOptions, final List<HeaderProperty> Headers)
            throws Exception {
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
                // The handler receives the tag "rejectDocument" only for a non-null result.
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

        // It returns null on a fault, an exception or an empty body; only the first two reach
        // eventHandler.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "rejectDocument");
        // Both complex parameters need a class mapping. documentKey and apiKey stay plain strings.
        envelope.addMapping("http://api.mellaria", "userCredentials", new UserCredentials().getClass());
        envelope.addMapping("http://api.mellaria", "rejectDocumentOptions", new RejectDocumentOptions().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        // Wire order follows these calls: apiKey, userCredentials, documentKey,
        // rejectDocumentOptions.
        request.addProperty("documentKey", documentKey);
        request.addProperty("rejectDocumentOptions", rejectDocumentOptions);

        envelope.setOutputSoapObject(request);

        // Transport for the call
        HttpTransportSE transport = new HttpTransportSE(this.url, this.timeOut);
        try {
            // Null Headers selects the two-argument call.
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
                // An empty body gives null with no exception callback.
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
        // This throws before any task exists when no handler is set.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        removeDocumentAsync(apiKey, documentKey, null);
    }

    /**
     * eventHandler must already be set when this overload is called directly.
     */
    public void removeDocumentAsync(final String apiKey, final String documentKey, final List<HeaderProperty> Headers)
            throws Exception {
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
                // The handler receives the tag "removeDocument" only for a non-null result.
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

        // Both parameters are strings, so no class mapping is registered.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "removeDocument");

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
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
                // An empty body gives null with no exception callback.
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
        // This throws before any task exists when no handler is set.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        renameGroupAsync(apiKey, groupKey, newGroupName, null);
    }

    /**
     * eventHandler must already be set when this overload is called directly.
     */
    public void renameGroupAsync(final String apiKey, final String groupKey, final String newGroupName, final List<HeaderProperty> Headers)
            throws Exception {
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
                // The handler receives the tag "renameGroup" only for a non-null result.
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

        // All three parameters are strings, so no class mapping is registered.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "renameGroup");

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("groupKey", groupKey);
        // Wire order follows these calls: apiKey, groupKey, newGroupName.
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
                // An empty body gives null with no exception callback.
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
        // This throws before any task exists when no handler is set.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        replaceSignerAsync(apiKey, userCredentials, documentKey, replaceSignerOptions, null);
    }

    /**
     * eventHandler must already be set when this overload is called directly.
     */
    public void replaceSignerAsync(final String apiKey, final UserCredentials userCredentials, final String documentKey, final ReplaceSignerOptions replaceSignerOptions, final List<HeaderProperty> Headers)
            throws Exception {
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
                // The handler receives the tag "replaceSigner" only for a non-null result.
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

        // It returns null on a fault, an exception or an empty body; only the first two reach
        // eventHandler.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://api.mellaria", "replaceSigner");
        // Both complex parameters need a class mapping, as in rejectDocument.
        envelope.addMapping("http://api.mellaria", "userCredentials", new UserCredentials().getClass());
        envelope.addMapping("http://api.mellaria", "replaceSignerOptions", new ReplaceSignerOptions().getClass());

        // Provide the parameters to the request object.
        request.addProperty("apiKey", apiKey);
        request.addProperty("userCredentials", userCredentials);
        request.addProperty("documentKey", documentKey);
        // Wire order follows these calls: apiKey, userCredentials, documentKey,
        // replaceSignerOptions.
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
                // An empty body gives null with no exception callback.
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
        // This throws before any task exists when no handler is set.
        if (this.eventHandler == null) {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        searchUserDocumentsAsync(apiKey, userCredentials, searchUserDocumentsOptions, null);
    }

    public void searchUserDocumentsAsync(final String apiKey, final UserCredentials userCredentials, final SearchUserDocumentsOptions searchUserDocumentsOptions, final List<HeaderProperty> Headers)
            throws Exception {
        // The result type is GetDocumentsForUserResult, not one named after this operation.
        // eventHandler must already be set when this overload is called directly.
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
                // The handler receives the tag "searchUserDocuments", not the result type name,
                // and only for a non-null result.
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
        // This delegates with no extra headers and blocks the caller until the call completes.
        return searchUserDocuments(apiKey, userCredentials, searchUserDocumentsOptions, null);
    }

}

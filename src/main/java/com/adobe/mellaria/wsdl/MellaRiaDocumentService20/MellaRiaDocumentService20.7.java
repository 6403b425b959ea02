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
 * Client for one SOAP 1.1 service. Each operation has a blocking form and an Async form. The
 * blocking form returns the mapped result, or null on a fault, a failure or an empty reply. The
 * Async form runs the blocking form in an AsyncTask and reports through eventHandler. Set url and
 * timeOut before any call.
 */
public class MellaRiaDocumentService20 {
    public String url;
    /**
     * Passed to HttpTransportSE as its timeout in milliseconds.
     */
    public int timeOut;
    /**
     * Required by the Async methods. The blocking methods notify it only when it is set. Faults
     * and exceptions reach it on the thread that ran the blocking call, which for the Async forms
     * is the background thread, not the UI thread.
     */
    public IWsdl2CodeEvents eventHandler;

    /**
     * Blocking call. Returns null when the server sends a fault, when any exception is thrown, or
     * when the response body has no child. Only the first two cases notify eventHandler.
     */
    public SendDocumentInteractiveResult createLibraryDocumentInteractive(String apiKey, SenderInfo senderInfo, LibraryDocumentCreationInfo libraryDocumentCreationInfo, SendDocumentInteractiveOptions sendDocumentInteractiveOptions, List<HeaderProperty> customExtraHeaders)
    {
        int soapVersion = SoapSerializationEnvelope.VER11;
        SoapSerializationEnvelope rpc = new SoapSerializationEnvelope(soapVersion);
        // Parameters are written without xsi:type attributes.
        rpc.implicitTypes = true;
        // Parameter elements are written in the request's namespace, the layout the service
        // expects.
        rpc.dotNet = true;
        String partSpace = "http://api.mellaria";
        SoapObject request = new SoapObject(partSpace,"createLibraryDocumentInteractive");
        //add mapping for each custom types
        rpc.addMapping(partSpace,"senderInfo",new SenderInfo().getClass());
        // new X().getClass() builds a throwaway instance only to obtain its Class, so each mapped
        // class needs a no-argument constructor.
        rpc.addMapping(partSpace,"libraryDocumentCreationInfo",new LibraryDocumentCreationInfo().getClass());
        rpc.addMapping(partSpace,"sendDocumentInteractiveOptions",new SendDocumentInteractiveOptions().getClass());

        // These property names are the element names on the wire and must match the names given to
        // addMapping. They differ from the Java parameter names in some operations, for example
        // widgetInfo and userCredentials.
        request.addProperty("apiKey",apiKey);
        request.addProperty("senderInfo",senderInfo);
        request.addProperty("libraryDocumentCreationInfo",libraryDocumentCreationInfo);
        request.addProperty("sendDocumentInteractiveOptions",sendDocumentInteractiveOptions);

        rpc.setOutputSoapObject(request);
        // A new transport is built for every call, so changes to url or timeOut take effect on the
        // next call.
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        try
        {
            // When the header list is null, the overload without headers is used. The SOAPAction
            // is the namespace, a slash and the operation name, so this call sends the namespace
            // followed by /createLibraryDocumentInteractive.
            if (customExtraHeaders != null)
                transport.call(partSpace + "/" + "createLibraryDocumentInteractive", rpc, customExtraHeaders);
            else
                transport.call(partSpace + "/" + "createLibraryDocumentInteractive", rpc);

            SoapObject result=null;
            Object bodyIn = rpc.bodyIn;

            // A fault is reported to the handler but not thrown. Execution falls through to the
            // final return, so the caller gets the same value as for an empty reply.
            if (bodyIn instanceof SoapFault) {
                SoapFault error = (SoapFault) bodyIn;
                Exception ex = new Exception(error.faultstring);
                if(eventHandler!=null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            } else {
                // Any body that is not a fault is treated as a SoapObject. Its first child is the
                // operation's return element.
                result = (SoapObject) bodyIn;

                if (result.getPropertyCount() > 0)
                {
                    // If the first child is not a SoapObject, the cast throws and the catch below
                    // reports it like a transport failure.
                    result = (SoapObject) result.getProperty(0);
                    //here mapping result to own
                    return new SendDocumentInteractiveResult(result);
                }
            }
        }
        catch (Exception e) {
            // Transport errors, parse errors and cast failures all end here. The caller sees only
            // the default return value.
            if(eventHandler!=null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        return null;
    }

    //Async Methods
    public void createPersonalEmbeddedWidgetAsync(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) throws Exception {
        // The handler is read once here to check it. The overload below reads the field again in
        // every callback, so clearing eventHandler after this check causes a NullPointerException
        // on the UI thread.
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createPersonalEmbeddedWidgetAsync(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    /**
     * Starts the request without checking eventHandler, which must be non-null. onPreExecute and
     * onPostExecute run on the UI thread and doInBackground on a worker thread.
     */
    public void createPersonalEmbeddedWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetCreationInfo, final WidgetPersonalizationInfo widgetPersonalizationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
        new AsyncTask<Void, Void, EmbeddedWidgetCreationResult>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected EmbeddedWidgetCreationResult doInBackground(Void... unused) {
                return createPersonalEmbeddedWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, customExtraHeaders);
            }
            protected void onPostExecute(EmbeddedWidgetCreationResult result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                // A null result means the blocking call failed or got an empty reply.
                // Wsdl2CodeEndedRequest still fires, but Wsdl2CodeFinished is skipped.
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("createPersonalEmbeddedWidget", result);
            }
        }.execute();
    }

    /**
     * Blocking form without extra HTTP headers.
     */
    public EmbeddedWidgetCreationResult createPersonalEmbeddedWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) {
        return createPersonalEmbeddedWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
    }

    /**
     * Same flow as createLibraryDocumentInteractive. The widget and personalization objects go out
     * as widgetInfo and personalizationInfo.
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
        rpc.addMapping(partSpace,"widgetInfo",new WidgetCreationInfo().getClass());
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
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createPersonalUrlWidgetAsync(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createPersonalUrlWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetCreationInfo, final WidgetPersonalizationInfo widgetPersonalizationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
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

    public UrlWidgetCreationResult createPersonalUrlWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo, WidgetPersonalizationInfo widgetPersonalizationInfo) {
        return createPersonalUrlWidget(apiKey, senderInfo, widgetCreationInfo, widgetPersonalizationInfo, null);
    }

    /**
     * Same request as createPersonalEmbeddedWidget, but the reply is mapped to
     * UrlWidgetCreationResult.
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
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createUrlWidgetAsync(apiKey, senderInfo, widgetCreationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createUrlWidgetAsync(final String apiKey, final SenderInfo senderInfo, final WidgetCreationInfo widgetCreationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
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

    public UrlWidgetCreationResult createUrlWidget(String apiKey, SenderInfo senderInfo, WidgetCreationInfo widgetCreationInfo) {
        return createUrlWidget(apiKey, senderInfo, widgetCreationInfo, null);
    }

    /**
     * Same as createPersonalUrlWidget without the personalizationInfo element.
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
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            createUserAsync(apiKey, userCreationInfo, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void createUserAsync(final String apiKey, final UserCreationInfo userCreationInfo, final List<HeaderProperty> customExtraHeaders) throws Exception {
        new AsyncTask<Void, Void, String>() {
            protected void onPreExecute()   {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            protected String doInBackground(Void... unused) {
                return createUser(apiKey, userCreationInfo, customExtraHeaders);
            }
            protected void onPostExecute(String result)   {
                eventHandler.Wsdl2CodeEndedRequest();
                // createUser never returns null, so this check always passes. Wsdl2CodeFinished
                // therefore fires with an empty string even after a fault or exception was already
                // reported through Wsdl2CodeFinishedWithException.
                if (result != null)
                    eventHandler.Wsdl2CodeFinished("createUser", result);
            }
        }.execute();
    }

    public String createUser(String apiKey, UserCreationInfo userCreationInfo) {
        return createUser(apiKey, userCreationInfo, null);
    }

    /**
     * Returns an empty string rather than null on a fault, on an exception, on a reply with no
     * child, or when the first child is neither a SoapPrimitive nor a String.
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
                    Object result1 = result.getProperty(0);
                    // This is an exact class match, so a subclass of SoapPrimitive falls through
                    // to the String check. toString on a SoapPrimitive yields its text content.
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
        return "";
    }
    public void delegateSigningAsync(String apiKey, UserCredentials userCreds, String documentKey, DelegateSigningOptions delegateOptions) throws Exception {
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            delegateSigningAsync(apiKey, userCreds, documentKey, delegateOptions, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void delegateSigningAsync(final String apiKey, final UserCredentials userCreds, final String documentKey, final DelegateSigningOptions delegateOptions, final List<HeaderProperty> customExtraHeaders) throws Exception {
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

    public DelegateSigningResult delegateSigning(String apiKey, UserCredentials userCreds, String documentKey, DelegateSigningOptions delegateOptions) {
        return delegateSigning(apiKey, userCreds, documentKey, delegateOptions, null);
    }

    /**
     * The Java parameters userCreds and delegateOptions go out as userCredentials and
     * delegateSigningOptions.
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
        rpc.addMapping(partSpace,"delegateSigningOptions",new DelegateSigningOptions().getClass());

        request.addProperty("apiKey",apiKey);
        request.addProperty("userCredentials",userCreds);
        // documentKey is sent as a plain string and needs no type mapping.
        request.addProperty("documentKey",documentKey);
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
    /**
     * Throws before scheduling anything when eventHandler is null.
     */
    public void deleteGroupAsync(String apiKey, String groupKey) throws Exception {
        IWsdl2CodeEvents handle = eventHandler;
        if (handle != null)
            deleteGroupAsync(apiKey, groupKey, null);
        else
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
    }

    public void deleteGroupAsync(final String apiKey, final String groupKey, final List<HeaderProperty> customExtraHeaders) throws Exception {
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
     * Blocking form without extra HTTP headers.
     */
    public DeleteGroupResult deleteGroup(String apiKey, String groupKey) {
        return deleteGroup(apiKey, groupKey, null);
    }
}

package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MellaRiaDocumentService20
{
    /**
     * Read on every request, so a change applies to the next call, not to one already running.
     */
    public String url;
    /**
     * Handed to HttpTransportSE unchanged, so it is in milliseconds. setTimeOut scales its
     * argument; assigning this field directly does not.
     */
    public int timeOut;
    /**
     * Optional for the blocking methods, which check it before use. The async methods call it
     * without a check.
     */
    public IWsdl2CodeEvents eventHandler;

    /**
     * Same as the four-argument overload with no extra HTTP headers.
     */
    public GetDocumentsResult getDocuments(String apiKey, String documentKey, GetDocumentsOptions options) {
        return getDocuments(apiKey, documentKey, options, null);
    }

    /**
     * eventHandler must be set before calling. onPreExecute dereferences it with no null check, so
     * a missing handler fails on the calling thread.
     */
    public void getDocumentsAsync(final String apiKey, final String documentKey, final GetDocumentsOptions options,  final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, GetDocumentsResult>() {

            @Override
            protected void onPreExecute() {
                // AsyncTask runs this on the main thread before doInBackground starts.
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected GetDocumentsResult doInBackground(Void... voids) {
                // Runs on a worker thread. Any fault or exception is reported to
                // Wsdl2CodeFinishedWithException from here, so that callback arrives off the main
                // thread.
                return getDocuments(apiKey, documentKey, options, headers);
            }
            @Override
            protected void onPostExecute(GetDocumentsResult documentsResult) {
                // Fires on the main thread whether the request succeeded or not, so it can be used
                // to clear progress state.
                eventHandler.Wsdl2CodeEndedRequest();
                // A null result means a fault, an exception or an empty response. The first two
                // were already reported from the worker thread; an empty response gets no callback
                // at all.
                if (documentsResult != null) {
                    eventHandler.Wsdl2CodeFinished("getDocuments", documentsResult);
                }
            }


        }.execute();
    }
    /**
     * Blocking call. On Android's main thread the network access throws
     * NetworkOnMainThreadException, which the catch below reports and turns into null. Returns
     * null on a fault, on an exception, or when the response has no children.
     */
    public GetDocumentsResult getDocuments(String apiKey, String documentKey, GetDocumentsOptions options, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Leaves out xsi:type attributes on outgoing values.
        envelope.implicitTypes = true;
        // Makes ksoap2 use .NET-style serialization, for example namespace-qualified child
        // elements.
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getDocuments");
        // Lets ksoap2 serialize options as this class. Creating an instance just to get its class
        // requires GetDocumentsOptions to have a no-argument constructor.
        envelope.addMapping("http://api.mellaria", "options", new GetDocumentsOptions().getClass());
        _req.addProperty("apiKey", apiKey);
        _req.addProperty("documentKey", documentKey);
        _req.addProperty("options", options);
        envelope.setOutputSoapObject(_req);
        // Built fresh for each call, so it uses the current url and timeOut.
        HttpTransportSE transportSE = new HttpTransportSE(url, timeOut);
        try {
            // Null headers selects the overload that sends no extra HTTP headers. An empty list
            // still takes the first branch.
            if (headers != null) {
                transportSE.call("http://api.mellaria/getDocuments", envelope, headers);
            } else {
                transportSE.call("http://api.mellaria/getDocuments", envelope);
            }
            Object retObj = envelope.bodyIn;
            // A SOAP fault parsed into bodyIn is reported and the method returns null. If call
            // throws the fault instead, the catch below reports it.
            if (retObj instanceof SoapFault) {
                SoapFault fault =(SoapFault) retObj;
                // Only faultstring is passed on; the fault code and detail are dropped.
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                {
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
                }
            } else {
                // Any other body type throws ClassCastException here, which the catch reports.
                SoapObject result = (SoapObject) retObj;
                // A response element with no children returns null without calling any handler.
                if (result.getPropertyCount() > 0) {
                    // Only the first child is read; any further children are ignored.
                    SoapObject j = (SoapObject) result.getProperty(0);
                    GetDocumentsResult resultVariable = new GetDocumentsResult(j);
                    return resultVariable;
                }
            }
        } catch (Exception e) {
            if (eventHandler != null)
            {
                eventHandler.Wsdl2CodeFinishedWithException(e);
            }
            // Printed in addition to the handler callback, and also when there is no handler.
            e.printStackTrace();
        }
        return null;
    }
    public GetDocumentsForUserResult getDocumentsForUser(String apiKey, String userKey) {
        return getDocumentsForUser(apiKey, userKey, null);
    }

    /**
     * Only this overload checks for a handler before starting the task.
     */
    public void getDocumentsForUserAsync(final String apiKey, final String userKey) throws Exception {
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getDocumentsForUserAsync(apiKey, userKey, null);
    }

    /**
     * Needs eventHandler set, for the same reason as getDocumentsAsync.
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
     * Same request, fault and empty-response handling as getDocuments, with only string parameters
     * and no type mappings.
     */
    public GetDocumentsForUserResult getDocumentsForUser(String apiKey, String userKey, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getDocumentsForUser");
        _req.addProperty("apiKey", apiKey);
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

    public GetEmbeddedViewResult getEmbeddedView(String accessToken, OnBehalfOfUser onBehalfOfUser, EmbeddedViewOptions embeddedViewOptions) {
        return getEmbeddedView(accessToken, onBehalfOfUser, embeddedViewOptions, null);
    }

    public void getEmbeddedViewAsync(final String accessToken, final OnBehalfOfUser onBehalfOfUser, final EmbeddedViewOptions embeddedViewOptions) throws Exception {
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getEmbeddedViewAsync(accessToken, onBehalfOfUser, embeddedViewOptions, null);
    }

    /**
     * Needs eventHandler set, for the same reason as getDocumentsAsync.
     */
    public void getEmbeddedViewAsync(final String accessToken, final OnBehalfOfUser onBehalfOfUser, final EmbeddedViewOptions embeddedViewOptions,  final List<HeaderProperty> headers) throws Exception {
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
     * Sends two complex parameters. Each needs its own mapping and a no-argument constructor on
     * its class.
     */
    public GetEmbeddedViewResult getEmbeddedView(String accessToken, OnBehalfOfUser onBehalfOfUser, EmbeddedViewOptions embeddedViewOptions, List<HeaderProperty> headers) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject _req = new SoapObject("http://api.mellaria", "getEmbeddedView");
        // The mapping names match the property names added below.
        envelope.addMapping("http://api.mellaria", "onBehalfOfUser", new OnBehalfOfUser().getClass());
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
     * Same as the three-argument overload with no extra HTTP headers.
     */
    public GetFormDataResult getFormData(String apiKey, String documentKey) {
        return getFormData(apiKey, documentKey, null);
    }

    public void getFormDataAsync(final String apiKey, final String documentKey) throws Exception {
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getFormDataAsync(apiKey, documentKey, null);
    }

    public void getFormDataAsync(final String apiKey, final String documentKey, final List<HeaderProperty> headers) throws Exception {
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
     * Same as the two-argument overload with no extra HTTP headers.
     */
    public GetGroupsInAccountResult getGroupsInAccount(String apiKey) {
        return getGroupsInAccount(apiKey, null);
    }

    public void getGroupsInAccountAsync(final String apiKey) throws Exception {
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getGroupsInAccountAsync(apiKey, null);
    }

    public void getGroupsInAccountAsync(final String apiKey, final List<HeaderProperty> headers) throws Exception {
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
     * Returns a DocumentImageList built from the first child of the response, or null under the
     * same conditions as getDocuments.
     */
    public DocumentImageList getImagesByVersion(String apiKey, String versionKey) {
        return getImagesByVersion(apiKey, versionKey, null);
    }

    public void getImagesByVersionAsync(final String apiKey, final String versionKey) throws Exception {
        if (eventHandler == null)
        {
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
        }
        getImagesByVersionAsync(apiKey, versionKey, null);
    }

    public void getImagesByVersionAsync(final String apiKey, final String versionKey, final List<HeaderProperty> headers) throws Exception {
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
   /**
    * Takes seconds and stores milliseconds; for example, 30 becomes 30000. Values above 2147483
    * overflow int and wrap around.
    */
   public void setTimeOut(int timeout)
   {
       this.timeOut = timeout * 1000;
   }
   /**
    * Applies to every later request made by this instance.
    */
   public void setUrl(String Url)
   {
       this.url = Url;
   }

}

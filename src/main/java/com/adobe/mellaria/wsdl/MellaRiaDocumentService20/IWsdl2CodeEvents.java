/*
 * Callback interface with four methods: request start and end, a finish carrying a name and data,
 * and a finish carrying an exception.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

public interface IWsdl2CodeEvents
{
	public void Wsdl2CodeStartedRequest();
	public void Wsdl2CodeFinished(String methodName, Object Data);
	public void Wsdl2CodeFinishedWithException(Exception ex);
	public void Wsdl2CodeEndedRequest();

}

/*
 * Reads a document key and two widget strings from a SOAP response through the SoapObject
 * constructor. As a ksoap2 KvmSerializable it also exposes the three values at indexes 0 to 2.
 * getPropertyInfo names and types each index in the same order in which getProperty returns the
 * values.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Holder for the results of creating a new form. 
 */
@SuppressWarnings("unchecked")
public class FormCreationResult implements KvmSerializable {
	
	public FormCreationResult() {
	}

    public FormCreationResult(SoapObject soapObject) {
		// A null response leaves all three fields null.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("documentKey")) {
			// documentKey must arrive as a nested SoapObject, otherwise the cast throws
			// ClassCastException. The DocumentKey constructor parses the nested content.
			SoapObject child =(SoapObject) soapObject.getProperty("documentKey");
			DocumentKey documentKey = new DocumentKey(child);
			this.documentKey = documentKey;
			}
		if (soapObject.hasProperty("widgetCode")) {
			Object obj = soapObject.getProperty("widgetCode");
            // Strings are taken from an exact SoapPrimitive through toString or from a plain
            // String; anything else leaves the field null. widgetUrl below follows the same rule.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.widgetCode = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.widgetCode = (String) obj;
            }
		}
		if (soapObject.hasProperty("widgetUrl")) {
			Object obj = soapObject.getProperty("widgetUrl");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                this.widgetUrl = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.widgetUrl = (String) obj;
            }
		}
    }

	/**
	 * The documentKey for the newly created form. 
	 */
	public DocumentKey documentKey;

	/**
	 * The HTML code locating the widget.
	 */
	public String widgetCode;
	
	/**
	 * The URL address of the widget
	 */	
	public String widgetUrl;
	
	/* 
	 * Added to implement KvmSerializable
	 */
     
    @Override
	public Object getProperty(int index) {
		switch(index){
			case 0: return this.documentKey;	
			case 1: return this.widgetCode;
			case 2: return this.widgetUrl;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the three cases in both switches.
		return 3;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hash, PropertyInfo pi) {
		switch(i){
			case 0:
				// Index 0 gives the concrete DocumentKey class, matching the nested object
				// getProperty returns, while the two strings use STRING_CLASS.
				pi.type = DocumentKey.class;
				pi.name = "documentKey";
				break;
			case 1:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "widgetCode";
				break;				
			case 2:
				pi.type = PropertyInfo.STRING_CLASS;
				pi.name = "widgetUrl";
				break;
		}
	}
	
	@Override
	public void setProperty(int index, Object value) {
    }
	
}

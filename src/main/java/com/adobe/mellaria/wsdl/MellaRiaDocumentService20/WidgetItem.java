/*
 * Represents one widget entry exchanged through ksoap2: its document key, reusable status, script
 * text, modification date, name and url, with Specified flags for the status and the date. The
 * SoapObject constructor copies each named property that is present. getProperty and
 * getPropertyInfo expose the eight fields by index 0 to 7, and getPropertyCount returns 8.
 * VectorWidgetItem builds one of these for each complex child it receives.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class  WidgetItem implements KvmSerializable {
    public java.lang.String documentKey;
    /**
     * Kept as an enum in memory and sent as its text; only SoapPrimitive input is converted.
     */
    public WS_Enums.ReusableDocumentStatus reusableDocumentStatus;
    public boolean  reusableDocumentStatusSpecified;
    public java.lang.String javascript;
    /**
     * Stored as the raw text of the element, with no date parsing, so its format is whatever the
     * service sends.
     */
    public java.lang.String modifiedDate;
    public boolean  modifiedDateSpecified;
    public java.lang.String name;
    public java.lang.String url;

public WidgetItem(){
}

public WidgetItem(SoapObject soapObject){
	// With null input all strings and the enum stay null and both flags stay false.
	if(soapObject==null){
		return;
	}
	if (soapObject.hasProperty("documentKey"))
	{
		java.lang.Object j=soapObject.getProperty("documentKey");
		// String fields accept either a SoapPrimitive, taking its text, or an already decoded
		// String; any other type leaves the field null.
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.documentKey=j_repsonse.toString();
		}else if (j!=null && j instanceof java.lang.String) {
			this.documentKey= (String)j;
		}
	}
	if (soapObject.hasProperty("reusableDocumentStatus"))
	{
		java.lang.Object j=soapObject.getProperty("reusableDocumentStatus");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			// fromString maps the text to the enum; unlike the flags, there is no branch for an
			// already typed value.
			this.reusableDocumentStatus=WS_Enums.ReusableDocumentStatus.fromString(j_repsonse.toString());
		}
	}
	if (soapObject.hasProperty("reusableDocumentStatusSpecified"))
	{
		java.lang.Object j=soapObject.getProperty("reusableDocumentStatusSpecified");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			// Boolean.parseBoolean returns true only for "true" ignoring case; "1" gives false.
			this.reusableDocumentStatusSpecified=Boolean.parseBoolean(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Boolean) {
			this.reusableDocumentStatusSpecified= (Boolean)j;
		}
	}
	if (soapObject.hasProperty("javascript"))
	{
		java.lang.Object j=soapObject.getProperty("javascript");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.javascript=j_repsonse.toString();
		}else if (j!=null && j instanceof java.lang.String) {
			this.javascript= (String)j;
		}
	}
	if (soapObject.hasProperty("modifiedDate"))
	{
		java.lang.Object j=soapObject.getProperty("modifiedDate");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.modifiedDate=j_repsonse.toString();
		}else if (j!=null && j instanceof java.lang.String) {
			this.modifiedDate= (String)j;
		}
	}
	if (soapObject.hasProperty("modifiedDateSpecified"))
	{
		java.lang.Object j=soapObject.getProperty("modifiedDateSpecified");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.modifiedDateSpecified=Boolean.parseBoolean(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Boolean) {
			this.modifiedDateSpecified= (Boolean)j;
		}
	}
	if (soapObject.hasProperty("name"))
	{
		java.lang.Object j=soapObject.getProperty("name");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.name=j_repsonse.toString();
		}else if (j!=null && j instanceof java.lang.String) {
			this.name= (String)j;
		}
	}
	if (soapObject.hasProperty("url"))
	{
		java.lang.Object j=soapObject.getProperty("url");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.url=j_repsonse.toString();
		}else if (j!=null && j instanceof java.lang.String) {
			this.url= (String)j;
		}
	}
}

public Object getProperty(int index) {
	switch(index){
		case 0:{
			return this.documentKey;
		}
		// The order is not alphabetical here, with reusableDocumentStatus before javascript, and
		// it must match getPropertyInfo case by case.
		case 1:{
			return this.reusableDocumentStatus == null ? null : this.reusableDocumentStatus.toString();
		}
		case 2:{
			return this.reusableDocumentStatusSpecified;
		}
		case 3:{
			return this.javascript;
		}
		case 4:{
			return this.modifiedDate;
		}
		case 5:{
			return this.modifiedDateSpecified;
		}
		case 6:{
			return this.name;
		}
		case 7:{
			return this.url;
		}
	}
	// Out-of-range indices yield null rather than throwing.
	return null;
}

public int getPropertyCount() {
	// Must equal the eight cases handled by getProperty and getPropertyInfo.
	return 8;
}

public void getPropertyInfo(int propertyIndex, java.util.Hashtable properties, PropertyInfo info) {
	switch(propertyIndex){
		case 0:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="documentKey";
			break;
		}
		case 1:{
			// Reported as a string because getProperty hands out the enum's text, not the enum.
			info.type=PropertyInfo.STRING_CLASS;
			info.name="reusableDocumentStatus";
			break;
		}
		case 2:{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="reusableDocumentStatusSpecified";
			break;
		}
		case 3:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="javascript";
			break;
		}
		case 4:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="modifiedDate";
			break;
		}
		case 5:{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="modifiedDateSpecified";
			break;
		}
		case 6:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="name";
			break;
		}
		case 7:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="url";
			break;
		}
	}
}

public void setProperty(int index, Object value) {
}

}

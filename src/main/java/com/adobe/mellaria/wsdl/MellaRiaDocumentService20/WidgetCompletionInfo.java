/*
 * Carries a url, an integer delay and a deframe flag, the last two each paired with its own
 * Specified flag, between ksoap2 and Java. The SoapObject constructor reads whichever of the five
 * named properties are present; getProperty, getPropertyInfo and getPropertyCount then expose the
 * same fields by index 0 to 4 for serialization, so the three methods must agree on that order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class  WidgetCompletionInfo implements KvmSerializable {
    public boolean deframe;
    /**
     * Read and written like any other field; nothing here ties it to the value of deframe, so
     * callers set it themselves.
     */
    public boolean  deframeSpecified;
    public int delay;
    public boolean  delaySpecified;
    public java.lang.String url;

public WidgetCompletionInfo(){
}

public WidgetCompletionInfo(SoapObject soapObject){
	// A null element leaves every field at its default: false, 0 and null.
	if(soapObject==null){
		return;
	}
	if (soapObject.hasProperty("deframe"))
	{
		java.lang.Object j=soapObject.getProperty("deframe");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			// Boolean.parseBoolean is true only for the text "true" in any case, so "1" or "yes"
			// give false.
			this.deframe=Boolean.parseBoolean(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Boolean) {
			this.deframe= (Boolean)j;
		}
	}
	if (soapObject.hasProperty("deframeSpecified"))
	{
		java.lang.Object j=soapObject.getProperty("deframeSpecified");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.deframeSpecified=Boolean.parseBoolean(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Boolean) {
			this.deframeSpecified= (Boolean)j;
		}
	}
	if (soapObject.hasProperty("delay"))
	{
		java.lang.Object j=soapObject.getProperty("delay");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			// Non-numeric text such as "5s" makes Integer.parseInt throw NumberFormatException,
			// which escapes the constructor.
			this.delay=Integer.parseInt(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Number) {
			this.delay= (Integer)j;
		}
	}
	if (soapObject.hasProperty("delaySpecified"))
	{
		java.lang.Object j=soapObject.getProperty("delaySpecified");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.delaySpecified=Boolean.parseBoolean(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Boolean) {
			this.delaySpecified= (Boolean)j;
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
			return this.deframe;
		}
		case 1:{
			return this.deframeSpecified;
		}
		case 2:{
			return this.delay;
		}
		case 3:{
			return this.delaySpecified;
		}
		case 4:{
			return this.url;
		}
	}
	// Indices outside 0 to 4 yield null; getPropertyInfo likewise leaves info untouched for them.
	return null;
}

public int getPropertyCount() {
	// Must equal the number of cases in getProperty and getPropertyInfo.
	return 5;
}

public void getPropertyInfo(int propertyIndex, java.util.Hashtable properties, PropertyInfo info) {
	switch(propertyIndex){
		case 0:{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="deframe";
			break;
		}
		case 1:{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="deframeSpecified";
			break;
		}
		case 2:{
			info.type=PropertyInfo.INTEGER_CLASS;
			info.name="delay";
			break;
		}
		case 3:{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="delaySpecified";
			break;
		}
		case 4:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="url";
			break;
		}
	}
}

public void setProperty(int index, Object value) {
}

}

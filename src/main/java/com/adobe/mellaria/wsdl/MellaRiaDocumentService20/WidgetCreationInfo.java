/*
 * Describes a widget to be created: its files, form field templates, counter-signers, nested
 * option objects, locale, name and signature flow, for exchange through ksoap2. The SoapObject
 * constructor fills each field from the matching named child and hands complex children to their
 * own SoapObject constructors, including two WidgetCompletionInfo instances. getProperty and
 * getPropertyInfo then expose the fourteen fields by index 0 to 13 in alphabetical order of their
 * element names, and getPropertyCount returns 14. A field that is added or removed must therefore
 * change all three methods together.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class  WidgetCreationInfo implements KvmSerializable {
    public CallbackInfo callbackInfo;
    /**
     * Counter-signers and both file lists are held as Vector subclasses and reported to ksoap2 as
     * VECTOR_CLASS.
     */
    public VectorRecipientInfo counterSigners;
    public VectorFileInfo fileInfos;
    public VectorFileInfo formFieldLayerTemplates;
    public java.lang.String locale;
    public MergeFieldInfo mergeFieldInfo;
    public java.lang.String name;
    public SecurityOptions securityOptions;
    /**
     * Held as an enum but sent as its toString text, paired with the signatureFlowSpecified flag.
     */
    public WS_Enums.SignatureFlow signatureFlow;
    /**
     * Specified flags travel as separate booleans; none is set automatically when signatureFlow is
     * read.
     */
    public boolean  signatureFlowSpecified;
    public VaultingInfo  vaultingInfo;
    /**
     * Both completion fields use WidgetCompletionInfo; the element name alone tells them apart.
     */
    public WidgetCompletionInfo widgetAuthFailureInfo;
    public WidgetCompletionInfo widgetCompletionInfo;
    public RecipientSecurityOption widgetSignerSecurityOptions;

public WidgetCreationInfo(){
}

public WidgetCreationInfo(SoapObject soapObject){
	// A null element leaves every field null or false.
	if(soapObject==null){
		return;
	}
	if (soapObject.hasProperty("callbackInfo"))
	{
		// Complex children are cast to SoapObject with no type check, so a present child that
		// arrives as a primitive throws ClassCastException, while a present but null child is
		// passed on as null.
		SoapObject j=(SoapObject)soapObject.getProperty("callbackInfo");
		this.callbackInfo= new CallbackInfo(j);
	}
	if (soapObject.hasProperty("counterSigners"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("counterSigners");
		this.counterSigners= new VectorRecipientInfo(j);
	}
	if (soapObject.hasProperty("fileInfos"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("fileInfos");
		this.fileInfos= new VectorFileInfo(j);
	}
	if (soapObject.hasProperty("formFieldLayerTemplates"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("formFieldLayerTemplates");
		// formFieldLayerTemplates reuses VectorFileInfo, so both file lists share one element
		// type.
		this.formFieldLayerTemplates= new VectorFileInfo(j);
	}
	if (soapObject.hasProperty("locale"))
	{
		java.lang.Object j=soapObject.getProperty("locale");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.locale=j_repsonse.toString();
		}else if (j!=null && j instanceof java.lang.String) {
			this.locale= (String)j;
		}
	}
	if (soapObject.hasProperty("mergeFieldInfo"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("mergeFieldInfo");
		this.mergeFieldInfo= new MergeFieldInfo(j);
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
	if (soapObject.hasProperty("securityOptions"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("securityOptions");
		this.securityOptions= new SecurityOptions(j);
	}
	if (soapObject.hasProperty("signatureFlow"))
	{
		java.lang.Object j=soapObject.getProperty("signatureFlow");
		// Only a SoapPrimitive is converted, via WS_Enums.SignatureFlow.fromString; any other
		// value type leaves signatureFlow null.
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.signatureFlow=WS_Enums.SignatureFlow.fromString(j_repsonse.toString());
		}
	}
	if (soapObject.hasProperty("signatureFlowSpecified"))
	{
		java.lang.Object j=soapObject.getProperty("signatureFlowSpecified");
		if(j!=null && j.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j_repsonse=(SoapPrimitive)j;
			this.signatureFlowSpecified=Boolean.parseBoolean(j_repsonse.toString());
		}else if (j!=null && j instanceof java.lang.Boolean) {
			this.signatureFlowSpecified= (Boolean)j;
		}
	}
	if (soapObject.hasProperty("vaultingInfo"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("vaultingInfo");
		this.vaultingInfo= new VaultingInfo(j);
	}
	if (soapObject.hasProperty("widgetAuthFailureInfo"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("widgetAuthFailureInfo");
		// With a null child, WidgetCompletionInfo returns early, so this field still gets an
		// instance whose fields are all default; widgetCompletionInfo below behaves the same way.
		this.widgetAuthFailureInfo= new WidgetCompletionInfo(j);
	}
	if (soapObject.hasProperty("widgetCompletionInfo"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("widgetCompletionInfo");
		this.widgetCompletionInfo= new WidgetCompletionInfo(j);
	}
	if (soapObject.hasProperty("widgetSignerSecurityOptions"))
	{
		SoapObject j=(SoapObject)soapObject.getProperty("widgetSignerSecurityOptions");
		this.widgetSignerSecurityOptions= new RecipientSecurityOption(j);
	}
}

public Object getProperty(int index) {
	switch(index){
		case 0:{
			return this.callbackInfo;
		}
		case 1:{
			return this.counterSigners;
		}
		case 2:{
			return this.fileInfos;
		}
		case 3:{
			return this.formFieldLayerTemplates;
		}
		case 4:{
			return this.locale;
		}
		case 5:{
			return this.mergeFieldInfo;
		}
		case 6:{
			return this.name;
		}
		case 7:{
			return this.securityOptions;
		}
		case 8:{
			// The enum goes out as its toString text, matching the STRING_CLASS type given for
			// index 8; a null enum yields null.
			return this.signatureFlow == null ? null : this.signatureFlow.toString();
		}
		case 9:{
			return this.signatureFlowSpecified;
		}
		case 10:{
			return this.vaultingInfo;
		}
		case 11:{
			return this.widgetAuthFailureInfo;
		}
		case 12:{
			return this.widgetCompletionInfo;
		}
		case 13:{
			return this.widgetSignerSecurityOptions;
		}
	}
	// Indices beyond 13 yield null.
	return null;
}

public int getPropertyCount() {
	return 14;
}

public void getPropertyInfo(int propertyIndex, java.util.Hashtable properties, PropertyInfo info) {
	switch(propertyIndex){
		case 0:{
			info.type=CallbackInfo.class;
			info.name="callbackInfo";
			break;
		}
		case 1:{
			// The three list fields report VECTOR_CLASS, not their element classes.
			info.type=PropertyInfo.VECTOR_CLASS;
			info.name="counterSigners";
			break;
		}
		case 2:{
			info.type=PropertyInfo.VECTOR_CLASS;
			info.name="fileInfos";
			break;
		}
		case 3:{
			info.type=PropertyInfo.VECTOR_CLASS;
			info.name="formFieldLayerTemplates";
			break;
		}
		case 4:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="locale";
			break;
		}
		case 5:{
			info.type=MergeFieldInfo.class;
			info.name="mergeFieldInfo";
			break;
		}
		case 6:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="name";
			break;
		}
		case 7:{
			info.type=SecurityOptions.class;
			info.name="securityOptions";
			break;
		}
		case 8:{
			info.type=PropertyInfo.STRING_CLASS;
			info.name="signatureFlow";
			break;
		}
		case 9:{
			info.type=PropertyInfo.BOOLEAN_CLASS;
			info.name="signatureFlowSpecified";
			break;
		}
		case 10:{
			info.type=VaultingInfo.class;
			info.name="vaultingInfo";
			break;
		}
		case 11:{
			// Indices 11 and 12 share a type and differ only in name.
			info.type=WidgetCompletionInfo.class;
			info.name="widgetAuthFailureInfo";
			break;
		}
		case 12:{
			info.type=WidgetCompletionInfo.class;
			info.name="widgetCompletionInfo";
			break;
		}
		case 13:{
			info.type=RecipientSecurityOption.class;
			info.name="widgetSignerSecurityOptions";
			break;
		}
	}
}

public void setProperty(int index, Object value) {
}

}

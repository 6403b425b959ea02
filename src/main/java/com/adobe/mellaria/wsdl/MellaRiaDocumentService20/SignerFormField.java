/*
 * Maps one signer form field between its ksoap2 SOAP form and a Java object with public fields.
 * The SoapObject constructor reads each named child property and converts SoapPrimitive text into
 * strings, booleans, numbers or WS_Enums values. Nested lists go to the
 * VectorSignerFormFieldCondition, VectorSignerFormFieldLocation and VectorString wrappers. For
 * output, ksoap2 walks the object through KvmSerializable: getPropertyCount gives 54 slots,
 * getPropertyInfo names and types each slot, and getProperty returns the slot's value. Most value
 * fields have a boolean companion ending in Specified, and the code reads and writes each of the
 * two on its own, so setting a value never changes its flag.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Slot indices 0 to 53 follow the order in which the fields are declared below. getProperty and
 * getPropertyInfo must use the same numbering, and getPropertyCount must stay equal to the highest
 * index plus one. Otherwise a value would be sent under another field's element name or type.
 */
public class SignerFormField
	implements
		KvmSerializable
{
	/**
	 * Enum fields such as this one stay null when the SOAP property is missing, is null or is not
	 * a SoapPrimitive, because the constructor has no other branch for them.
	 */
	public WS_Enums.TextAlignment alignment;
	/**
	 * Companion flag for alignment. Like every ...Specified field it defaults to false and is
	 * filled only from its own SOAP property, never from whether alignment itself was present.
	 */
	public boolean alignmentSpecified;
	public WS_Enums.AnyAll anyOrAll;
	public boolean anyOrAllSpecified;
	public String backgroundColor;
	public String borderColor;
	public WS_Enums.BorderStyle borderStyle;
	public boolean borderStyleSpecified;
	/**
	 * A primitive float, so a missing value reads as 0.0 and looks the same as an explicit zero;
	 * only borderWidthSpecified tells the two apart.
	 */
	public float borderWidth;
	public boolean borderWidthSpecified;
	public String calculatedExpression;
	/**
	 * Nested list, built from a child SoapObject in the constructor. getProperty returns the
	 * wrapper object itself, and getPropertyInfo declares the slot as a vector.
	 */
	public VectorSignerFormFieldCondition conditions;
	public WS_Enums.ContentType contentType;
	public boolean contentTypeSpecified;
	public String defaultValue;
	public String displayFormat;
	public WS_Enums.DisplayFormatType displayFormatType;
	public boolean displayFormatTypeSpecified;
	public String displayLabel;
	public String fontColor;
	public String fontName;
	public float fontSize;
	public boolean fontSizeSpecified;
	/**
	 * Defaults to false when the property is absent. Text other than true, in any letter case,
	 * also parses to false.
	 */
	public boolean hidden;
	public boolean hiddenSpecified;
	/**
	 * Like visibleOptions, this is a VectorString built from a child SoapObject and sent back as a
	 * vector slot.
	 */
	public VectorString hiddenOptions;
	public WS_Enums.InputType inputType;
	public boolean inputTypeSpecified;
	public VectorSignerFormFieldLocation locations;
	public boolean masked;
	public boolean maskedSpecified;
	/**
	 * Parsed with Integer.parseInt, so it only takes whole-number text, and 0 stands for both
	 * absent and explicit zero.
	 */
	public int maxLength;
	public boolean maxLengthSpecified;
	/**
	 * Parsed with Double.parseDouble. It reads 0.0 when absent, so maxNumberValueSpecified is the
	 * only signal that a bound was given.
	 */
	public double maxNumberValue;
	public boolean maxNumberValueSpecified;
	public int minLength;
	public boolean minLengthSpecified;
	public double minNumberValue;
	public boolean minNumberValueSpecified;
	public String name;
	public WS_Enums.RadioCheckType radioCheckType;
	public boolean radioCheckTypeSpecified;
	public boolean readOnly;
	public boolean readOnlySpecified;
	public String regularExpression;
	public boolean required;
	public boolean requiredSpecified;
	public WS_Enums.ShowHide showOrHide;
	public boolean showOrHideSpecified;
	public String specialErrMsg;
	public String specialFormula;
	public String tooltip;
	public String validationRule;
	public VectorString visibleOptions;
	
	 /**
	  * Leaves every field at its Java default (null, false or 0), so the caller assigns values to
	  * the public fields directly before the object is sent.
	  */
	 public SignerFormField ()
	 {
	 }
	
	 /**
	  * Copies each property that the SOAP object carries into the matching field, and tests
	  * hasProperty first so that absent properties keep their defaults. Each scalar block parses a
	  * SoapPrimitive from its text. For strings, booleans and numbers it also accepts a value that
	  * is already of that Java type, and it skips anything else. The test uses exact class
	  * equality, so a subclass of SoapPrimitive is not parsed as text.
	  */
	 public SignerFormField (SoapObject soapObject)
	 {
	 	// A null source returns at once and gives the same object as the no-argument constructor.
	 	if (soapObject == null)
	 		return;
	 	// Enum blocks accept only the SoapPrimitive form; there is no branch for an object of
	 	// another type, which leaves alignment null.
	 	if (soapObject.hasProperty("alignment"))
	 	{
	 		Object obj = soapObject.getProperty("alignment");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// The primitive's text goes to WS_Enums.TextAlignment.fromString; the other enum
	 			// blocks pass text to their own fromString in the same way.
	 			this.alignment =  WS_Enums.TextAlignment.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("alignmentSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("alignmentSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Boolean.parseBoolean returns true only for the text true, ignoring case. So TRUE
	 			// gives true, while 1 or yes give false.
	 			this.alignmentSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			// Accepts a value that is already a Boolean and unboxes it into the primitive
	 			// field.
	 			this.alignmentSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("anyOrAll"))
	 	{
	 		Object obj = soapObject.getProperty("anyOrAll");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.anyOrAll =  WS_Enums.AnyAll.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("anyOrAllSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("anyOrAllSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.anyOrAllSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.anyOrAllSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("backgroundColor"))
	 	{
	 		Object obj = soapObject.getProperty("backgroundColor");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// For text fields the primitive's string form is stored as it is, without trimming
	 			// or other changes.
	 			this.backgroundColor =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			// A value that is already a String is stored directly.
	 			this.backgroundColor = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("borderColor"))
	 	{
	 		Object obj = soapObject.getProperty("borderColor");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.borderColor =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.borderColor = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("borderStyle"))
	 	{
	 		Object obj = soapObject.getProperty("borderStyle");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Same enum handling as alignment: only SoapPrimitive text reaches fromString, and
	 			// anything else leaves borderStyle null.
	 			this.borderStyle =  WS_Enums.BorderStyle.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("borderStyleSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("borderStyleSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.borderStyleSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.borderStyleSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("borderWidth"))
	 	{
	 		Object obj = soapObject.getProperty("borderWidth");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Float.parseFloat turns text such as 1.5 into 1.5f. Malformed text throws
	 			// NumberFormatException out of the constructor, so no object is returned at all.
	 			this.borderWidth =  Float.parseFloat(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Number)
	 		{
	 			// Any Number subtype is narrowed through floatValue, so a Double of 2.25 becomes
	 			// 2.25f.
	 			this.borderWidth = ((Number) obj).floatValue();
	 		 }
	 	 }
	 	if (soapObject.hasProperty("borderWidthSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("borderWidthSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.borderWidthSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.borderWidthSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("calculatedExpression"))
	 	{
	 		Object obj = soapObject.getProperty("calculatedExpression");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Stored verbatim; the expression text is not checked or evaluated here.
	 			this.calculatedExpression =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.calculatedExpression = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("conditions"))
	 	{
	 		// Unlike the scalar blocks, there is no class test here. The property must be a
	 		// SoapObject, which is passed to the VectorSignerFormFieldCondition constructor.
	 		SoapObject j = (SoapObject)soapObject.getProperty("conditions");
 			this.conditions = new VectorSignerFormFieldCondition(j);
	 	}
	 	if (soapObject.hasProperty("contentType"))
	 	{
	 		Object obj = soapObject.getProperty("contentType");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Enum conversion as for alignment; the SoapPrimitive text goes to
	 			// WS_Enums.ContentType.fromString.
	 			this.contentType =  WS_Enums.ContentType.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("contentTypeSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("contentTypeSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.contentTypeSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.contentTypeSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("defaultValue"))
	 	{
	 		Object obj = soapObject.getProperty("defaultValue");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.defaultValue =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.defaultValue = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("displayFormat"))
	 	{
	 		Object obj = soapObject.getProperty("displayFormat");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.displayFormat =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.displayFormat = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("displayFormatType"))
	 	{
	 		Object obj = soapObject.getProperty("displayFormatType");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Enum conversion as for alignment; displayFormat, read just above, is a separate
	 			// plain string field.
	 			this.displayFormatType =  WS_Enums.DisplayFormatType.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("displayFormatTypeSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("displayFormatTypeSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.displayFormatTypeSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.displayFormatTypeSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("displayLabel"))
	 	{
	 		Object obj = soapObject.getProperty("displayLabel");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.displayLabel =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.displayLabel = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("fontColor"))
	 	{
	 		Object obj = soapObject.getProperty("fontColor");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.fontColor =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.fontColor = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("fontName"))
	 	{
	 		Object obj = soapObject.getProperty("fontName");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.fontName =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.fontName = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("fontSize"))
	 	{
	 		Object obj = soapObject.getProperty("fontSize");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Same float parsing as borderWidth: the text 12 gives 12.0f, and a Number is
	 			// narrowed through floatValue.
	 			this.fontSize =  Float.parseFloat(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Number)
	 		{
	 			this.fontSize = ((Number) obj).floatValue();
	 		 }
	 	 }
	 	if (soapObject.hasProperty("fontSizeSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("fontSizeSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.fontSizeSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.fontSizeSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("hidden"))
	 	{
	 		Object obj = soapObject.getProperty("hidden");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// As for every boolean here, TRUE gives true and any text that is not true in some
	 			// letter case gives false.
	 			this.hidden =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.hidden = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("hiddenSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("hiddenSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.hiddenSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.hiddenSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("hiddenOptions"))
	 	{
	 		SoapObject j = (SoapObject)soapObject.getProperty("hiddenOptions");
 			// Cast straight to SoapObject and passed to the VectorString constructor, as for
 			// visibleOptions.
 			this.hiddenOptions = new VectorString(j);
	 	}
	 	if (soapObject.hasProperty("inputType"))
	 	{
	 		Object obj = soapObject.getProperty("inputType");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.inputType =  WS_Enums.InputType.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("inputTypeSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("inputTypeSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.inputTypeSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.inputTypeSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("locations"))
	 	{
	 		SoapObject j = (SoapObject)soapObject.getProperty("locations");
 			// Like conditions, the property must be a SoapObject; it is passed to the
 			// VectorSignerFormFieldLocation constructor.
 			this.locations = new VectorSignerFormFieldLocation(j);
	 	}
	 	if (soapObject.hasProperty("masked"))
	 	{
	 		Object obj = soapObject.getProperty("masked");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.masked =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.masked = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("maskedSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("maskedSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.maskedSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.maskedSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("maxLength"))
	 	{
	 		Object obj = soapObject.getProperty("maxLength");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Integer.parseInt turns 250 into 250. Text such as 250.0, or a value beyond the
	 			// int range, throws NumberFormatException out of the constructor.
	 			this.maxLength =  Integer.parseInt(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Number)
	 		{
	 			this.maxLength = (int) obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("maxLengthSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("maxLengthSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.maxLengthSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.maxLengthSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("maxNumberValue"))
	 	{
	 		Object obj = soapObject.getProperty("maxNumberValue");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Double.parseDouble accepts decimal and exponent forms, so 1e3 becomes 1000.0.
	 			this.maxNumberValue =  Double.parseDouble(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Number)
	 		{
	 			this.maxNumberValue = (Double) obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("maxNumberValueSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("maxNumberValueSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.maxNumberValueSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.maxNumberValueSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("minLength"))
	 	{
	 		Object obj = soapObject.getProperty("minLength");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Parsed like maxLength. The constructor does not compare the two bounds, so a
	 			// minLength above maxLength is stored as given.
	 			this.minLength =  Integer.parseInt(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Number)
	 		{
	 			this.minLength = (int) obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("minLengthSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("minLengthSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.minLengthSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.minLengthSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("minNumberValue"))
	 	{
	 		Object obj = soapObject.getProperty("minNumberValue");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Parsed like maxNumberValue. The two numeric bounds are stored without any check
	 			// of their order.
	 			this.minNumberValue =  Double.parseDouble(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Number)
	 		{
	 			this.minNumberValue = (Double) obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("minNumberValueSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("minNumberValueSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.minNumberValueSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.minNumberValueSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("name"))
	 	{
	 		Object obj = soapObject.getProperty("name");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Stored verbatim like the other text fields; the constructor does not require a
	 			// name, so it stays null when absent.
	 			this.name =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.name = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("radioCheckType"))
	 	{
	 		Object obj = soapObject.getProperty("radioCheckType");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Enum conversion as for alignment, through WS_Enums.RadioCheckType.fromString.
	 			this.radioCheckType =  WS_Enums.RadioCheckType.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("radioCheckTypeSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("radioCheckTypeSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.radioCheckTypeSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.radioCheckTypeSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("readOnly"))
	 	{
	 		Object obj = soapObject.getProperty("readOnly");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.readOnly =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.readOnly = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("readOnlySpecified"))
	 	{
	 		Object obj = soapObject.getProperty("readOnlySpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.readOnlySpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.readOnlySpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("regularExpression"))
	 	{
	 		Object obj = soapObject.getProperty("regularExpression");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// The pattern is kept as plain text; nothing here compiles or checks it.
	 			this.regularExpression =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.regularExpression = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("required"))
	 	{
	 		Object obj = soapObject.getProperty("required");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.required =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.required = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("requiredSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("requiredSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.requiredSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.requiredSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("showOrHide"))
	 	{
	 		Object obj = soapObject.getProperty("showOrHide");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			// Enum conversion as for alignment, through WS_Enums.ShowHide.fromString.
	 			this.showOrHide =  WS_Enums.ShowHide.fromString(j.toString());
	 		 }
	 	 }
	 	if (soapObject.hasProperty("showOrHideSpecified"))
	 	{
	 		Object obj = soapObject.getProperty("showOrHideSpecified");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.showOrHideSpecified =  Boolean.parseBoolean(j.toString());
	 		 }
	 		else if (obj!= null && obj instanceof  Boolean)
	 		{
	 			this.showOrHideSpecified = (Boolean)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("specialErrMsg"))
	 	{
	 		Object obj = soapObject.getProperty("specialErrMsg");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.specialErrMsg =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.specialErrMsg = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("specialFormula"))
	 	{
	 		Object obj = soapObject.getProperty("specialFormula");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.specialFormula =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.specialFormula = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("tooltip"))
	 	{
	 		Object obj = soapObject.getProperty("tooltip");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.tooltip =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.tooltip = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("validationRule"))
	 	{
	 		Object obj = soapObject.getProperty("validationRule");
	 		if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	 		{
	 			SoapPrimitive j =(SoapPrimitive) obj;
	 			this.validationRule =  j.toString();
	 		 }
	 		else if (obj!= null && obj instanceof  String)
	 		{
	 			this.validationRule = (String)obj;
	 		 }
	 	 }
	 	if (soapObject.hasProperty("visibleOptions"))
	 	{
	 		SoapObject j = (SoapObject)soapObject.getProperty("visibleOptions");
 			// Last of the vector properties; like hiddenOptions it requires a SoapObject and wraps
 			// it in a VectorString.
 			this.visibleOptions = new VectorString(j);
	 	}
	 }
	 
	/**
	 * Returns the value for one slot, in the same index order that getPropertyInfo describes.
	 * Primitive fields come back boxed as Float, Integer, Double or Boolean, and vector fields
	 * come back as their wrapper objects.
	 */
	public Object getProperty (int propertyId)
	{
		// An index outside 0 to 53 matches no case, so the method returns this initial null.
		Object obj = null;
		switch (propertyId)
		{
			case 0:
				// The enum is sent in its string form, or as null when unset. The same holds for
				// indices 2, 6, 12, 16, 26, 40 and 47.
				obj = this.alignment == null ? null : this.alignment.toString();
			break;
			case 1:
				obj = this.alignmentSpecified;
			break;
			case 2:
				obj = this.anyOrAll == null ? null : this.anyOrAll.toString();
			break;
			case 3:
				obj = this.anyOrAllSpecified;
			break;
			case 4:
				obj = this.backgroundColor;
			break;
			case 5:
				obj = this.borderColor;
			break;
			case 6:
				obj = this.borderStyle == null ? null : this.borderStyle.toString();
			break;
			case 7:
				obj = this.borderStyleSpecified;
			break;
			case 8:
				// The float is boxed to a Float, which matches the Float.class type declared for
				// index 8.
				obj = this.borderWidth;
			break;
			case 9:
				obj = this.borderWidthSpecified;
			break;
			case 10:
				obj = this.calculatedExpression;
			break;
			case 11:
				// The wrapper object is returned as it is, so a conditions field that was never
				// set gives null for this slot.
				obj = this.conditions;
			break;
			case 12:
				obj = this.contentType == null ? null : this.contentType.toString();
			break;
			case 13:
				obj = this.contentTypeSpecified;
			break;
			case 14:
				obj = this.defaultValue;
			break;
			case 15:
				obj = this.displayFormat;
			break;
			case 16:
				obj = this.displayFormatType == null ? null : this.displayFormatType.toString();
			break;
			case 17:
				obj = this.displayFormatTypeSpecified;
			break;
			case 18:
				obj = this.displayLabel;
			break;
			case 19:
				obj = this.fontColor;
			break;
			case 20:
				obj = this.fontName;
			break;
			case 21:
				obj = this.fontSize;
			break;
			case 22:
				obj = this.fontSizeSpecified;
			break;
			case 23:
				obj = this.hidden;
			break;
			case 24:
				obj = this.hiddenSpecified;
			break;
			case 25:
				obj = this.hiddenOptions;
			break;
			case 26:
				obj = this.inputType == null ? null : this.inputType.toString();
			break;
			case 27:
				obj = this.inputTypeSpecified;
			break;
			case 28:
				obj = this.locations;
			break;
			case 29:
				obj = this.masked;
			break;
			case 30:
				obj = this.maskedSpecified;
			break;
			case 31:
				// Boxed to an Integer, which matches INTEGER_CLASS at index 31; minLength at index
				// 35 works the same way.
				obj = this.maxLength;
			break;
			case 32:
				obj = this.maxLengthSpecified;
			break;
			case 33:
				// Boxed to a Double, which matches Double.class at index 33; minNumberValue at
				// index 37 works the same way.
				obj = this.maxNumberValue;
			break;
			case 34:
				obj = this.maxNumberValueSpecified;
			break;
			case 35:
				obj = this.minLength;
			break;
			case 36:
				obj = this.minLengthSpecified;
			break;
			case 37:
				obj = this.minNumberValue;
			break;
			case 38:
				obj = this.minNumberValueSpecified;
			break;
			case 39:
				// Returned as a plain string, or null when unset.
				obj = this.name;
			break;
			case 40:
				obj = this.radioCheckType == null ? null : this.radioCheckType.toString();
			break;
			case 41:
				obj = this.radioCheckTypeSpecified;
			break;
			case 42:
				obj = this.readOnly;
			break;
			case 43:
				obj = this.readOnlySpecified;
			break;
			case 44:
				obj = this.regularExpression;
			break;
			case 45:
				obj = this.required;
			break;
			case 46:
				obj = this.requiredSpecified;
			break;
			case 47:
				obj = this.showOrHide == null ? null : this.showOrHide.toString();
			break;
			case 48:
				obj = this.showOrHideSpecified;
			break;
			case 49:
				obj = this.specialErrMsg;
			break;
			case 50:
				obj = this.specialFormula;
			break;
			case 51:
				obj = this.tooltip;
			break;
			case 52:
				obj = this.validationRule;
			break;
			case 53:
				// Highest index; it matches the count of 54 returned below.
				obj = this.visibleOptions;
			break;
		}
		return obj;
	}
	
	/**
	 * ksoap2 calls getProperty and getPropertyInfo for indices 0 up to this count minus 1. So 54
	 * covers indices 0 through 53, and adding a field means raising it and adding a case in both
	 * methods.
	 */
	public int getPropertyCount ()
	{
		return 54;
	}
	
	/**
	 * Fills in the element name and declared type for one slot. The names are the same keys the
	 * SoapObject constructor reads, so data written out can be read back under the same element
	 * names. The hashtable argument is not used, and an index outside 0 to 53 leaves info
	 * unchanged.
	 */
	public void getPropertyInfo (int propertyId, Hashtable hashtable, PropertyInfo info)
	{
		switch (propertyId)
		{
			case 0:
				// Enum slots such as this one are declared as strings, which matches the toString
				// values that getProperty returns for indices 0, 2, 6, 12, 16, 26, 40 and 47.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "alignment";
			break;
			case 1:
				// Declared as a Boolean, matching the boxed flag that getProperty returns; every
				// ...Specified slot uses the same type.
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "alignmentSpecified";
			break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "anyOrAll";
			break;
			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "anyOrAllSpecified";
			break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "backgroundColor";
			break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "borderColor";
			break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "borderStyle";
			break;
			case 7:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "borderStyleSpecified";
			break;
			case 8:
				// Declared as Float.class, the same boxed type that getProperty produces for
				// borderWidth; fontSize at index 21 uses the same type.
				info.type = Float.class;
				info.name = "borderWidth";
			break;
			case 9:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "borderWidthSpecified";
			break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "calculatedExpression";
			break;
			case 11:
				// Declared with VECTOR_CLASS; hiddenOptions, locations and visibleOptions at
				// indices 25, 28 and 53 use the same type.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "conditions";
			break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "contentType";
			break;
			case 13:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "contentTypeSpecified";
			break;
			case 14:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "defaultValue";
			break;
			case 15:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "displayFormat";
			break;
			case 16:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "displayFormatType";
			break;
			case 17:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "displayFormatTypeSpecified";
			break;
			case 18:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "displayLabel";
			break;
			case 19:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "fontColor";
			break;
			case 20:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "fontName";
			break;
			case 21:
				info.type = Float.class;
				info.name = "fontSize";
			break;
			case 22:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "fontSizeSpecified";
			break;
			case 23:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "hidden";
			break;
			case 24:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "hiddenSpecified";
			break;
			case 25:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "hiddenOptions";
			break;
			case 26:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "inputType";
			break;
			case 27:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "inputTypeSpecified";
			break;
			case 28:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "locations";
			break;
			case 29:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "masked";
			break;
			case 30:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "maskedSpecified";
			break;
			case 31:
				// INTEGER_CLASS matches the Integer that getProperty returns for maxLength;
				// minLength at index 35 uses the same type.
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "maxLength";
			break;
			case 32:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "maxLengthSpecified";
			break;
			case 33:
				// Double.class matches the boxed Double that getProperty returns for
				// maxNumberValue; minNumberValue at index 37 uses the same type.
				info.type = Double.class;
				info.name = "maxNumberValue";
			break;
			case 34:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "maxNumberValueSpecified";
			break;
			case 35:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "minLength";
			break;
			case 36:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "minLengthSpecified";
			break;
			case 37:
				info.type = Double.class;
				info.name = "minNumberValue";
			break;
			case 38:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "minNumberValueSpecified";
			break;
			case 39:
				// The element name here must stay equal to the key the constructor reads for name,
				// or a written value would not be read back.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "name";
			break;
			case 40:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "radioCheckType";
			break;
			case 41:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "radioCheckTypeSpecified";
			break;
			case 42:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "readOnly";
			break;
			case 43:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "readOnlySpecified";
			break;
			case 44:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "regularExpression";
			break;
			case 45:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "required";
			break;
			case 46:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "requiredSpecified";
			break;
			case 47:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "showOrHide";
			break;
			case 48:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "showOrHideSpecified";
			break;
			case 49:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "specialErrMsg";
			break;
			case 50:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "specialFormula";
			break;
			case 51:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "tooltip";
			break;
			case 52:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "validationRule";
			break;
			case 53:
				// Final slot; a new field needs a case here, a case in getProperty and a higher
				// count in getPropertyCount.
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "visibleOptions";
			break;
		}
	}
	
	public void setProperty (int index, Object value)
	{
	}
}

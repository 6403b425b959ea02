/*
 * Describes one page's geometry as received over SOAP: height and width as doubles, page number
 * and rotation as ints, each paired with a boolean Specified flag. The constructor parses each
 * element by name, accepting either text from a SoapPrimitive or an already-typed Number or
 * Boolean. getProperty and getPropertyInfo serve eight slots in the order height, heightSpecified,
 * pageNumber, pageNumberSpecified, rotation, rotationSpecified, width, widthSpecified. That order
 * is alphabetical rather than the declaration order, and it must stay aligned across the three
 * index methods.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentPageInfo implements KvmSerializable {    
    /**
     * Each flag is read from its own element and is not inferred from the numeric value, so height
     * can be 0.0 with heightSpecified either true or false.
     */
    public boolean heightSpecified;
    public boolean widthSpecified;
    public boolean pageNumberSpecified;
    public boolean rotationSpecified;
    public double height;
    public double width;
    public int pageNumber;
    public int rotation;

    public DocumentPageInfo() {}

    /**
     * A null node leaves the numbers at 0 and the flags false. A NumberFormatException from
     * malformed numeric text propagates out of the constructor, so no object is produced.
     */
    public DocumentPageInfo(SoapObject soapObject)
    {
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("height"))
        {
            Object obj = soapObject.getProperty("height");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Double.parseDouble accepts forms such as "792" or "7.92E2", both giving 792.0;
                // text that is not a number throws NumberFormatException.
                height = Double.parseDouble(primitive.toString());
                }
            else if (obj!= null && obj instanceof Number){
                // Non-text values are accepted as any Number, so an Integer 612 becomes 612.0.
                height = ((Number)obj).doubleValue();
            }
        }
        if (soapObject.hasProperty("heightSpecified"))
        {
            Object obj = soapObject.getProperty("heightSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                heightSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                heightSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("pageNumber"))
        {
            Object obj = soapObject.getProperty("pageNumber");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Integer.parseInt needs plain integer text: "3" gives 3, while "3.0" throws
                // NumberFormatException.
                pageNumber = Integer.parseInt(primitive.toString());
                }
            else if (obj!= null && obj instanceof Number){
                // intValue() truncates a fractional Number, so a Double 2.9 becomes 2.
                pageNumber = ((Number)obj).intValue();
            }
        }
        if (soapObject.hasProperty("pageNumberSpecified"))
        {
            Object obj = soapObject.getProperty("pageNumberSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                pageNumberSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                pageNumberSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("rotation"))
        {
            Object obj = soapObject.getProperty("rotation");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Rotation is stored as given; no range check or normalisation to a fixed set of
                // angles is done here.
                rotation = Integer.parseInt(primitive.toString());
                }
            else if (obj!= null && obj instanceof Number){
                rotation = ((Number)obj).intValue();
            }
        }
        if (soapObject.hasProperty("rotationSpecified"))
        {
            Object obj = soapObject.getProperty("rotationSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                rotationSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                rotationSpecified = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("width"))
        {
            Object obj = soapObject.getProperty("width");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                width = Double.parseDouble(primitive.toString());
                }
            else if (obj!= null && obj instanceof Number){
                width = ((Number)obj).doubleValue();
            }
        }
        if (soapObject.hasProperty("widthSpecified"))
        {
            Object obj = soapObject.getProperty("widthSpecified");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive primitive =(SoapPrimitive) obj;
                widthSpecified = Boolean.parseBoolean(primitive.toString());
                }
            else if (obj!= null && obj instanceof Boolean){
                widthSpecified = (Boolean)obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        switch(index){
        case 0:
            // Primitive fields are autoboxed, so each of the eight indices returns a non-null
            // Double, Integer or Boolean; any other index returns null.
            return height;
        case 1:
            return heightSpecified;
        case 2:
            return pageNumber;
        case 3:
            return pageNumberSpecified;
        case 4:
            return rotation;
        case 5:
            return rotationSpecified;
        case 6:
            return width;
        case 7:
            return widthSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
            return 8;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
            switch(index){
            case 0:
                // Height and width report Double.class, matching the boxed Double that getProperty
                // returns for indices 0 and 6.
                info.type = Double.class;
                info.name = "height";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "heightSpecified";
                break;
            case 2:
                // pageNumber and rotation report INTEGER_CLASS, matching the Integer boxes that
                // getProperty returns for indices 2 and 4.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "pageNumber";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "pageNumberSpecified";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "rotation";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "rotationSpecified";
                break;
            case 6:
                info.type = Double.class;
                info.name = "width";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "widthSpecified";
                break;
            }    
    }

    @Override
    public void setProperty(int index, Object value) {

    }

}

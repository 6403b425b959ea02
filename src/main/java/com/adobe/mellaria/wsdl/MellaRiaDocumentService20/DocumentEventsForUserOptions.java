/*
 * Carries query options: a start date and an end date kept as text, and a flag to show only the
 * latest event, each with a companion ...Specified boolean. The SoapObject constructor copies
 * whichever of the six properties are present and leaves the rest at their defaults. getProperty
 * and getPropertyInfo then expose all six in one fixed index order for serialization.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentEventsForUserOptions implements KvmSerializable {

    /**
     * Kept as received text. It is neither parsed nor checked, and nothing enforces that it falls
     * after startDate.
     */
    public String endDate;
    /**
     * Set only from its own property, so assigning endDate does not change it; the same pairing
     * holds for onlyShowLatestEvent and startDate.
     */
    public boolean endDateSpecified;
    public boolean onlyShowLatestEvent;
    public boolean onlyShowLatestEventSpecified;
    public String startDate;
    public boolean startDateSpecified;


    public DocumentEventsForUserOptions(SoapObject so) {

        // A null source leaves both dates null and all four flags false.
        if (so == null) return;

        if (so.hasProperty("endDate")) {
            Object obj = so.getProperty("endDate");
            // Only a plain SoapPrimitive is read as text; a String is copied directly, and any
            // other value leaves endDate null.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.endDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.endDate = (String) obj;
            }
        }
        if (so.hasProperty("endDateSpecified")) {
            Object obj = so.getProperty("endDateSpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" gives
                // true and "1" gives false. Every flag below is read the same way.
                this.endDateSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.endDateSpecified = (boolean) obj;
            }
        }
        if (so.hasProperty("onlyShowLatestEvent")) {
            Object obj = so.getProperty("onlyShowLatestEvent");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.onlyShowLatestEvent = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.onlyShowLatestEvent = (boolean) obj;
            }
        }
        if (so.hasProperty("onlyShowLatestEventSpecified")) {
            Object obj = so.getProperty("onlyShowLatestEventSpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.onlyShowLatestEventSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.onlyShowLatestEventSpecified = (boolean) obj;
            }
        }
        if (so.hasProperty("startDate")) {
            Object obj = so.getProperty("startDate");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                // The start date is copied as raw text, just like endDate.
                this.startDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.startDate = (String) obj;
            }
        }
        if (so.hasProperty("startDateSpecified")) {
            Object obj = so.getProperty("startDateSpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.startDateSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.startDateSpecified = (boolean) obj;
            }
        }
    }
    public DocumentEventsForUserOptions() {
    }

    @Override
    public Object getProperty(int index) {
        // The order endDate, endDateSpecified, onlyShowLatestEvent, onlyShowLatestEventSpecified,
        // startDate, startDateSpecified must match getPropertyInfo. Boolean fields are returned
        // boxed, and any other index gives null.
        switch(index){
            case 0:
                return this.endDate;
            case 1:
                return this.endDateSpecified;
            case 2:
                return this.onlyShowLatestEvent;
            case 3:
                return this.onlyShowLatestEventSpecified;
            case 4:
                return this.startDate;
            case 5:
                return this.startDateSpecified;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the six cases handled in both switches; changing one without the others
        // breaks the pairing of names and values.
        return 6;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Dates are declared as STRING_CLASS to match their raw text fields, and flags as
        // BOOLEAN_CLASS. An unknown index leaves info unchanged, and the properties table is not
        // used.
        switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "endDate";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "endDateSpecified";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "onlyShowLatestEvent";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "onlyShowLatestEventSpecified";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "startDate";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "startDateSpecified";
                break;

        }
    }

    @Override
    public void setProperty(int index, Object value) {

    }
}

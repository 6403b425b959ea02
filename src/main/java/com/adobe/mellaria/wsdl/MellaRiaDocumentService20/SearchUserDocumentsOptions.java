/*
 * Holds four search values (name, participantEmail, query and status) read from a ksoap2
 * SoapObject. It exposes them to ksoap2 as four string properties. The constructor copies each
 * value by property name. getProperty and getPropertyInfo then report the values at indices 0 to 3
 * in a fixed shared order, which must not drift between the two methods.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SearchUserDocumentsOptions implements KvmSerializable {
	
	/**
	 * Every field is a plain String, including status, so nothing here checks its value.
	 */
	public String name;
	public String participantEmail;
	public String query;
	public String status;
	
	public SearchUserDocumentsOptions() {		
	}
	
	/**
	 * Null input returns immediately, and each missing property keeps its field null. Only a
	 * SoapPrimitive or a String value is copied.
	 */
	public SearchUserDocumentsOptions(SoapObject soapObject) {

        if (soapObject == null)
            return;
        if (soapObject.hasProperty("name")) {
            Object obj = soapObject.getProperty("name");
            // The exact class must be SoapPrimitive. A String value is handled by the else branch.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	name = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	name = (String) obj;
        }
        
        if (soapObject.hasProperty("participantEmail")) {
            Object obj = soapObject.getProperty("participantEmail");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	participantEmail = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	participantEmail = (String) obj;
        }
        if (soapObject.hasProperty("query")) {
            Object obj = soapObject.getProperty("query");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	query = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	query = (String) obj;
        }
        if (soapObject.hasProperty("status")) {
            Object obj = soapObject.getProperty("status");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            	status = ((SoapPrimitive) obj).toString();
            else if (obj!= null && obj instanceof String)
            	status = (String) obj;
        }
    }

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Every index is STRING_CLASS. The order is name, participantEmail, query, status,
		// matching getProperty.
		switch (index) {
	        case 0:
	            info.type =  PropertyInfo.STRING_CLASS;
	            info.name = "name";
	            break;
	        case 1:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "participantEmail";	            
	            break;
	        case 2:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "query";	            
	            break;
	        case 3:
	            info.type = PropertyInfo.STRING_CLASS;
	            info.name = "status";	            
	            break;
	        }
	}

	@Override
	public Object getProperty(int index) {
		// Returns the field for index 0 to 3. A null field is returned as null.
		switch (index) {
	        case 0:
	            return name;
	        case 1:
	            return participantEmail;
	        case 2:
	            return query;
	        case 3:
	            return status;
	        }
	        // Reached for any index other than 0 to 3.
	        return null;
	}

	@Override
	public int getPropertyCount() {
		// Must match the four indices served by both switch statements.
		return 4;
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}
}

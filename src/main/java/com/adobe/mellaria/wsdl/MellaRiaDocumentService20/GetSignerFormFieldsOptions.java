/*
 * Holds the signer email option for a form-fields request. The SoapObject constructor copies the
 * signerEmail property when it arrives as a SoapPrimitive or a String. The three KvmSerializable
 * methods expose it to ksoap2 as a single string property at index 0.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetSignerFormFieldsOptions implements KvmSerializable{
    
    public GetSignerFormFieldsOptions() {
    }
    
    public GetSignerFormFieldsOptions(SoapObject soapObject)
    {
        // A null object, or one without signerEmail, leaves signerEmail null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("signerEmail"))
        {
            Object obj = soapObject.getProperty("signerEmail");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                    SoapPrimitive primitive =(SoapPrimitive) obj;
                    signerEmail = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                signerEmail = (String) obj;
            }
        }
        
    }
    

    

	public String signerEmail;


	@Override
	public Object getProperty(int index) {
        switch(index){
        case 0:
          return this.signerEmail;
        default:
          return null;
      }
	}

	@Override
	public int getPropertyCount() {
		// Matches the single case in getProperty and getPropertyInfo. Any other index returns null
		// or leaves info untouched.
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index){
	    case 0:
	        info.type = PropertyInfo.STRING_CLASS;
	        info.name = "signerEmail";
	        break;
	    
		}

	}

	@Override
	public void setProperty(int index, Object value) {
	}


}

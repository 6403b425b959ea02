/*
 * Holds one document history event together with a document key and a name. They are read from a
 * ksoap2 SoapObject and exposed back as three indexed properties in the order event, documentKey,
 * name.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentEventForUser implements KvmSerializable {

    public DocumentHistoryEvent event;
    public String documentKey;
    public String name;


    public DocumentEventForUser(SoapObject so) {

        // A null source leaves all three fields null.
        if (so == null) return;

        if (so.hasProperty("event")) {
            // A present event must be a SoapObject, and DocumentHistoryEvent reads its own
            // children from it.
            SoapObject j = (SoapObject) so.getProperty("event");

            DocumentHistoryEvent newObject2 = new DocumentHistoryEvent(j);
            this.event = newObject2;
        }
        if (so.hasProperty("documentKey")) {
            Object obj = so.getProperty("documentKey");
            // String fields accept either a plain SoapPrimitive, taken as its text, or a String.
            // Any other value leaves the field null.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.documentKey = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.documentKey = (String) obj;
            }
        }
        if (so.hasProperty("name")) {
            Object obj = so.getProperty("name");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.name = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.name = (String) obj;
            }
        }
    }
    public DocumentEventForUser() {
    }

    @Override
    public Object getProperty(int index) {
        // Indices match getPropertyInfo: 0 is event, 1 is documentKey and 2 is name, and any other
        // index returns null.
        switch(index){
            case 0:
                return this.event;
            case 1:
                return this.documentKey;
            case 2:
                return this.name;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must stay equal to the three cases handled in both switches.
        return 3;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = DocumentHistoryEvent.class;
                info.name = "event";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "documentKey";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "name";
                break;

        }
    }

    @Override
    public void setProperty(int index, Object value) {

    }
}

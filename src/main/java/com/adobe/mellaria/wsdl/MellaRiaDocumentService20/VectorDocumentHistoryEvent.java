/*
 * Turns each SoapObject child of a KSOAP2 response into a DocumentHistoryEvent, keeping response
 * order, and serves the resulting list back to KSOAP2 as repeated "documenthistoryevent"
 * properties, one per element.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentHistoryEvent extends Vector<DocumentHistoryEvent> implements KvmSerializable {

public VectorDocumentHistoryEvent()
{
	super();
}

public VectorDocumentHistoryEvent(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;
	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// The exact class check drops primitive and null children, so the list can be shorter than
		// the child count. For example, four children with one SoapPrimitive give three events. A
		// null input leaves the list empty.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentHistoryEvent(item));
			}
			
		}
	}
}


/**
 * Every index gets the same name and DocumentHistoryEvent type.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documenthistoryevent";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentHistoryEvent.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// Indexes outside 0 to size()-1 throw ArrayIndexOutOfBoundsException.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

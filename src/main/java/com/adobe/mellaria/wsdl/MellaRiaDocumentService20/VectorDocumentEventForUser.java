/*
 * Collects DocumentEventForUser items from a KSOAP2 SoapObject's children and exposes each one
 * back to the serializer under the name "documenteventforuser". The element count reported is the
 * list size.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentEventForUser extends Vector<DocumentEventForUser> implements KvmSerializable {

public VectorDocumentEventForUser()
{
	super();
}

public VectorDocumentEventForUser(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;

	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Child order is kept. Children that are null or are not exactly a SoapObject (for example
		// SoapPrimitive values) are skipped, so five children with one primitive give four events.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentEventForUser(item));
			}
		}
	}
}

/**
 * The name and type do not depend on index; every element serializes alike.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documenteventforuser";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentEventForUser.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// Out-of-range indexes throw instead of returning null.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

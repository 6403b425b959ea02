/*
 * Gathers DocumentKey items from each SoapObject child of a KSOAP2 response and hands them back to
 * the serializer as "documentkey" properties, one per list element.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentKey extends Vector<DocumentKey> implements KvmSerializable {

public VectorDocumentKey()
{
	super();
}

public VectorDocumentKey(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;
	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Child order is preserved. A child that is null or not exactly a SoapObject is skipped,
		// so two object children plus one primitive give two keys. A null input leaves the list
		// empty.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item =(SoapObject) xSoapObject.getProperty(i);
				add(new DocumentKey(item));
			}
		}
	}
}

/**
 * Every element is described with the same name and DocumentKey type.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentkey";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentKey.class;
}

public void setProperty(int index, Object value)
{

}

public Object getProperty(int index)
{
	// Throws outside 0 to size()-1 instead of returning null.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}


}

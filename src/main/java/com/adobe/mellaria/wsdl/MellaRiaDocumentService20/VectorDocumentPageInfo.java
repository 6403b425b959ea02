/*
 * Builds DocumentPageInfo items from each SoapObject child of a KSOAP2 response and presents them
 * back to the serializer as "documentpageinfo" properties, with the count taken from the list
 * size.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentPageInfo extends Vector<DocumentPageInfo> implements KvmSerializable {

public VectorDocumentPageInfo()
{
	super();
}

public VectorDocumentPageInfo(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;
	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Order follows the child index. Null children and children that are not exactly
		// SoapObject are dropped, so two object children and one primitive give two items, and a
		// null input gives none.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject) xSoapObject.getProperty(i);
				add(new DocumentPageInfo(item));
			}
		}
	}
}

/**
 * Name and type do not vary with index.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentpageinfo";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentPageInfo.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// Throws for any index outside the current list.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

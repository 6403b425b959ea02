/*
 * Fills a Vector of DocumentListItem from the SoapObject children of a KSOAP2 response and returns
 * each element to the serializer as a "documentlistitem" property, counted by list size.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentListItem  extends Vector<DocumentListItem> implements KvmSerializable {

public VectorDocumentListItem()
{
	super();
}

public VectorDocumentListItem(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;
	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Children are walked in index order. Those that are null or not exactly SoapObject are
		// skipped, so [SoapObject, SoapPrimitive] yields one item, and a null input yields none.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentListItem(item));
			}
			
		}
	}
}

/**
 * Name and DocumentListItem type are the same for every index.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentlistitem";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentListItem.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// Throws for indexes outside the list rather than returning null.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

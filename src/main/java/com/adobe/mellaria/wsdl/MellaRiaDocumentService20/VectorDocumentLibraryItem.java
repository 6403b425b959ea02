/*
 * Converts each SoapObject child of a KSOAP2 response into a DocumentLibraryItem, in order, and
 * exposes the list back to KSOAP2 as repeated "documentlibraryitem" properties counted by list
 * size.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentLibraryItem  extends Vector<DocumentLibraryItem> implements KvmSerializable {

public VectorDocumentLibraryItem()
{
	super();
}

public VectorDocumentLibraryItem(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;
	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Only exact SoapObject children are converted; primitives and nulls are dropped. Four
		// children with one SoapPrimitive give three items. A null input gives an empty list.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentLibraryItem(item));
			}
			
		}
	}
}

/**
 * The same name and type apply to every index.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentlibraryitem";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentLibraryItem.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// Out-of-range indexes throw ArrayIndexOutOfBoundsException.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

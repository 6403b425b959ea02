/*
 * Wraps DocumentImageUrls items parsed from a KSOAP2 SoapObject's children in a Vector and reports
 * each one to the serializer as a "documentimageurls" property, with the count taken from the list
 * size.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentImageUrls extends Vector<DocumentImageUrls> implements KvmSerializable {

public VectorDocumentImageUrls()
{
	super();
}

public VectorDocumentImageUrls(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;

	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Each child is checked in index order; only exact SoapObject children are converted. Two
		// object children around one primitive yield two items, and a null input yields an empty
		// list.
		for (int i = 0; i < len; i++)
		{
			
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentImageUrls(item));
			}
		}
	}
}


/**
 * The same name and DocumentImageUrls type apply to every index.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentimageurls";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentImageUrls.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// Throws for any index outside the current list size.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

/*
 * Collects DocumentPageImages items from a KSOAP2 SoapObject's children, in response order, and
 * reports them back to KSOAP2 as repeated "documentpageimages" properties, one per element.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentPageImages extends Vector<DocumentPageImages> implements KvmSerializable {

public VectorDocumentPageImages()
{
	super();
}

public VectorDocumentPageImages(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;

	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// The exact class test keeps only SoapObject children; primitives and nulls are skipped.
		// Three object children and two primitives give three items. A null input gives an empty
		// list.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentPageImages(item));
			}
		}
	}
}


/**
 * Every index reports the same name and DocumentPageImages type.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentpageimages";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentPageImages.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

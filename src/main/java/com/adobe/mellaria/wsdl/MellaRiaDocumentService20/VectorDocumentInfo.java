/*
 * Builds DocumentInfo items from the SoapObject children of a KSOAP2 response, in order, and
 * presents them back to KSOAP2 as repeated "documentinfo" properties whose count is the list size.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorDocumentInfo extends Vector<DocumentInfo> implements KvmSerializable {

public VectorDocumentInfo()
{
	super();
}

public VectorDocumentInfo(SoapObject xSoapObject)
{
	super();

	if (xSoapObject == null) return;

	SoapObject obj = (SoapObject) xSoapObject;
	if (obj != null)
	{
		int len = obj.getPropertyCount();
		// Null children and children whose class is not exactly SoapObject are skipped. Three
		// children with one SoapPrimitive therefore give two DocumentInfo items.
		for (int i = 0; i < len; i++)
		{
			Object o = xSoapObject.getProperty(i);
			if (o!=null && o.getClass().equals(SoapObject.class))
			{
				SoapObject item = (SoapObject)xSoapObject.getProperty(i);
				add(new DocumentInfo(item));
			}
			
		}
	}
}


/**
 * Name and type are fixed, whatever the index.
 */
public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi)
{
	pi.name = "documentinfo";
	pi.type = com.adobe.mellaria.wsdl.MellaRiaDocumentService20.DocumentInfo.class;
}

public void setProperty(int index, Object value)
{
}

public Object getProperty(int index)
{
	// An out-of-range index throws ArrayIndexOutOfBoundsException.
	return this.get(index);
}

public int getPropertyCount()
{
	return size();
}

}

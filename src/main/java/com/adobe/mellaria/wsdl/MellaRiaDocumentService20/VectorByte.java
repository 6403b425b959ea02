/*
 * Keeps a byte array as a Vector of boxed Byte values and converts it to and from Android Base64
 * text. Built from a SoapPrimitive, it decodes that text; toString encodes it back, and toBytes
 * unboxes the bytes into a plain array in list order.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import android.util.Base64;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class VectorByte extends Vector<Byte> implements KvmSerializable {

	public VectorByte() {
		super();
	}

	public VectorByte(SoapPrimitive xString) {
		super();

		if (xString != null) {
			String js = xString.toString();
			if (js != "") {
				// Malformed Base64 makes decode throw IllegalArgumentException.
				byte[] data = Base64.decode(js, Base64.DEFAULT);
				for (byte b : data)
					add(b);
			}
		}
	}

	public VectorByte(byte[] data) {
		super();

		for (byte b : data)
			add(b);
	}

	@Override
	public void getPropertyInfo(int index, Hashtable table, PropertyInfo pi) {
		// Every index reports the same name and the Byte type.
		pi.name = "byte";
		pi.type = Byte.class;
	}

	@Override
	public String toString() {
		// Bytes 1, 2, 3 encode to "AQID". The DEFAULT flag wraps long output and ends it with a
		// newline.
		return Base64.encodeToString(toBytes(), Base64.DEFAULT);
	}

	public byte[] toBytes() {
		byte[] bytes = new byte[size()];

		Iterator<Byte> iterator = iterator();
		int i = 0;
		while (iterator.hasNext())
			bytes[i++] = iterator.next();

		return bytes;
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public Object getProperty(int index) {
		// Unlike the info classes, an out-of-range index throws here instead of returning null.
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

}

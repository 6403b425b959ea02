/*
 * Holds ParticipantRole values read from SOAP. Unlike the complex-type lists, the constructor
 * keeps primitive children and converts their text with ParticipantRole.fromString, while the
 * KvmSerializable methods hand the values to ksoap2 by position.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VectorParticipantRole extends Vector<WS_Enums.ParticipantRole> implements KvmSerializable {
	/**
	 * Fixes the serialization version that Vector, being Serializable, would otherwise compute
	 * from the class.
	 */
	private static final long serialVersionUID = 1L;

	public VectorParticipantRole() {
		super();
	}

	public VectorParticipantRole(SoapObject so) {
		super();
		if (so == null) {
			return;
		}
		if (so != null) {
			int j = so.getPropertyCount();
			for (int i = 0; i < j; i++) {
				Object obj = so.getProperty(i);
				// Only SoapPrimitive children are kept; nested SoapObject children and nulls are
				// skipped.
				if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
					add(WS_Enums.ParticipantRole.fromString(((SoapPrimitive) obj).toString()));
				}
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "participantrole";
		info.type = WS_Enums.ParticipantRole.class;

	}

	@Override
	public void setProperty(int index, Object value) {
		// Setting elements by index is ignored.
	}

}

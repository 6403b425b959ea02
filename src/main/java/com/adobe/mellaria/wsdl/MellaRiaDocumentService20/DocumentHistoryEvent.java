/*
 * Maps one history event between a ksoap2 SoapObject and thirteen public fields. The SoapObject
 * constructor reads each named child it finds. It turns SoapPrimitive text into strings, booleans
 * or an AgreementEventType, and hands the deviceLocation child to DeviceLocation's own
 * constructor. For sending, getPropertyCount, getPropertyInfo and getProperty describe the same
 * thirteen fields by index 0 to 12, so a serializer can walk the indexes and pair each name and
 * type with its value. setProperty is empty, so only the constructor or direct field writes fill
 * an instance.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class DocumentHistoryEvent
  implements KvmSerializable {

	/**
	 * Read only from a SoapPrimitive. A plain String under the same name is ignored, unlike the
	 * text fields below, and the field stays null.
	 */
	public WS_Enums.AgreementEventType type;
	public boolean typeSpecified;
	public String vaultEventId;
	public DeviceLocation deviceLocation;
	public String documentVersionKey;
	public String synchronizationKey;
	public String actingUserIpAddress;
	public String actingUserEmail;
	public String comment;
	public String participantEmail;
	/**
	 * Kept as the raw text received. No date parsing happens here, so whatever format arrives is
	 * stored and sent back unchanged.
	 */
	public String date;
	public boolean dateSpecified;
	public String description;

	/**
	 * Leaves every reference field null and every boolean false, the same state the other
	 * constructor yields for a null SoapObject.
	 */
	public DocumentHistoryEvent() {
	}

	/**
	 * Each property is looked up by name, so the order of children in the incoming object does not
	 * matter, and an absent name leaves its field at the default. Text fields accept either a
	 * SoapPrimitive or a String; any other value type is skipped silently.
	 */
	public DocumentHistoryEvent(SoapObject obj) {
		if (obj == null)
			return;

		if (obj.hasProperty("type")) {
			Object property = obj.getProperty("type");
			// The class check is exact, so only SoapPrimitive itself qualifies. With no String
			// fallback for this field, any other value leaves type null.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				type = WS_Enums.AgreementEventType.fromString(primitive.toString());
			}
		}

		if (obj.hasProperty("typeSpecified")) {
			Object property = obj.getProperty("typeSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				// Boolean.parseBoolean gives true only for the text true in any letter case:
				// "TRUE" gives true, while "1" or "yes" give false.
				typeSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				typeSpecified = (Boolean)property;
			}
		}

		if (obj.hasProperty("vaultEventId")) {
			Object property = obj.getProperty("vaultEventId");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				vaultEventId = primitive.toString();
			} else if (property!=null && property instanceof String) {
				vaultEventId = (String)property;
			}
		}

		if (obj.hasProperty("deviceLocation")) {
			// The cast requires the child to be a SoapObject; any other value type throws
			// ClassCastException out of this constructor. A null child is passed to DeviceLocation
			// as is.
			SoapObject property = (SoapObject)obj.getProperty("deviceLocation");
			deviceLocation = new DeviceLocation(property);
		}

		if (obj.hasProperty("documentVersionKey")) {
			Object property = obj.getProperty("documentVersionKey");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				documentVersionKey = primitive.toString();
			} else if (property!=null && property instanceof String) {
				documentVersionKey = (String)property;
			}
		}

		if (obj.hasProperty("synchronizationKey")) {
			Object property = obj.getProperty("synchronizationKey");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				synchronizationKey = primitive.toString();
			} else if (property!=null && property instanceof String) {
				synchronizationKey = (String)property;
			}
		}

		if (obj.hasProperty("actingUserIpAddress")) {
			Object property = obj.getProperty("actingUserIpAddress");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				actingUserIpAddress = primitive.toString();
			} else if (property!=null && property instanceof String) {
				actingUserIpAddress = (String)property;
			}
		}

		if (obj.hasProperty("actingUserEmail")) {
			Object property = obj.getProperty("actingUserEmail");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				actingUserEmail = primitive.toString();
			} else if (property!=null && property instanceof String) {
				actingUserEmail = (String)property;
			}
		}

		if (obj.hasProperty("comment")) {
			Object property = obj.getProperty("comment");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				comment = primitive.toString();
			} else if (property!=null && property instanceof String) {
				comment = (String)property;
			}
		}

		if (obj.hasProperty("participantEmail")) {
			Object property = obj.getProperty("participantEmail");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				participantEmail = primitive.toString();
			} else if (property!=null && property instanceof String) {
				participantEmail = (String)property;
			}
		}

		if (obj.hasProperty("date")) {
			Object property = obj.getProperty("date");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				date = primitive.toString();
			} else if (property!=null && property instanceof String) {
				date = (String)property;
			}
		}

		if (obj.hasProperty("dateSpecified")) {
			Object property = obj.getProperty("dateSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				dateSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				dateSpecified = (Boolean)property;
			}
		}

		if (obj.hasProperty("description")) {
			Object property = obj.getProperty("description");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				description = primitive.toString();
			} else if (property!=null && property instanceof String) {
				description = (String)property;
			}
		}

	}

	@Override
	public Object getProperty(int index) {
		// Index order here must line up with getPropertyInfo, since the serializer takes the name
		// and type for an index from there and the value from here.
		switch (index) {
			case 0:
				// An unset type is sent as null. Otherwise it is sent as
				// text to match STRING_CLASS in getPropertyInfo.
				return type == null ? null : type.toString();
			case 1:
				// Autoboxed to Boolean, so false is sent as a value, never as null.
				return typeSpecified;
			case 2:
				return vaultEventId;
			case 3:
				// Returned as the object itself, matching the DeviceLocation.class type declared
				// for index 3. It is null when no deviceLocation was read.
				return deviceLocation;
			case 4:
				return documentVersionKey;
			case 5:
				return synchronizationKey;
			case 6:
				return actingUserIpAddress;
			case 7:
				return actingUserEmail;
			case 8:
				return comment;
			case 9:
				return participantEmail;
			case 10:
				return date;
			case 11:
				return dateSpecified;
			case 12:
				return description;
		}
		// Indexes outside 0 to 12 yield null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo. A larger count would
		// hand out null values with info left unset, and a smaller one would drop the trailing
		// fields.
		return 13;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Only type and name are set, and an index outside 0 to 12 leaves info untouched. The
		// properties table is not used.
		switch (index) {
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "type";
				break;
			case 1:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "typeSpecified";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "vaultEventId";
				break;
			case 3:
				info.type = DeviceLocation.class;
				info.name = "deviceLocation";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "documentVersionKey";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "synchronizationKey";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "actingUserIpAddress";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "actingUserEmail";
				break;
			case 8:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "comment";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "participantEmail";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "date";
				break;
			case 11:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "dateSpecified";
				break;
			case 12:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "description";
				break;
		}
	}

	/**
	 * Incoming values are discarded, so the SoapObject constructor is the only built-in path that
	 * reads data into the fields.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Do Nothing
	}
}

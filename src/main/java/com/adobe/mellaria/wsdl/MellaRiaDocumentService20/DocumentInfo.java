/*
 * Describes one document's state as read from a ksoap2 SoapObject: its history events,
 * participants, next participant infos, an external id, an AgreementStatus and several text
 * fields. The constructor looks each child up by name. It passes composite children to the
 * matching Vector or ExternalId constructor and converts SoapPrimitive values to text, booleans or
 * the status enum. getPropertyCount, getPropertyInfo and getProperty then present the same
 * thirteen fields by index 0 to 12 for sending. The three collections are typed as vectors and
 * externalId as a nested class. setProperty discards values.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

@SuppressWarnings("unchecked")
public class DocumentInfo
  implements KvmSerializable {

	public VectorDocumentHistoryEvent events;
	public ExternalId externalId;
	public VectorParticipantInfo participants;
	/**
	 * Set only from a SoapPrimitive through AgreementStatus.fromString. A plain String value is
	 * ignored and the field stays null.
	 */
	public WS_Enums.AgreementStatus status;
	public boolean statusSpecified;
	/**
	 * documentKey and latestDocumentKey are read independently; nothing here compares them or
	 * fills one from the other.
	 */
	public String documentKey;
	public String latestDocumentKey;
	/**
	 * Raw text as received, not parsed. expirationSpecified is read separately and is not derived
	 * from it.
	 */
	public String expiration;
	public boolean expirationSpecified;
	public String locale;
	public String message;
	public String name;
	public VectorNextParticipantInfo nextParticipantInfos;

	public DocumentInfo() {
	}

	/**
	 * Fields are filled in declaration order, but lookup is by name, so the incoming child order
	 * is irrelevant. A missing child, or a text child of an unexpected type, leaves its field null
	 * or false.
	 */
	public DocumentInfo(SoapObject obj) {
		if (obj == null)
			return;

		if (obj.hasProperty("events")) {
			// This cast and the other composite casts require a SoapObject child; text in its
			// place throws ClassCastException out of the constructor.
			SoapObject property = (SoapObject)obj.getProperty("events");
			events = new VectorDocumentHistoryEvent(property);
		}

		if (obj.hasProperty("externalId")) {
			SoapObject property = (SoapObject)obj.getProperty("externalId");
			externalId = new ExternalId(property);
		}

		if (obj.hasProperty("participants")) {
			SoapObject property = (SoapObject)obj.getProperty("participants");
			participants = new VectorParticipantInfo(property);
		}

		if (obj.hasProperty("status")) {
			Object property = obj.getProperty("status");
			// The class test is exact, so only SoapPrimitive itself qualifies.
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				status = WS_Enums.AgreementStatus.fromString(primitive.toString());
			}
		}

		if (obj.hasProperty("statusSpecified")) {
			Object property = obj.getProperty("statusSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				// Only "true", ignoring case, parses as true; "1" becomes false.
				statusSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				statusSpecified = (Boolean)property;
			}
		}

		if (obj.hasProperty("documentKey")) {
			Object property = obj.getProperty("documentKey");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				documentKey = primitive.toString();
			} else if (property!=null && property instanceof String) {
				documentKey = (String)property;
			}
		}

		if (obj.hasProperty("latestDocumentKey")) {
			Object property = obj.getProperty("latestDocumentKey");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				latestDocumentKey = primitive.toString();
			} else if (property!=null && property instanceof String) {
				latestDocumentKey = (String)property;
			}
		}

		if (obj.hasProperty("expiration")) {
			Object property = obj.getProperty("expiration");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				expiration = primitive.toString();
			} else if (property!=null && property instanceof String) {
				expiration = (String)property;
			}
		}

		if (obj.hasProperty("expirationSpecified")) {
			Object property = obj.getProperty("expirationSpecified");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				expirationSpecified = Boolean.parseBoolean(primitive.toString());
			} else if (property!=null && property instanceof Boolean) {
				expirationSpecified = (Boolean)property;
			}
		}

		if (obj.hasProperty("locale")) {
			Object property = obj.getProperty("locale");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				locale = primitive.toString();
			} else if (property!=null && property instanceof String) {
				locale = (String)property;
			}
		}

		if (obj.hasProperty("message")) {
			Object property = obj.getProperty("message");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				message = primitive.toString();
			} else if (property!=null && property instanceof String) {
				message = (String)property;
			}
		}

		if (obj.hasProperty("name")) {
			Object property = obj.getProperty("name");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive primitive = (SoapPrimitive) property;
				name = primitive.toString();
			} else if (property!=null && property instanceof String) {
				name = (String)property;
			}
		}

		if (obj.hasProperty("nextParticipantInfos")) {
			SoapObject property = (SoapObject)obj.getProperty("nextParticipantInfos");
			nextParticipantInfos = new VectorNextParticipantInfo(property);
		}

	}

	@Override
	public Object getProperty(int index) {
		// Index order must match getPropertyInfo: 0 to 2 are the composites, 3 and 4 the status
		// pair, 5 to 11 text and flags, and 12 nextParticipantInfos.
		switch (index) {
			case 0:
				return events;
			case 1:
				return externalId;
			case 2:
				return participants;
			case 3:
				// An unset status is sent as null.
				return status == null ? null : status.toString();
			case 4:
				// Autoboxed, so a false flag is still sent as a value.
				return statusSpecified;
			case 5:
				return documentKey;
			case 6:
				return latestDocumentKey;
			case 7:
				return expiration;
			case 8:
				return expirationSpecified;
			case 9:
				return locale;
			case 10:
				return message;
			case 11:
				return name;
			case 12:
				return nextParticipantInfos;
		}
		// Any index outside 0 to 12 returns null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Has to equal the thirteen cases in getProperty and getPropertyInfo. Otherwise the
		// serializer either asks for unknown indexes or misses the last fields.
		return 13;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Sets only type and name. The properties table is unused, and an unknown index leaves
		// info as passed in.
		switch (index) {
			case 0:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "events";
				break;
			case 1:
				// A concrete class rather than a vector or text type, matching the ExternalId
				// object returned at index 1.
				info.type = ExternalId.class;
				info.name = "externalId";
				break;
			case 2:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "participants";
				break;
			case 3:
				// Text, matching the toString value getProperty returns for status.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "status";
				break;
			case 4:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "statusSpecified";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "documentKey";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "latestDocumentKey";
				break;
			case 7:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "expiration";
				break;
			case 8:
				info.type =PropertyInfo.BOOLEAN_CLASS;
				info.name = "expirationSpecified";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "locale";
				break;
			case 10:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "message";
				break;
			case 11:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "name";
				break;
			case 12:
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "nextParticipantInfos";
				break;
		}
	}

	/**
	 * Values are discarded; fields change only through the constructor or direct assignment.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Do Nothing
	}
}

/*
 * Maps a document-creation request between a ksoap2 SoapObject and plain public fields. The
 * SoapObject constructor copies each named property that is present. It builds nested types from
 * child SoapObjects and turns text primitives into ints, booleans, strings and enum values, while
 * absent properties keep Java defaults. For output, getProperty, getPropertyCount and
 * getPropertyInfo together describe 23 indexed properties, and the name given for an index in
 * getPropertyInfo must match the value getProperty returns for that index. Each of
 * daysUntilSigningDeadline, reminderFrequency, signatureFlow and signatureType has a companion
 * boolean ...Specified field that is read and sent as a property of its own.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class DocumentCreationInfo implements KvmSerializable {

    public CallbackInfo callbackInfo;
    public VectorString ccs;
    /**
     * Stays 0 when the property is absent or arrives in any form other than a SoapPrimitive or
     * Number, so 0 alone does not show whether a value was given;
     * daysUntilSigningDeadlineSpecified is tracked separately.
     */
    public int daysUntilSigningDeadline;
    /**
     * Set only from its own property, never from the presence of daysUntilSigningDeadline, so
     * assigning daysUntilSigningDeadline alone leaves this false.
     */
    public boolean daysUntilSigningDeadlineSpecified;
    public ExternalId externalId;
    public VectorFileInfo fileInfos;
    public VectorFileInfo formFieldLayerTemplates;
    public String locale;
    public MergeFieldInfo mergeFieldInfo;
    /**
     * Unlike the other nested values this one is built from a SoapPrimitive, not a SoapObject, and
     * is sent back as its string form at property index 9.
     */
    public VectorByte mergeFile;
    public String message;
    public String name;
    public PostSignOptions postSignOptions;
    public VectorRecipientInfo recipients;
    public WS_Enums.ReminderFrequency reminderFrequency;
    public boolean reminderFrequencySpecified;
    public SecurityOptions securityOptions;
    public WS_Enums.SignatureFlow signatureFlow;
    public boolean signatureFlowSpecified;
    public WS_Enums.SignatureType signatureType;
    public boolean signatureTypeSpecified;
    public VectorString tos;
    public VaultingInfo vaultingInfo;

    public DocumentCreationInfo(SoapObject so) {

        // A null source leaves every field at its default: null references, 0 for the int and
        // false for the booleans.
        if (so == null) return;

        // Each block runs only when the named property exists, so a missing element leaves that
        // field untouched. Nested types are handed the child SoapObject and read their own
        // properties from it, and a property holding anything other than a SoapObject fails the
        // cast with ClassCastException.
        if (so.hasProperty("callbackInfo")) {
            SoapObject j = (SoapObject) so.getProperty("callbackInfo");

            CallbackInfo newObject2 = new CallbackInfo(j);
            this.callbackInfo = newObject2;
        }
        if (so.hasProperty("ccs")) {
            SoapObject j = (SoapObject) so.getProperty("ccs");

            VectorString newObject2 = new VectorString(j);
            this.ccs = newObject2;
        }
        if (so.hasProperty("daysUntilSigningDeadline")) {
            Object obj = so.getProperty("daysUntilSigningDeadline");
            // The exact-class test means only a plain SoapPrimitive takes the text path; other
            // values fall through to the Number check, and anything else, including null, leaves
            // the field at 0.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))    {
                SoapPrimitive j =(SoapPrimitive) obj;

                // The text must be a base-10 int: "14" gives 14, while "14.0" or an empty string
                // throws NumberFormatException out of the constructor.
                this.daysUntilSigningDeadline = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                this.daysUntilSigningDeadline = (int) obj;
            }
        }
        if (so.hasProperty("daysUntilSigningDeadlineSpecified")) {
            Object obj = so.getProperty("daysUntilSigningDeadlineSpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;

                // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE"
                // gives true and "1" or "yes" gives false; every boolean field in this constructor
                // follows this rule.
                this.daysUntilSigningDeadlineSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.daysUntilSigningDeadlineSpecified = (boolean) obj;
            }
        }
        if (so.hasProperty("externalId")) {
            SoapObject j = (SoapObject) so.getProperty("externalId");

            ExternalId newObject2 = new ExternalId(j);
            this.externalId = newObject2;
        }
        if (so.hasProperty("fileInfos")) {
            SoapObject j = (SoapObject) so.getProperty("fileInfos");

            VectorFileInfo newObject2 = new VectorFileInfo(j);
            this.fileInfos = newObject2;
        }
        if (so.hasProperty("formFieldLayerTemplates")) {
            SoapObject j = (SoapObject) so.getProperty("formFieldLayerTemplates");

            VectorFileInfo newObject2 = new VectorFileInfo(j);
            this.formFieldLayerTemplates = newObject2;
        }
        if (so.hasProperty("locale")) {
            Object obj = so.getProperty("locale");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;

                // The locale text is kept exactly as received, with no parsing or validation.
                this.locale = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.locale = (String) obj;
            }
        }
        if (so.hasProperty("mergeFieldInfo")) {
            SoapObject j = (SoapObject) so.getProperty("mergeFieldInfo");

            MergeFieldInfo newObject2 = new MergeFieldInfo(j);
            this.mergeFieldInfo = newObject2;
        }
        if (so.hasProperty("mergeFile")) {
            // A SoapObject here, rather than a SoapPrimitive, fails this cast with
            // ClassCastException.
            SoapPrimitive j = (SoapPrimitive) so.getProperty("mergeFile");

            VectorByte newObject2 = new VectorByte(j);
            this.mergeFile = newObject2;
        }
        if (so.hasProperty("message")) {
            Object obj = so.getProperty("message");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.message = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.message = (String) obj;
            }
        }
        if (so.hasProperty("name")) {
            Object obj = so.getProperty("name");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.name = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                this.name = (String) obj;
            }
        }
        if (so.hasProperty("postSignOptions")) {
            SoapObject j = (SoapObject) so.getProperty("postSignOptions");

            PostSignOptions newObject2 = new PostSignOptions(j);
            this.postSignOptions = newObject2;
        }
        if (so.hasProperty("recipients")) {
            SoapObject j = (SoapObject) so.getProperty("recipients");

            VectorRecipientInfo newObject2 = new VectorRecipientInfo(j);
            this.recipients = newObject2;
        }
        if (so.hasProperty("reminderFrequency")) {
            Object obj = so.getProperty("reminderFrequency");
            // Enum values are taken only from a plain SoapPrimitive; a String or any other object
            // leaves reminderFrequency null. The text is converted by
            // WS_Enums.ReminderFrequency.fromString.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reminderFrequency = WS_Enums.ReminderFrequency.fromString(j.toString());
            }
        }
        if (so.hasProperty("reminderFrequencySpecified")) {
            Object obj = so.getProperty("reminderFrequencySpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reminderFrequencySpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.reminderFrequencySpecified = (boolean) obj;
            }
        }
        if (so.hasProperty("securityOptions")) {
            SoapObject j = (SoapObject) so.getProperty("securityOptions");

            SecurityOptions newObject2 = new SecurityOptions(j);
            this.securityOptions = newObject2;
        }
        if (so.hasProperty("signatureFlow")) {

            Object obj = so.getProperty("signatureFlow");
            // Same rule as reminderFrequency: only a plain SoapPrimitive is converted, and any
            // other form leaves signatureFlow null.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.signatureFlow = WS_Enums.SignatureFlow.fromString(j.toString());
            }

        }
        if (so.hasProperty("signatureFlowSpecified")) {
            Object obj = so.getProperty("signatureFlowSpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;
                this.signatureFlowSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.signatureFlowSpecified = (boolean) obj;
            }
        }
        if (so.hasProperty("signatureType")) {
            Object obj = so.getProperty("signatureType");
            // Same rule again: signatureType stays null unless the property is a plain
            // SoapPrimitive.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;

                this.signatureType = WS_Enums.SignatureType.fromString(j.toString());
            }
        }
        if (so.hasProperty("signatureTypeSpecified")) {
            Object obj = so.getProperty("signatureTypeSpecified");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j =(SoapPrimitive) obj;

                this.signatureTypeSpecified = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                this.signatureTypeSpecified = (boolean) obj;
            }
        }
        if (so.hasProperty("tos")) {
            SoapObject j = (SoapObject) so.getProperty("tos");

            VectorString newObject2 = new VectorString(j);
            this.tos = newObject2;
        }
        if (so.hasProperty("vaultingInfo")) {
            SoapObject j = (SoapObject) so.getProperty("vaultingInfo");

            VaultingInfo newObject2 = new VaultingInfo(j);
            this.vaultingInfo = newObject2;
        }	}
    /**
     * Leaves all fields at their defaults, so each field can be assigned directly before the
     * object is serialized.
     */
    public DocumentCreationInfo() {
    }

    /**
     * The index order here is the wire order shared with getPropertyInfo, so adding or moving a
     * field means changing both switches and getPropertyCount together. Primitive fields are
     * autoboxed: index 2 returns an Integer and index 3 a Boolean.
     */
    @Override
    public Object getProperty(int index) {
        switch(index){
            case 0:
                return this.callbackInfo;
            case 1:
                return this.ccs;
            case 2:
                return this.daysUntilSigningDeadline;
            case 3:
                return this.daysUntilSigningDeadlineSpecified;
            case 4:
                return this.externalId;
            case 5:
                return this.fileInfos;
            case 6:
                return this.formFieldLayerTemplates;
            case 7:
                return this.locale;
            case 8:
                return this.mergeFieldInfo;
            case 9:
                // mergeFile, reminderFrequency, signatureFlow and signatureType are sent in string
                // form when their index is read. A null field is returned as null.
                return this.mergeFile == null ? null : this.mergeFile.toString();
            case 10:
                return this.message;
            case 11:
                return this.name;
            case 12:
                return this.postSignOptions;
            case 13:
                return this.recipients;
            case 14:
                return this.reminderFrequency == null ? null : this.reminderFrequency.toString();
            case 15:
                return this.reminderFrequencySpecified;
            case 16:
                return this.securityOptions;
            case 17:
                return this.signatureFlow == null ? null : this.signatureFlow.toString();
            case 18:
                return this.signatureFlowSpecified;
            case 19:
                return this.signatureType == null ? null : this.signatureType.toString();
            case 20:
                return this.signatureTypeSpecified;
            case 21:
                return this.tos;
            case 22:
                return this.vaultingInfo;
        }
        // Any index outside 0 to 22 yields null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases handled in getProperty and getPropertyInfo, which is 23
        // for indices 0 to 22. A larger count would produce null values with no name.
        return 23;
    }

    /**
     * Fills in the name and ksoap2 type for one index and leaves info unchanged for an unknown
     * index; the properties table is not used. Enum fields and mergeFile are declared as
     * STRING_CLASS to match the strings getProperty returns for them.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch(index){
            case 0:
                info.type = CallbackInfo.class;
                info.name = "callbackInfo";
                break;
            case 1:
                // ccs, fileInfos, formFieldLayerTemplates, recipients and tos are all declared
                // with the generic vector type rather than their own classes.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "ccs";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "daysUntilSigningDeadline";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "daysUntilSigningDeadlineSpecified";
                break;
            case 4:
                info.type = ExternalId.class;
                info.name = "externalId";
                break;
            case 5:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "fileInfos";
                break;
            case 6:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "formFieldLayerTemplates";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "locale";
                break;
            case 8:
                info.type = MergeFieldInfo.class;
                info.name = "mergeFieldInfo";
                break;
            case 9:
                // sent as the string form of the byte vector
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "mergeFile";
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
                info.type = PostSignOptions.class;
                info.name = "postSignOptions";
                break;
            case 13:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "recipients";
                break;
            case 14:
                // Declared as a string because getProperty sends the enum's toString form; the
                // same holds for signatureFlow at index 17 and signatureType at index 19.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "reminderFrequency";
                break;
            case 15:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "reminderFrequencySpecified";
                break;
            case 16:
                info.type = SecurityOptions.class;
                info.name = "securityOptions";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "signatureFlow";
                break;
            case 18:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "signatureFlowSpecified";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "signatureType";
                break;
            case 20:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "signatureTypeSpecified";
                break;
            case 21:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "tos";
                break;
            case 22:
                info.type = VaultingInfo.class;
                info.name = "vaultingInfo";
                break;

        }
    }

    @Override
    public void setProperty(int index, Object value) {

    }
}

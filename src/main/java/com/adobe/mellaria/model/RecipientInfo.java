/*
 * Holds one recipient's email, role code, verification code, password, phone details and allowed
 * authentication methods, and reports changes to registered listeners through a per-instance
 * PropertyChangeSupport. Each setter except the one for the auth-method list fires an event named
 * by a PROPERTY_ constant, and only when the value really differs. Constructors go through those
 * setters, but no listener can be attached that early, so nothing hears those events. Instances
 * travel as a Parcel in one fixed field order and are duplicated by the copy constructor, which
 * clone also uses. Equality and hashing depend only on the email.
 */
package com.adobe.mellaria.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.adobe.mellaria.rest.ParticipantRole;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;

public class RecipientInfo implements Cloneable, Parcelable, Serializable {

    public static final String PROPERTY_COUNTRYCODE = "CountryCode";
    public static final String PROPERTY_EMAILID = "EmailId";
    public static final String PROPERTY_FOUND = "Found";
    public static final String PROPERTY_PASSWORD = "Password";
    public static final String PROPERTY_PHONENUMBER = "PhoneNumber";
    public static final String PROPERTY_ROLETYPE = "RoleType";
    public static final String PROPERTY_VERIFICATIONTYPE = "VerificationType";
    public static final String RECIPIENT_ROLE_ACCEPTOR_STR = "ACCEPTOR";
    public static final String RECIPIENT_ROLE_ACKNOWLEDGER_STR = "CERTIFIED_RECIPIENT";
    public static final String RECIPIENT_ROLE_APPROVER_STR = "APPROVER";
    public static final String RECIPIENT_ROLE_DEFAULT_STR = "SIGNER";
    public static final String RECIPIENT_ROLE_DELEGATE_TO_ACCEPTOR_STR = "DELEGATE_TO_ACCEPTOR";
    public static final String RECIPIENT_ROLE_DELEGATE_TO_ACKNOWLEDGER_STR = "DELEGATE_TO_CERTIFIED_RECIPIENT";
    public static final String RECIPIENT_ROLE_DELEGATE_TO_APPROVER_STR = "DELEGATE_TO_APPROVER";
    public static final String RECIPIENT_ROLE_DELEGATE_TO_FORM_FILLER_STR = "DELEGATE_TO_FORM_FILLER";
    public static final String RECIPIENT_ROLE_DELEGATE_TO_SIGNER_STR = "DELEGATE_TO_SIGNER";
    public static final String RECIPIENT_ROLE_FORM_FILLER_STR = "FORM_FILLER";
    public static final String RECIPIENT_ROLE_SIGNER_STR = "SIGNER";
    public static final int ROLE_TYPE_APPROVER = 0;
    /**
     * Role code given by the no-argument constructor, the email-only constructor and the two
     * auth-method constructors.
     */
    public static int ROLE_TYPE_DEFAULT = 4;
    public static final int ROLE_TYPE_DELEGATE_TO_APPROVER = 3;
    public static final int ROLE_TYPE_DELEGATE_TO_SIGNER = 2;
    public static final int ROLE_TYPE_SIGNER = 1;
    /**
     * Each int code pairs with a string name, and getVerificationTypeInt and getVerificationName
     * translate between them. EMAIL, code 0, is the fallback in both directions.
     */
    public static final int VERIFICATION_TYPE_ADOBE_SIGN = 5;
    public static final String VERIFICATION_TYPE_ADOBE_SIGN_STR = "ADOBE_SIGN";
    public static final int VERIFICATION_TYPE_DEFAULT = 0;
    public static final String VERIFICATION_TYPE_DEFAULT_STR = "EMAIL";
    public static final int VERIFICATION_TYPE_EMAIL = 0;
    public static final String VERIFICATION_TYPE_EMAIL_STR = "EMAIL";
    public static final int VERIFICATION_TYPE_GOV_ID = 4;
    public static final String VERIFICATION_TYPE_GOV_ID_STR = "GOV_ID";
    public static final int VERIFICATION_TYPE_KBA = 3;
    public static final String VERIFICATION_TYPE_KBA_STR = "KBA";
    public static final int VERIFICATION_TYPE_PASSWORD = 1;
    public static final String VERIFICATION_TYPE_PASSWORD_STR = "PASSWORD";
    public static final int VERIFICATION_TYPE_PHONE = 2;
    public static final String VERIFICATION_TYPE_PHONE_STR = "PHONE";
    /**
     * Rebuilds instances through the private Parcel constructor, which reads fields in the same
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<RecipientInfo> CREATOR = new Parcelable.Creator<RecipientInfo>() {
        public RecipientInfo createFromParcel(Parcel parcel) {
            return new RecipientInfo(parcel);
        }

        public RecipientInfo[] newArray(int i) {
            return new RecipientInfo[i];
        }
    };
    /**
     * Each instance gets its own support object, so listeners belong to one object and are never
     * carried into copies or parcels.
     */
    private final PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);
    private boolean found;
    private String emailId;
    private int roleType;
    private int verificationType;
    private String password;
    private String countryCode;
    private String phoneNumber;
    /**
     * Stays null in objects built by the no-argument constructor or the six-argument constructor
     * until setAvailableAuthMethods is called.
     */
    private ArrayList<String> availableAuthMethods;

    /**
     * Starts from empty strings, not found, ROLE_TYPE_DEFAULT and EMAIL verification. Since
     * roleType begins at 0, setRoleType(4) counts as a change, but no listener can be registered
     * yet.
     */
    public RecipientInfo() {
        setFound(false);
        setEmailId("");
        setRoleType(ROLE_TYPE_DEFAULT);
        setVerificationType(VERIFICATION_TYPE_DEFAULT);
        setPassword("");
        setCountryCode("");
        setPhoneNumber("");
    }

    /**
     * Assigns fields directly, bypassing the setters, so no events fire and no defaults apply. The
     * order must match writeToParcel exactly, because a Parcel carries values without field names.
     */
    private RecipientInfo(Parcel parcel) {
        found = parcel.readInt() != 0;
        emailId = parcel.readString();
        roleType = parcel.readInt();
        verificationType = parcel.readInt();
        password = parcel.readString();
        countryCode = parcel.readString();
        phoneNumber = parcel.readString();
        availableAuthMethods = parcel.createStringArrayList();
    }

    public RecipientInfo(String emailId, int roleType, int verificationType, String password, String countryCode, String phoneNumber){
        setFound(false);
        setEmailId(emailId);
        setRoleType(roleType);
        setVerificationType(verificationType);
        setPassword(password);
        setCountryCode(countryCode);
        setPhoneNumber(phoneNumber);
    }

    public RecipientInfo(String emailId, int roleType, int verificationType, String password, String countryCode,
                         String phoneNumber, ArrayList<String> availableAuthMethods) {
        setFound(false);
        setEmailId(emailId);
        setRoleType(roleType);
        setVerificationType(verificationType);
        setPassword(password);
        setCountryCode(countryCode);
        setPhoneNumber(phoneNumber);
        // Stores the caller's list reference, not a copy.
        setAvailableAuthMethods(availableAuthMethods);
    }

    /**
     * Setting the current value is a no-op; otherwise the event carries the old and new values.
     */
    public void setFound(boolean found) {
        if (found != this.found) {
            boolean last = this.found;
            this.found = found;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_FOUND, last, found);
        }
    }

    public void setEmailId(String emailId) {
        // TextUtils.equals treats two nulls as equal and a single null as different.
        if (!TextUtils.equals(emailId, this.emailId)) {
            String last = this.emailId;
            // Keeps a fresh String instance, while the event reports the caller's instance as the
            // new value.
            this.emailId = new String(emailId);
            mPropertyChangeSupport.firePropertyChange(PROPERTY_EMAILID, last, emailId);
        }
    }

    public void setRoleType(int roleType) {
        if (roleType != this.roleType) {
            int last = this.roleType;
            this.roleType = roleType;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_ROLETYPE, last, roleType);
        }
    }

    public void setVerificationType(int verificationType) {
        // Codes are stored as given, including ones with no named constant; getVerificationName
        // later reports unknown codes as EMAIL.
        if (verificationType == 0) {
            verificationType = VERIFICATION_TYPE_DEFAULT;
        }
        if (this.verificationType != verificationType) {
            int last = this.verificationType;
            this.verificationType = verificationType;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_VERIFICATIONTYPE, last, verificationType);
        }
    }

    public void setPassword(String password) {
        if (!TextUtils.equals(password, this.password)) {
            String last = this.password;
            this.password = password;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_PASSWORD, last, password);
        }
    }

    /**
     * Returns the text before the comma only when split yields exactly two parts. "A,B" gives "A",
     * while "A", "A,B,C" and "A," come back whole, since split drops trailing empty parts and "A,"
     * yields one part.
     */
    public String getCountryCodeForAPI() {
        String s = countryCode;
        String[] s1 = s.split(",");
        if (s1.length == 2) {
            return s1[0];
        } else {
            return s;
        }
    }

    public void setCountryCode(String countryCode) {
        if (!TextUtils.equals(countryCode, this.countryCode)) {
            String last = this.countryCode;
            this.countryCode = countryCode;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_COUNTRYCODE, last, countryCode);
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        if (!TextUtils.equals(phoneNumber, this.phoneNumber)) {
            String last = this.phoneNumber;
            this.phoneNumber = phoneNumber;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_PHONENUMBER, last, phoneNumber);
        }
    }

    public RecipientInfo(String emailId) {
        this(emailId, ROLE_TYPE_DEFAULT, VERIFICATION_TYPE_DEFAULT, "", "", "");
    }

    public RecipientInfo(String emailId, int roleType) {
        this(emailId, roleType, VERIFICATION_TYPE_DEFAULT, "", "", "");
    }

    public RecipientInfo(String emailId, ArrayList<String> availableAuthMethods, int verificationType) {
        this(emailId, ROLE_TYPE_DEFAULT, verificationType, "", "", "", availableAuthMethods);
    }

    /**
     * Starts from EMAIL and then converts the name. An empty or unknown name maps back to EMAIL,
     * so the second setter call changes nothing and fires nothing.
     */
    public RecipientInfo(String emailId, ArrayList<String> availableAuthMethods, String verificationType) {
        this(emailId, ROLE_TYPE_DEFAULT, VERIFICATION_TYPE_DEFAULT, "", "", "", availableAuthMethods);
        setVerificationType(getVerificationTypeInt(verificationType));
    }

    /**
     * Compares only emailId, so recipients with different roles or verification still count as
     * equal. hashCode hashes the same field to stay consistent with this.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof RecipientInfo
                && ((RecipientInfo) object).getEmailId().equals(getEmailId());
    }

    @Override
    public int hashCode() {
        return emailId == null ? 0 : emailId.hashCode();
    }

    /**
     * Copies the fields through the setters, then restores found, which the seven-argument
     * constructor leaves false. The auth-method list is shared with the source, not duplicated.
     */
    public RecipientInfo(RecipientInfo recipientInfo) {
        this(recipientInfo.getEmailId(), recipientInfo.getRoleType(), recipientInfo.getVerificationType(),
                recipientInfo.getPassword(), recipientInfo.getCountryCode(), recipientInfo.getPhoneNumber(),
                recipientInfo.getAvailableAuthMethods());
        setFound(recipientInfo.isFound());
    }

    @Override
    public Object clone() {
        // Builds the copy through the copy constructor rather than Object.clone, so it gets its
        // own PropertyChangeSupport and starts with no listeners.
        return new RecipientInfo(this);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel format, and the Parcel constructor must read it back in
        // the same sequence. The boolean is written as 1 or 0, and listeners are not written.
        parcel.writeInt(found ? 1 : 0);
        parcel.writeString(emailId);
        parcel.writeInt(roleType);
        parcel.writeInt(verificationType);
        parcel.writeString(password);
        parcel.writeString(countryCode);
        parcel.writeString(phoneNumber);
        parcel.writeStringList(availableAuthMethods);
    }

    public void addListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Matches by reference identity, not equals, over the array PropertyChangeSupport returns.
     */
    public boolean hasListener(PropertyChangeListener listener) {
        boolean propListener = false;
        PropertyChangeListener[] propertyChangeListeners = mPropertyChangeSupport.getPropertyChangeListeners();

        for(PropertyChangeListener propertyChangelistener: propertyChangeListeners) {
            if(propertyChangelistener == listener) {
                propListener = true;
                break;
            }
        }
        return propListener;
    }

    public void removeListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Matches names exactly and case-sensitively. Null, empty, "EMAIL" and any unrecognised name
     * all yield VERIFICATION_TYPE_DEFAULT; for example "KBA" gives 3 and "kba" gives 0.
     */
    public int getVerificationTypeInt(String verificationType) {
        int mVerificationType = VERIFICATION_TYPE_DEFAULT;
        if (!TextUtils.isEmpty(verificationType)) {
            if (verificationType.equals(VERIFICATION_TYPE_PHONE_STR))
                mVerificationType = VERIFICATION_TYPE_PHONE;
            else if (verificationType.equals(VERIFICATION_TYPE_PASSWORD_STR))
                mVerificationType = VERIFICATION_TYPE_PASSWORD;
            else if (verificationType.equals(VERIFICATION_TYPE_KBA_STR))
                mVerificationType = VERIFICATION_TYPE_KBA;
            else if (verificationType.equals(VERIFICATION_TYPE_GOV_ID_STR))
                mVerificationType = VERIFICATION_TYPE_GOV_ID;
            else if (verificationType.equals(VERIFICATION_TYPE_ADOBE_SIGN_STR))
                mVerificationType = VERIFICATION_TYPE_ADOBE_SIGN;
        }
        return mVerificationType;
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public ArrayList<String> getAvailableAuthMethods() {
        // Returns the stored list itself, so a caller's edits change this object and any copy that
        // shares the list.
        return availableAuthMethods;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Translates a ParticipantRole code given as an argument, not this object's roleType field.
     * Any code not matched below yields RECIPIENT_ROLE_DEFAULT_STR, "SIGNER".
     */
    public String getRoleName(int roleType) {
        String roleName = RECIPIENT_ROLE_DEFAULT_STR;
        switch (roleType) {
            case ParticipantRole.DELEGATE_TO_SIGNER:
                roleName = RECIPIENT_ROLE_DELEGATE_TO_SIGNER_STR;
                break;

            case ParticipantRole.DELEGATE_TO_APPROVER:
                roleName = RECIPIENT_ROLE_DELEGATE_TO_APPROVER_STR;
                break;

            case ParticipantRole.APPROVER:
                roleName = RECIPIENT_ROLE_APPROVER_STR;
                break;

            case ParticipantRole.ACCEPTOR:
                roleName = RECIPIENT_ROLE_ACCEPTOR_STR;
                break;

            case ParticipantRole.ACKNOWLEDGER:
                roleName = RECIPIENT_ROLE_ACKNOWLEDGER_STR;
                break;

            case ParticipantRole.FORM_FILLER:
                roleName = RECIPIENT_ROLE_FORM_FILLER_STR;
                break;

            case ParticipantRole.DELEGATE_TO_ACCEPTOR:
                roleName = RECIPIENT_ROLE_DELEGATE_TO_ACCEPTOR_STR;
                break;

            case ParticipantRole.DELEGATE_TO_ACKNOWLEDGER:
                roleName = RECIPIENT_ROLE_DELEGATE_TO_ACKNOWLEDGER_STR;
                break;

            case ParticipantRole.DELEGATE_TO_FILLER:
                roleName = RECIPIENT_ROLE_DELEGATE_TO_FORM_FILLER_STR;
                break;

            default:
                break;
        }
        return roleName;
    }

    public int getRoleType() {
        return roleType;
    }

    /**
     * Reverse of getVerificationTypeInt for codes 0 to 5. Any other code falls into the default
     * branch and returns "EMAIL", and the argument is used instead of the field.
     */
    public String getVerificationName(int verificationType) {
        switch (verificationType) {
            case VERIFICATION_TYPE_EMAIL:
            default:
                return VERIFICATION_TYPE_EMAIL_STR;

            case VERIFICATION_TYPE_PASSWORD:
                return VERIFICATION_TYPE_PASSWORD_STR;

            case VERIFICATION_TYPE_PHONE:
                return VERIFICATION_TYPE_PHONE_STR;

            case VERIFICATION_TYPE_KBA:
                return VERIFICATION_TYPE_KBA_STR;

            case VERIFICATION_TYPE_GOV_ID:
                return VERIFICATION_TYPE_GOV_ID_STR;

            case VERIFICATION_TYPE_ADOBE_SIGN:
                return VERIFICATION_TYPE_ADOBE_SIGN_STR;
        }
    }

    public int getVerificationType() {
        return verificationType;
    }

    public boolean isFound() {
        return found;
    }

    /**
     * Assigns the reference without firing a change event, unlike the other setters.
     */
    public void setAvailableAuthMethods(ArrayList<String> availableAuthMethods) {
        this.availableAuthMethods = availableAuthMethods;
    }
}

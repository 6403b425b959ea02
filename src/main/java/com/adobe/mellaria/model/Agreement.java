/*
 * Models an agreement being prepared: its recipients, cc addresses, documents, host signer, name,
 * body, language, password and signing options. Changes made through its setters are reported
 * through one PropertyChangeSupport. Scalar setters build an event with createEvent, and they
 * store the value and fire only when it differs. List setters move an inner listener from the old
 * ObservableList to the new one, so element changes come back as indexed events with this
 * agreement as source and the list's property name. Recipients and the host signer also get
 * per-item listeners whose events are wrapped in item events. The whole object is written to and
 * rebuilt from a Parcel field by field in one fixed order.
 */
package com.adobe.mellaria.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.adobe.mellaria.R;
import com.adobe.mellaria.util.ItemIndexedPropertyChangeEvent;
import com.adobe.mellaria.util.ItemPropertyChangeEvent;
import com.adobe.mellaria.util.ObservableList;
import com.adobe.mellaria.wsdl.MellaRiaDocumentService20.WS_Enums;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class Agreement implements Parcelable, Serializable {

    /**
     * Each recipient in this list also carries mAgreementToRecipientListener, so edits inside a
     * recipient reach agreement listeners tagged with its index.
     */
    private ObservableList<RecipientInfo> mAgreementTo;
    private ObservableList<String> mAgreementCc;
    private ObservableList<FileInfo> mAgreementDocuments;
    /**
     * Observed through mAgreementHostListener while assigned; it has no list index.
     */
    private RecipientInfo mAgreementHostSign;
    private String mAgreementName;
    private String mAgreementBody;
    private String mSelectedLanguage;
    private boolean mAddMySignature = false;
    /**
     * This is only the starting value: setSignatureFlow maps unrecognised text to
     * SENDER_SIGNATURE_NOT_REQUIRED, not back to SEQUENTIAL.
     */
    private WS_Enums.SignatureFlow mSignatureFlow = WS_Enums.SignatureFlow.SEQUENTIAL;
    private boolean authoringRequested;
    
    private boolean mAgreementPasswordProtection = false;
    private String mAgreementPassword = null;
    private boolean mProtectOpenPdf = false;
    private boolean mProtectSign = false;

    /**
     * Property names carried by every event this class fires; list and item events reuse the name
     * of the field they wrap, so listeners can filter on these strings alone.
     */
    public static final String PROPERTY_AGREEMENTTO = "AgreementTo";
    public static final String PROPERTY_AGREEMENTCC = "AgreementCc";
    public static final String PROPERTY_AGREEMENTNAME = "AgreementName";
    public static final String PROPERTY_AGREEMENTBODY = "AgreementBody";
    public static final String PROPERTY_SELECTEDLANGUAGE = "SelectedLanguage";
    public static final String PROPERTY_AGREEMENTPASSWORDPROTECTION = "AgreementPasswordProtection";
    public static final String PROPERTY_AGREEMENTPASSWORD = "AgreementPassword";
    public static final String PROPERTY_PROTECTOPENPDF = "ProtectOpenPdf";
    public static final String PROPERTY_PROTECTSIGN = "ProtectSign";
    public static final String PROPERTY_ADDMYSIGNATURE = "AddMySignature";
    public static final String PROPERTY_SIGNATUREFLOW = "SignatureFlow";
    public static final String PROPERTY_AGREEMENTDOCUMENTS = "AgreementDocuments";
    public static final String PROPERTY_AGREEMENTHOSTSIGN = "AgreementHostSign";
    public static final String PROPERTY_AUTHORINGREQUESTED = "AuthoringRequested";

    /**
     * The one dispatcher for all outgoing events; the listeners below re-create incoming list and
     * item events with this agreement as their source before firing them here.
     */
    private final PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * The lists are assigned through their setters so the inner listeners are attached before any
     * element is added; the events fired meanwhile reach no one, because no outside listener can
     * be registered before construction ends.
     */
    public Agreement(Resources resources) {
        setAgreementDocuments(new ObservableList<FileInfo>());
        setAgreementTo(new ObservableList<RecipientInfo>());
        setAgreementCc(new ObservableList<String>());

        // Default language setup
        mSelectedLanguage = "en_US";
        
        // On a non-English device, the first language_list_names entry whose text contains the
        // language code is chosen; for code "fr", the first entry containing "fr" wins. With no
        // match, en_US stays.
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.equals(language, "en")) {
            String[] languages = resources.getStringArray(R.array.language_list_names);
            for (String language_name : languages) {
                if (language_name != null && language_name.contains(language)) {
                    mSelectedLanguage = language_name;
                    break;
                }
            }
        }
        else
        {
            // On an English device only country GB switches to en_GB; every other English locale
            // keeps en_US.
            String country = Locale.getDefault().getCountry();
            if (TextUtils.equals(country, "GB")) {
                mSelectedLanguage = "en_GB";
            }
        }
    }

    /**
     * Returns the explicit name when one is set. Otherwise it derives a name from the first
     * document's file name without its extension. It returns null when there are no documents, the
     * first entry is null, or it is a scanned document.
     */
    public String getAgreementName() {
        if (mAgreementName != null)
            return mAgreementName;
        else if (!mAgreementDocuments.isEmpty()) {
            FileInfo file = mAgreementDocuments.get(0);
            if (file != null && !file.isScannedDoc()) {
                String fileName = file.getName();
                String fileNameNoExtension = fileName;
                // Scans backwards and stops at the first '.' or whitespace, so only a dot met
                // before any whitespace cuts the name. "Lease v2.pdf" finds the dot at index 8 and
                // gives "Lease v2". "v1.2 draft" meets the space first and is kept whole. Index 0
                // is never checked, so ".pdf" stays ".pdf".
                for (int i = fileName.length() - 1; i > 0; i--) {
                    char ch = fileName.charAt(i);
                    if (ch == '.') {
                        fileNameNoExtension = fileName.substring(0, i);
                        break;
                    } else if (Character.isWhitespace(ch)) {
                        fileNameNoExtension = fileName;
                        break;
                    }
                }
                return fileNameNoExtension;
            }
        }
        return null;
    }

    public String getAgreementBody() {
        return mAgreementBody;
    }

    /**
     * The getters return the live lists, so callers who add or remove items fire this agreement's
     * indexed events.
     */
    public ObservableList<RecipientInfo> getAgreementTo() {
        return mAgreementTo;
    }
    
    public boolean getAgreementPasswordProtection() {
        return mAgreementPasswordProtection;
    }
    
    public String getAgreementPassword() {
        return mAgreementPassword;
    }
    
    public boolean getProtectOpenPdf() {
        return mProtectOpenPdf;
    }
    
    public boolean getProtectSign() {
        return mProtectSign;
    }
    
    public boolean getAddMySignature() {
    	return mAddMySignature;
    }
    
    public WS_Enums.SignatureFlow getSignatureFlow() {
    	return mSignatureFlow;
    }
    
    public ObservableList<String> getAgreementCc() {
    	return mAgreementCc;
    }
    
    public String getSelectedLanguage() {
        return mSelectedLanguage;
    }
    
    public ObservableList<FileInfo> getAgreementDocuments() {
    	return mAgreementDocuments;
    }
    
    public RecipientInfo getAgreementHostSign() {
    	return mAgreementHostSign;
    }
    
    /**
     * Shared pattern of the scalar setters: createEvent returns null when the value is unchanged,
     * and then nothing is stored or fired.
     */
    public void setAgreementName(String aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_AGREEMENTNAME, mAgreementName, aValue);
        if (event != null) {
            mAgreementName = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    public void setAgreementBody(String aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_AGREEMENTBODY, mAgreementBody, aValue);
        if (event != null) {
            mAgreementBody = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    /**
     * Detaches the list listener and each current recipient's listener from the outgoing list, so
     * a replaced list stops forwarding. It then attaches both to the new list and every recipient
     * already in it. Null is allowed and leaves nothing attached.
     */
    public void setAgreementTo(ObservableList<RecipientInfo> aValue) {
        if (mAgreementTo != null) {
            mAgreementTo.removeListener(mAgreementToListener);
            for (RecipientInfo recipient : mAgreementTo.toReadonlyList()) {
                recipient.removeListener(mAgreementToRecipientListener);
            }
        }
        // Keeps the outgoing list as the event's old value; PropertyChangeSupport skips the event
        // when old and new are equal and non-null.
        final ObservableList<RecipientInfo> v = this.mAgreementTo;
        this.mAgreementTo = aValue;
        if (mAgreementTo != null) {
            mAgreementTo.addListener(mAgreementToListener);
            for (RecipientInfo recipient : mAgreementTo.toReadonlyList()) {
                recipient.addListener(mAgreementToRecipientListener);
            }
        }
        mPropertyChangeSupport.firePropertyChange(PROPERTY_AGREEMENTTO, v, mAgreementTo);
    }

    /**
     * Handles element changes on the recipient list. A removed recipient loses its per-item
     * listener only once it no longer appears anywhere in the list. The hasListener check stops a
     * recipient added twice from being registered twice and sending duplicate events.
     */
    private PropertyChangeListener mAgreementToListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            RecipientInfo old = (RecipientInfo) event.getOldValue(), val = (RecipientInfo) event.getNewValue();
            if (old != null && !mAgreementTo.contains(old)) {
                old.removeListener(mAgreementToRecipientListener);
            }
            if (val != null && !val.hasListener(mAgreementToRecipientListener)) {
                val.addListener(mAgreementToRecipientListener);
            }
            // The cast requires ObservableList to report changes as IndexedPropertyChangeEvent;
            // any other event type throws ClassCastException.
            IndexedPropertyChangeEvent indexedEvent = (IndexedPropertyChangeEvent) event;
            indexedEvent = new IndexedPropertyChangeEvent(Agreement.this,
                    PROPERTY_AGREEMENTTO,
                    indexedEvent.getOldValue(),
                    indexedEvent.getNewValue(),
                    indexedEvent.getIndex());
            mPropertyChangeSupport.firePropertyChange(indexedEvent);
        }
    };
    
    private PropertyChangeListener mAgreementToRecipientListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Looks up the recipient's current position when the event arrives, so the index
            // follows any reordering; a recipient listed twice reports its first index.
            RecipientInfo source = (RecipientInfo) event.getSource();
            ItemIndexedPropertyChangeEvent indexedEvent = new ItemIndexedPropertyChangeEvent(
                    Agreement.this,
                    PROPERTY_AGREEMENTTO,
                    event,
                    mAgreementTo.indexOf(source));
            mPropertyChangeSupport.firePropertyChange(indexedEvent);
        }
    };
    
    /**
     * Same swap as setAgreementTo, except that cc entries are plain strings with no per-item
     * listeners.
     */
    public void setAgreementCc(ObservableList<String> aValue) {
        if (mAgreementCc != null) {
            mAgreementCc.removeListener(mAgreementCcListener);
        }
        final ObservableList<String> v = this.mAgreementCc;
        this.mAgreementCc = aValue;
        if (mAgreementCc != null) {
            mAgreementCc.addListener(mAgreementCcListener);
        }
        mPropertyChangeSupport.firePropertyChange(PROPERTY_AGREEMENTCC, v, mAgreementCc);
    }
    
    /**
     * Re-fires the cc list's indexed event with this agreement as source and the AgreementCc name,
     * keeping old value, new value and index.
     */
    private PropertyChangeListener mAgreementCcListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            IndexedPropertyChangeEvent indexedEvent = (IndexedPropertyChangeEvent) event;
            indexedEvent = new IndexedPropertyChangeEvent(Agreement.this,
                    PROPERTY_AGREEMENTCC,
                    indexedEvent.getOldValue(),
                    indexedEvent.getNewValue(),
                    indexedEvent.getIndex());
            mPropertyChangeSupport.firePropertyChange(indexedEvent);
        }
    };

    public void setSelectedLanguage(String aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_SELECTEDLANGUAGE, mSelectedLanguage, aValue);
        if (event != null) {
            mSelectedLanguage = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    /**
     * Uses the boolean overload of createEvent, so the value is stored and fired only when it
     * flips.
     */
    public void setAgreementPasswordProtection(boolean aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_AGREEMENTPASSWORDPROTECTION, mAgreementPasswordProtection, aValue);
        if (event != null) {
            mAgreementPasswordProtection = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    public void setAgreementPassword(String aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_AGREEMENTPASSWORD, mAgreementPassword, aValue);
        if (event != null) {
            mAgreementPassword = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    public void setProtectOpenPdf(boolean aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_PROTECTOPENPDF, mProtectOpenPdf, aValue);
        if (event != null) {
            mProtectOpenPdf = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    public void setProtectSign(boolean aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_PROTECTSIGN, mProtectSign, aValue);
        if (event != null) {
            mProtectSign = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    public void setAddMySignature(boolean aValue) {
        PropertyChangeEvent event = createEvent(PROPERTY_ADDMYSIGNATURE, mAddMySignature, aValue);
        if (event != null) {
            mAddMySignature = aValue;
            mPropertyChangeSupport.firePropertyChange(event);
        }
    }
    
    public void setSignatureFlow(String aValue) {
        WS_Enums.SignatureFlow val = WS_Enums.SignatureFlow.SENDER_SIGNATURE_NOT_REQUIRED;
        if (aValue.compareTo("I sign first") == 0)
            val = WS_Enums.SignatureFlow.SENDER_SIGNS_FIRST;
        else if (aValue.compareTo("I sign last") == 0)
            val = WS_Enums.SignatureFlow.SENDER_SIGNS_LAST;
        else if (aValue.compareTo("Order Entered") == 0)
            val = WS_Enums.SignatureFlow.SEQUENTIAL;
        else if (aValue.compareTo("Any Order") == 0)
            val = WS_Enums.SignatureFlow.PARALLEL;
        // Enum constants compare by identity, so the event fires only when the mapped flow
        // actually changes.
        if (val != mSignatureFlow) {
            WS_Enums.SignatureFlow oldFlow = mSignatureFlow;
            mSignatureFlow = val;
            mPropertyChangeSupport.firePropertyChange(PROPERTY_SIGNATUREFLOW, oldFlow, val);
        }
    }
    
    /**
     * Same swap as setAgreementCc; getAgreementName reads element 0 of whatever list is installed
     * here.
     */
    public void setAgreementDocuments(ObservableList<FileInfo> aValue) {
        if (mAgreementDocuments != null) {
            mAgreementDocuments.removeListener(mAgreementDocumentListener);
        }
        final ObservableList<FileInfo> v = this.mAgreementDocuments;
        this.mAgreementDocuments = aValue;
        if (mAgreementDocuments != null) {
            mAgreementDocuments.addListener(mAgreementDocumentListener);
        }
        mPropertyChangeSupport.firePropertyChange(PROPERTY_AGREEMENTDOCUMENTS, v, mAgreementDocuments);
    }

    /**
     * Re-fires document list changes as indexed AgreementDocuments events sourced from this
     * agreement.
     */
    private PropertyChangeListener mAgreementDocumentListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            IndexedPropertyChangeEvent indexedEvent = (IndexedPropertyChangeEvent) event;
            indexedEvent = new IndexedPropertyChangeEvent(Agreement.this,
                    PROPERTY_AGREEMENTDOCUMENTS,
                    indexedEvent.getOldValue(),
                    indexedEvent.getNewValue(),
                    indexedEvent.getIndex());
            mPropertyChangeSupport.firePropertyChange(indexedEvent);
        }
    };
    
	public void setAgreementHostSign(RecipientInfo aValue) {
		// Identity comparison: passing the current signer again neither re-registers the listener
		// nor fires.
		if (aValue != mAgreementHostSign) {
			if (mAgreementHostSign != null) {
				mAgreementHostSign.removeListener(mAgreementHostListener);
			}
			final RecipientInfo v = this.mAgreementHostSign;
			this.mAgreementHostSign = aValue;
			if (mAgreementHostSign != null) {
				mAgreementHostSign.addListener(mAgreementHostListener);
			}
			mPropertyChangeSupport.firePropertyChange(PROPERTY_AGREEMENTHOSTSIGN, v, mAgreementHostSign);
		}
	}

	/**
	 * Wraps any change inside the host signer in an item event under AgreementHostSign, with no
	 * index because there is only one host.
	 */
	private PropertyChangeListener mAgreementHostListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			ItemPropertyChangeEvent itemEvent = new ItemPropertyChangeEvent(Agreement.this,
					PROPERTY_AGREEMENTHOSTSIGN,
					event);
			mPropertyChangeSupport.firePropertyChange(itemEvent);
		}
	};
	
	public boolean isAuthoringRequested() {
		return this.authoringRequested;
	}
	
	public void setAuthoringRequested(final boolean authoringRequested) {
		// Fires only on a real change, with the previous flag as old value.
		if (authoringRequested != this.authoringRequested) {
			final boolean v = this.authoringRequested;
			this.authoringRequested = authoringRequested;
			mPropertyChangeSupport.firePropertyChange(PROPERTY_AUTHORINGREQUESTED, v, this.authoringRequested);
		}
	}

	@Override
    public int describeContents() {
        return 0;
    }

	/**
	 * The write order here must match the Parcel constructor exactly. Each list is preceded by a
	 * presence byte, 1 when present and 0 when null, so a null list survives the round trip.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAgreementName);
		dest.writeString(mAgreementBody);
        if (mAgreementTo == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAgreementTo.toReadonlyList());
        }
        if (mAgreementCc == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAgreementCc.toReadonlyList());
        }
        if (mAgreementDocuments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mAgreementDocuments.toReadonlyList());
        }
        // writeValue also encodes null, so an unassigned host signer is restored as null.
        dest.writeValue(mAgreementHostSign);
		dest.writeString(mSelectedLanguage);
        // Booleans travel as single bytes of 1 or 0 and are read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (mAgreementPasswordProtection ? 1 : 0));
        dest.writeString(mAgreementPassword);
        dest.writeByte((byte) (mProtectOpenPdf ? 1 : 0));
        dest.writeByte((byte) (mProtectSign ? 1 : 0));
        dest.writeByte((byte) (mAddMySignature ? 1 : 0));
        // The signature flow enum is written by writeValue and read back in the same slot with
        // readValue.
        dest.writeValue(mSignatureFlow);
        dest.writeByte((byte) (authoringRequested ? 1 : 0));
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Lists and the host signer go through
     * their setters so the inner listeners are attached to the restored objects. Their events
     * reach no one, since no outside listener exists yet.
     */
    protected Agreement(Parcel in) {
    	mAgreementName = in.readString();
    	mAgreementBody = in.readString();
        byte hasMAgreementTo = in.readByte();
        if (hasMAgreementTo == 0x01) {
            ArrayList<RecipientInfo> mAgreementTo = new ArrayList<RecipientInfo>();
            // Uses RecipientInfo's class loader so parcelled recipients can be re-created.
            in.readList(mAgreementTo, RecipientInfo.class.getClassLoader());
            setAgreementTo(new ObservableList<RecipientInfo>(mAgreementTo));
        } else {
            setAgreementTo(null);
        }
        byte hasMAgreementCc = in.readByte();
        if (hasMAgreementCc == 0x01) {
            ArrayList<String> mAgreementCc = new ArrayList<String>();
            in.readList(mAgreementCc, String.class.getClassLoader());
            setAgreementCc(new ObservableList<String>(mAgreementCc));
        } else {
            setAgreementCc(null);
        }
        byte hasMAgreementDocuments = in.readByte();
        if (hasMAgreementDocuments == 0x01) {
            ArrayList<FileInfo> mAgreementDocuments = new ArrayList<FileInfo>();
            in.readList(mAgreementDocuments, FileInfo.class.getClassLoader());
            setAgreementDocuments(new ObservableList<FileInfo>(mAgreementDocuments));
        } else {
            setAgreementDocuments(null);
        }
    	// The setter attaches mAgreementHostListener to the restored signer.
    	setAgreementHostSign((RecipientInfo) in.readValue(RecipientInfo.class.getClassLoader()));
    	mSelectedLanguage = in.readString();
        mAgreementPasswordProtection = (in.readByte() != 0);
        mAgreementPassword = in.readString();
        mProtectOpenPdf = (in.readByte() != 0);
        mProtectSign = (in.readByte() != 0);
        mAddMySignature = (in.readByte() != 0);
        // Overwrites the SEQUENTIAL default from the field initialiser with the parcelled flow.
        mSignatureFlow = (WS_Enums.SignatureFlow) in.readValue(WS_Enums.SignatureFlow.class.getClassLoader());
        authoringRequested = (in.readByte() != 0);
    }

    /**
     * Android uses this to rebuild agreements and agreement arrays from a Parcel.
     */
    public static final Parcelable.Creator<Agreement> CREATOR = new Parcelable.Creator<Agreement>() {
        @Override
        public Agreement createFromParcel(Parcel in) {
            return new Agreement(in);
        }

        @Override
        public Agreement[] newArray(int size) {
            return new Agreement[size];
        }
    };

    public void addListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Removes outside listeners from a snapshot array. The inner listeners live on the lists and
     * recipients, not in mPropertyChangeSupport, so forwarding keeps working afterwards.
     */
    public void clearListeners() {
        PropertyChangeListener[] listeners = mPropertyChangeSupport.getPropertyChangeListeners();
        for (PropertyChangeListener listener : listeners) {
            mPropertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Returns null for an unchanged value; callers treat null as the signal to skip both the store
     * and the event.
     */
    private PropertyChangeEvent createEvent(String property, boolean oldValue, boolean newValue) {
        if (oldValue != newValue) {
            return new PropertyChangeEvent(this, property, oldValue, newValue);
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, but null versus "" counts as a change and fires.
     */
    private PropertyChangeEvent createEvent(String property, String oldValue, String newValue) {
        if (!TextUtils.equals(oldValue, newValue)) {
            return new PropertyChangeEvent(this, property, oldValue, newValue);
        }
        return null;
    }

    
    //If the loop goes through all of them, then the Identity methods are set correctly.
    public boolean validateIdentityMethodsPhoneAndPassword()
    {
    	// Returns false at the first recipient that uses password verification without a non-empty
    	// password, or phone verification without a non-empty phone number. Other verification
    	// types pass, and an empty list returns true. mAgreementTo must not be null.
    	for(int i=0; i<this.mAgreementTo.size(); i++)
    	{
    		RecipientInfo recipient = mAgreementTo.get(i);
    		if(recipient.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PASSWORD){
    			if(recipient.getPassword() == null || recipient.getPassword().isEmpty()){
    				return false;
    			}
    		}else if(recipient.getVerificationType() == RecipientInfo.VERIFICATION_TYPE_PHONE){
    			if(recipient.getPhoneNumber() == null || recipient.getPhoneNumber().isEmpty()){
    				return false;
    			}
    		}

    	}
    	return true;
    }
}

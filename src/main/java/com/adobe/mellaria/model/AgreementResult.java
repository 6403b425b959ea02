/*
 * Holds a success flag with an optional error code and message, and passes them between Android
 * components as a Parcelable. A new instance starts unsuccessful with no error details until the
 * setters fill it in.
 */
package com.adobe.mellaria.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AgreementResult implements Parcelable {
	
	private String mErrorCode;
	private boolean mSuccess;
	private String mErrorMessage;
	
	public AgreementResult() {
		mErrorCode = null;
		mSuccess = false;
		mErrorMessage = null;
	}
	
    /**
     * Reads in the order writeToParcel writes: error code, error message, then success as an int
     * where only 1 means true.
     */
    private AgreementResult(Parcel parcelIn) {
    	mErrorCode = parcelIn.readString();
    	mErrorMessage = parcelIn.readString();
    	mSuccess = parcelIn.readInt() == 1;
    }

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(mErrorCode);
    	out.writeString(mErrorMessage);
    	// Success travels as 1 or 0; any other int read back would become false.
    	out.writeInt(mSuccess ? 1 : 0);
    }

    public static final Parcelable.Creator<AgreementResult> CREATOR
            = new Parcelable.Creator<AgreementResult>() {
        public AgreementResult createFromParcel(Parcel in) {
            return new AgreementResult(in);
        }

        public AgreementResult[] newArray(int size) {
            return new AgreementResult[size];
        }
    };
    
	public String getErrorCode() {
		return mErrorCode;
	}
    
	public String getErrorMessage() {
		return mErrorMessage;
	}

	public boolean getSuccess() {
		return mSuccess;
	}

	public void setErrorCode(String aValue) {
		mErrorCode = aValue;
	}

	public void setErrorMessage(String aValue) {
		mErrorMessage = aValue;
	}

	public void setSuccess(boolean aValue) {
		mSuccess = aValue;
	}


}

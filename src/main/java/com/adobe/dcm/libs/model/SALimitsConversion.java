/*
 * Groups the conversion-related limits from a JSON response: four SALimit caps (file sizes and
 * document count) and three SARemaining counters. Each child is itself Parcelable. writeToParcel
 * nests them one after another, and the Parcel constructor rebuilds them in exactly the same
 * order. Any child may be null, because Gson leaves a missing key unset.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SALimitsConversion implements Parcelable {

	@SerializedName("combine_pdf_max_file_size")
	private SALimit combinePdfMaxFileSize;

	@SerializedName("combine_pdf_documents")
	private SALimit combinePdfDocuments;

	@SerializedName("create_pdf_conversions")
	private SARemaining createPdfConversions;

	@SerializedName("ipp_create_pdf_conversions")
	private SARemaining ippCreatePdfConversions;

	@SerializedName("export_pdf_conversions")
	private SARemaining exportPdfConversions;

	@SerializedName("export_pdf_max_file_size")
	private SALimit exportPdfMaxFileSize;

	@SerializedName("create_pdf_max_file_size")
	private SALimit createPdfMaxFileSize;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in the Parcel constructor below. writeParcelable
		// stores each child's class name first, so a null child is written as a null marker and
		// read back as null.
		dest.writeParcelable(this.combinePdfMaxFileSize, flags);
		dest.writeParcelable(this.combinePdfDocuments, flags);
		dest.writeParcelable(this.createPdfConversions, flags);
		dest.writeParcelable(this.ippCreatePdfConversions, flags);
		dest.writeParcelable(this.exportPdfConversions, flags);
		dest.writeParcelable(this.exportPdfMaxFileSize, flags);
		dest.writeParcelable(this.createPdfMaxFileSize, flags);
	}

	public SALimitsConversion() {
	}

	protected SALimitsConversion(Parcel in) {
		// The class loader lets the Parcel resolve the nested class by name. Fields of the same
		// type only match by position. For example, if the first two writes traded places,
		// combinePdfMaxFileSize would come back holding the document-count limit, with no error
		// raised.
		this.combinePdfMaxFileSize = in.readParcelable(SALimit.class.getClassLoader());
		this.combinePdfDocuments = in.readParcelable(SALimit.class.getClassLoader());
		this.createPdfConversions = in.readParcelable(SARemaining.class.getClassLoader());
		this.ippCreatePdfConversions = in.readParcelable(SARemaining.class.getClassLoader());
		this.exportPdfConversions = in.readParcelable(SARemaining.class.getClassLoader());
		this.exportPdfMaxFileSize = in.readParcelable(SALimit.class.getClassLoader());
		this.createPdfMaxFileSize = in.readParcelable(SALimit.class.getClassLoader());
	}

	public static final Parcelable.Creator<SALimitsConversion> CREATOR = new Parcelable.Creator<SALimitsConversion>() {
		@Override
		public SALimitsConversion createFromParcel(Parcel source) {
			return new SALimitsConversion(source);
		}

		@Override
		public SALimitsConversion[] newArray(int size) {
			return new SALimitsConversion[size];
		}
	};

	public SALimit getCombinePdfDocuments() {
		return combinePdfDocuments;
	}

	public SALimit getCombinePdfMaxFileSize() {
		return combinePdfMaxFileSize;
	}

	/**
	 * Returns null when the JSON had no "create_pdf_conversions" key; the other getters here
	 * behave the same way for their keys.
	 */
	public SARemaining getCreatePdfConversions() {
		return createPdfConversions;
	}

	public SALimit getCreatePdfMaxFileSize() {
		return createPdfMaxFileSize;
	}

	public SARemaining getExportPdfConversions() {
		return exportPdfConversions;
	}

	public SALimit getExportPdfMaxFileSize() {
		return exportPdfMaxFileSize;
	}

	public SARemaining getIppCreatePdfConversions() {
		return ippCreatePdfConversions;
	}

	public void setCombinePdfDocuments(SALimit combinePdfDocuments) {
		this.combinePdfDocuments = combinePdfDocuments;
	}

	public void setCombinePdfMaxFileSize(SALimit combinePdfMaxFileSize) {
		this.combinePdfMaxFileSize = combinePdfMaxFileSize;
	}

	public void setCreatePdfConversions(SARemaining createPdfConversions) {
		this.createPdfConversions = createPdfConversions;
	}

	public void setCreatePdfMaxFileSize(SALimit createPdfMaxFileSize) {
		this.createPdfMaxFileSize = createPdfMaxFileSize;
	}

	public void setExportPdfConversions(SARemaining exportPdfConversions) {
		this.exportPdfConversions = exportPdfConversions;
	}

	public void setExportPdfMaxFileSize(SALimit exportPdfMaxFileSize) {
		this.exportPdfMaxFileSize = exportPdfMaxFileSize;
	}

	public void setIppCreatePdfConversions(SARemaining ippCreatePdfConversions) {
		this.ippCreatePdfConversions = ippCreatePdfConversions;
	}


}

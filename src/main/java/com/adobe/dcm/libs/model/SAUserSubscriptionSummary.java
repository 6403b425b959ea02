/*
 * Holds ten boolean entitlement and subscription flags plus one business source string, and lets
 * them travel between Android components as a Parcelable. An instance comes either from the nested
 * builder's build(), which copies every builder field, or from CREATOR, which reads a Parcel. The
 * Parcel constructor and writeToParcel must keep one shared field order. Fields are private and
 * only the two constructors assign them, so a built instance keeps its values.
 */
package com.adobe.dcm.libs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class provides getters for accessing the user subscriptions and package subscriptions.
 *
 * @exclude
 */

public class SAUserSubscriptionSummary implements Parcelable {
    /**
     * Android's Parcelable machinery finds this field by the name CREATOR and uses it to rebuild
     * instances. createFromParcel hands the whole Parcel to the private Parcel constructor.
     */
    public static final Creator<SAUserSubscriptionSummary> CREATOR = new Creator<SAUserSubscriptionSummary>() {
        @Override
        public SAUserSubscriptionSummary createFromParcel(Parcel in) {
            return new SAUserSubscriptionSummary(in);
        }

        @Override
        public SAUserSubscriptionSummary[] newArray(int size) {
            // The returned array holds only nulls of the requested length. Android fills it when
            // an array of summaries is unparcelled.
            return new SAUserSubscriptionSummary[size];
        }
    };
    /**
     * Each flag is false and businessSource is null until a constructor assigns them.
     */
    private boolean isEntitledForCreatePDF;
    private boolean isEntitledForExportPDF;
    private boolean isAcrobatProEntitled;
    private boolean isProPackSubscriptionValid;
    private boolean isEncryptionKeyStatusEnabled;
    private boolean isPDFPackSubscriptionEnabled;
    private boolean isCreatePDFSubscriptionEnabled;
    private boolean isExportPDFSubscriptionEnabled;
    private boolean isAcrobatSendSubscriptionEnabled;
    private boolean isAcrobatStandardSubscriptionEnabled;
    private String businessSource;

    /**
     * Reads exactly what writeToParcel writes: ten single bytes in field order, then one string.
     * Any nonzero byte becomes true. If a field is added, removed or reordered on only one side,
     * every later value shifts. For example, an extra byte written after isAcrobatProEntitled
     * would be read into isProPackSubscriptionValid, and the string read would start one byte too
     * early.
     */
    private SAUserSubscriptionSummary(Parcel in) {
        isEntitledForCreatePDF = (in.readByte() != 0);
        isEntitledForExportPDF = (in.readByte() != 0);
        isAcrobatProEntitled = (in.readByte() != 0);
        isProPackSubscriptionValid = (in.readByte() != 0);
        isEncryptionKeyStatusEnabled = (in.readByte() != 0);
        isPDFPackSubscriptionEnabled = (in.readByte() != 0);
        isCreatePDFSubscriptionEnabled = (in.readByte() != 0);
        isExportPDFSubscriptionEnabled = (in.readByte() != 0);
        isAcrobatSendSubscriptionEnabled = (in.readByte() != 0);
        isAcrobatStandardSubscriptionEnabled = (in.readByte() != 0);
        // The string comes last, so it is read after all ten flag bytes. It is null when a null
        // was written.
        businessSource = in.readString();
    }

    /**
     * Copies the builder's current values. Flags the caller never set stay false, and
     * businessSource stays null. The values are primitives and a String reference, so later calls
     * on the builder do not change this instance.
     */
    private SAUserSubscriptionSummary(DCUserSubscriptionSummaryBuilder builder) {
        isEntitledForCreatePDF = builder.isEntitledForCreatePDF;
        isEntitledForExportPDF = builder.isEntitledForExportPDF;
        isAcrobatProEntitled = builder.isAcrobatProEntitled;
        isProPackSubscriptionValid = builder.isProPackSubscriptionValid;
        isEncryptionKeyStatusEnabled = builder.isEncryptionKeyStatusEnabled;
        isPDFPackSubscriptionEnabled = builder.isPDFPackSubscriptionEnabled;
        isCreatePDFSubscriptionEnabled = builder.isCreatePDFSubscriptionEnabled;
        isExportPDFSubscriptionEnabled = builder.isExportPDFSubscriptionEnabled;
        isAcrobatSendSubscriptionEnabled = builder.isAcrobatSendSubscriptionEnabled;
        isAcrobatStandardSubscriptionEnabled = builder.isAcrobatStandardSubscriptionEnabled;
        businessSource = builder.businessSource;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents carry no special objects such as file descriptors.
        return 0;
    }

    /**
     * Null unless the builder's withBusinessSource was given a value.
     */
    public String getBusinessSource() {
        return businessSource;
    }

    public boolean isAcrobatProEntitled() {
        return isAcrobatProEntitled;
    }

    public boolean isAcrobatSendSubscriptionEnabled() {
        return isAcrobatSendSubscriptionEnabled;
    }

    public boolean isAcrobatStandardSubscriptionEnabled() {
        return isAcrobatStandardSubscriptionEnabled;
    }

    public boolean isCreatePDFSubscriptionEnabled() {
        return isCreatePDFSubscriptionEnabled;
    }

    public boolean isEncryptionKeyStatusEnabled() {
        return isEncryptionKeyStatusEnabled;
    }

    public boolean isEntitledForCreatePDF() {
        return isEntitledForCreatePDF;
    }

    public boolean isEntitledForExportPDF() {
        return isEntitledForExportPDF;
    }

    public boolean isExportPDFSubscriptionEnabled() {
        return isExportPDFSubscriptionEnabled;
    }

    public boolean isPDFPackSubscriptionEnabled() {
        return isPDFPackSubscriptionEnabled;
    }

    public boolean isProPackSubscriptionValid() {
        return isProPackSubscriptionValid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false, which the Parcel constructor
        // turns back with a nonzero check. The write order here must match the read order there.
        dest.writeByte((byte) (isEntitledForCreatePDF ? 1 : 0));
        dest.writeByte((byte) (isEntitledForExportPDF ? 1 : 0));
        dest.writeByte((byte) (isAcrobatProEntitled ? 1 : 0));
        dest.writeByte((byte) (isProPackSubscriptionValid ? 1 : 0));
        dest.writeByte((byte) (isEncryptionKeyStatusEnabled ? 1 : 0));
        dest.writeByte((byte) (isPDFPackSubscriptionEnabled ? 1 : 0));
        dest.writeByte((byte) (isCreatePDFSubscriptionEnabled ? 1 : 0));
        dest.writeByte((byte) (isExportPDFSubscriptionEnabled ? 1 : 0));
        dest.writeByte((byte) (isAcrobatSendSubscriptionEnabled ? 1 : 0));
        dest.writeByte((byte) (isAcrobatStandardSubscriptionEnabled ? 1 : 0));
        // Written last to match the Parcel constructor. A null businessSource can be written here.
        dest.writeString(businessSource);
    }

    /**
     * A fluent builder with one with-method per summary field, eleven in all. Each sets only its
     * own field and returns the same builder so calls can be chained. For example,
     * withIsAcrobatProEntitled(true).withBusinessSource(s).build() yields a summary with those two
     * values set and the other nine flags false.
     */
    public static class DCUserSubscriptionSummaryBuilder {
        private boolean isEntitledForCreatePDF;
        private boolean isEntitledForExportPDF;
        private boolean isAcrobatProEntitled;
        private boolean isProPackSubscriptionValid;
        private boolean isEncryptionKeyStatusEnabled;
        private boolean isPDFPackSubscriptionEnabled;
        private boolean isCreatePDFSubscriptionEnabled;
        private boolean isExportPDFSubscriptionEnabled;
        private boolean isAcrobatSendSubscriptionEnabled;
        private boolean isAcrobatStandardSubscriptionEnabled;
        private String businessSource;

        /**
         * Each call makes a new summary from the builder's values at that moment, so one builder
         * can produce several snapshots.
         */
        public SAUserSubscriptionSummary build() {
            return new SAUserSubscriptionSummary(this);
        }

        public DCUserSubscriptionSummaryBuilder withBusinessSource(String businessSource) {
            this.businessSource = businessSource;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsAcrobatProEntitled(boolean isAcrobatProEntitled) {
            this.isAcrobatProEntitled = isAcrobatProEntitled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsAcrobatSendSubscriptionEnabled(boolean isAcrobatSendSubscriptionEnabled) {
            this.isAcrobatSendSubscriptionEnabled = isAcrobatSendSubscriptionEnabled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsAcrobatStandardSubscriptionEnabled(boolean isAcrobatStandardSubscriptionEnabled) {
            this.isAcrobatStandardSubscriptionEnabled = isAcrobatStandardSubscriptionEnabled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsCreatePDFSubscriptionEnabled(boolean isCreatePDFSubscriptionEnabled) {
            this.isCreatePDFSubscriptionEnabled = isCreatePDFSubscriptionEnabled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsEncryptionKeyStatusEnabled(boolean isEncryptionKeyStatusEnabled) {
            this.isEncryptionKeyStatusEnabled = isEncryptionKeyStatusEnabled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsEntitledForCreatePDF(boolean isEntitledForCreatePDF) {
            this.isEntitledForCreatePDF = isEntitledForCreatePDF;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsEntitledForExportPDF(boolean isEntitledForExportPDF) {
            this.isEntitledForExportPDF = isEntitledForExportPDF;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsExportPDFSubscriptionEnabled(boolean isExportPDFSubscriptionEnabled) {
            this.isExportPDFSubscriptionEnabled = isExportPDFSubscriptionEnabled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsPDFPackSubscriptionEnabled(boolean isPDFPackSubscriptionEnabled) {
            this.isPDFPackSubscriptionEnabled = isPDFPackSubscriptionEnabled;
            return this;
        }

        public DCUserSubscriptionSummaryBuilder withIsProPackSubscriptionValid(boolean isProPackSubscriptionValid) {
            this.isProPackSubscriptionValid = isProPackSubscriptionValid;
            return this;
        }
    }
}

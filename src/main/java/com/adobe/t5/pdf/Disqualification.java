/*
 * Immutable value pairing a DisqualificationReason with an optional detail string and a severity;
 * reason is required, while detail and severity may be null.
 */
package com.adobe.t5.pdf;

public final class Disqualification {

    public final DisqualificationReason reason;
    public final String detail;
    public final DisqualificationSeverity severity;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (other == null || other.getClass() != this.getClass()) {
            return false;
        }

        Disqualification otherObject = (Disqualification)other;

        return (
            otherObject.reason == this.reason &&
            (otherObject.detail == null ? this.detail == null : otherObject.detail.equals(this.detail)) &&
            otherObject.severity == this.severity);
    }

    @Override
    public int hashCode() {
        // Uses reason and detail only and leaves severity out; this stays consistent with equals,
        // because objects equal there also share reason and detail.
        return reason.hashCode() ^ (detail != null ? detail.hashCode() : 0);
    }

    public Disqualification(final DisqualificationReason r, final String d, final DisqualificationSeverity s) {
        // A null reason is rejected because hashCode dereferences it.
        if (r == null) {
            throw new IllegalArgumentException();
        }

        this.reason = r;
        this.detail = d;
        this.severity = s;
    }

}

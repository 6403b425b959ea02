/* Stand-in for the Facebook Spectrum image library (not served on Maven Central): only the members the scan component calls, encoding through android.graphics.Bitmap.compress. */
package com.facebook.spectrum.options;

import com.facebook.spectrum.requirements.EncodeRequirement;

public class EncodeOptions {
    public final EncodeRequirement encodeRequirement;

    private EncodeOptions(EncodeRequirement encodeRequirement) {
        this.encodeRequirement = encodeRequirement;
    }

    public static class Builder {
        private final EncodeRequirement mEncodeRequirement;

        public Builder(EncodeRequirement encodeRequirement) {
            mEncodeRequirement = encodeRequirement;
        }

        public EncodeOptions build() {
            return new EncodeOptions(mEncodeRequirement);
        }
    }
}

/*
 * Contains SignatureFlow, which pairs each signing order with an int code and can parse a constant
 * back from its exact name.
 */
package com.adobe.mellaria.nativesigning.signformfields.SFS;

public class ESSendForSignatureEnums {

    public enum SignatureFlow {
        SENDER_SIGNS_LAST(0),
        SENDER_SIGNS_FIRST(1),
        SENDER_SIGNATURE_NOT_REQUIRED(2),
        SENDER_SIGNS_ONLY(3),
        SEQUENTIAL(4),
        PARALLEL(5);
        private int code;

        SignatureFlow(int i) {
            code = i;
        }

        // Convert string to SignatureFlow enum.
        public static SignatureFlow fromString(String str) {
            // Matching is exact and case-sensitive: "PARALLEL" gives PARALLEL, while "parallel" or
            // any unknown name gives null. A null str throws NullPointerException.
            if (str.equals("SENDER_SIGNS_LAST")) {
                return SENDER_SIGNS_LAST;
            } else if (str.equals("SENDER_SIGNS_FIRST")) {
                return SENDER_SIGNS_FIRST;
            } else if (str.equals("SENDER_SIGNATURE_NOT_REQUIRED")) {
                return SENDER_SIGNATURE_NOT_REQUIRED;
            } else if (str.equals("SENDER_SIGNS_ONLY")) {
                return SENDER_SIGNS_ONLY;
            } else if (str.equals("SEQUENTIAL")) {
                return SEQUENTIAL;
            } else if (str.equals("PARALLEL")) {
                return PARALLEL;
            }
            return null;
        }

        /**
         * The codes run 0 to 5 in declaration order, so for every constant getCode equals
         * ordinal().
         */
        public int getCode() {
            return code;
        }
    }
}

/*
 * Converts between AgreementApplyTo names and their int constants.
 */
package com.adobe.mellaria.rest;

public final class GetAgreementApplyTo
{
    /**
     * Indexed by constant value, so the order must stay matched to the values 0 to 3.
     */
    private static final String[] valuesNames = {"NONE", "EXTERNAL_USERS", "INTERNAL_USERS", "ALL_USERS"};

    private GetAgreementApplyTo()
    {
    }

    @AgreementApplyTo
    public static int fromString(String s)
    {
        // Exact, case-sensitive match, and anything unrecognised gives NONE. s must not be null,
        // because a switch on a null String throws NullPointerException.
        switch (s)
        {
            case "EXTERNAL_USERS":
                return AgreementApplyTo.EXTERNAL_USERS;
            case "INTERNAL_USERS":
                return AgreementApplyTo.INTERNAL_USERS;
            case "ALL_USERS":
                return AgreementApplyTo.ALL_USERS;
            case "NONE":
            default:
                return AgreementApplyTo.NONE;
        }
    }

    public static String getName(@AgreementApplyTo int value)
    {
        // value must be 0 to 3: for example, 2 gives INTERNAL_USERS, and anything outside throws
        // ArrayIndexOutOfBoundsException.
        return  valuesNames[value];
    }
}

/*
 * Source-only int constants 0 to 3, mapped to and from their names by GetAgreementApplyTo.
 */
package com.adobe.mellaria.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AgreementApplyTo
{
    int NONE = 0;
    int EXTERNAL_USERS = 1;
    int INTERNAL_USERS = 2;
    int ALL_USERS = 3;
}

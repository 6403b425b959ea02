/*
 * Source-only int constants for document security options; AgreementInfo keeps a list of them.
 */
package com.adobe.mellaria.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DocSecurityOption
{
    int OTHER = 0;
    int OPEN_PROTECTED = 1;
}

/*
 * Checked exception carrying only a caller-supplied message, with no cause attached.
 */
package com.adobe.libs.esignservices.exception;

public class InvalidRequestException extends Exception {

    public InvalidRequestException(final String message) {
        super(message);
    }
}

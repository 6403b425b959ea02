package com.evernote.client.android;

/**
 * Stand-in for the Evernote SDK's exception for an action that needs a signed-in session.
 */
public class InvalidAuthenticationException extends Exception {

    public InvalidAuthenticationException(String message) {
        super(message);
    }
}

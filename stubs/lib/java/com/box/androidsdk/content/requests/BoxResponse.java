package com.box.androidsdk.content.requests;

/**
 * Stand-in for the Box SDK's response: a result or the exception that ended the request.
 */
public class BoxResponse<E> {

    private final E mResult;
    private final Exception mException;

    public BoxResponse(E result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public E getResult() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public boolean isSuccess() {
        return mException == null;
    }
}

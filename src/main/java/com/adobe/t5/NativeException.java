package com.adobe.t5;

/**
 * Thrown when a native expception occurs.
 */
public class NativeException extends java.lang.Exception {

    /**
     * The proxy is created with each instance; the message is read through it rather than stored
     * in Java.
     */
    private NativeProxy proxy = new NativeProxy();

    /**
     * The constructor is private, so instances come only from this class or from native code
     * through JNI.
     */
    private NativeException() {
    }

    /**
     * @return Error message associated with the exception.
     */
    public String getMessage() {
        return nativeGetMessage(proxy);
    }

    private static native String nativeGetMessage(NativeProxy proxy);
}

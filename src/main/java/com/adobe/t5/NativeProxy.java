package com.adobe.t5;

/**
 * Base of every Java object backed by an object of the native PDF engine. The native side keeps
 * its object's address in mNativeHandle; close() releases that object once.
 */
public class NativeProxy implements AutoCloseable {

    private long mNativeHandle;

    public NativeProxy() {
    }

    @Override
    public void close() {
        if (mNativeHandle != 0) {
            nativeDestroy();
            mNativeHandle = 0;
        }
    }

    private native void nativeDestroy();
}

package com.adobe.libs.buildingblocks.utils;

import android.os.Looper;

public final class BBThreadUtils
{
    private BBThreadUtils()
    {
    }

    /**
     * Checks if the current thread is the JS thread.
     *
     * @return {@code true} if the current thread is the JS thread and {@code false} otherwise
     */
    public static boolean isJSThread()
    {
        final Thread currentThread = Thread.currentThread();

        String threadName = currentThread.getName();

        // The match is by thread name only, so any thread named "JavaBridge" passes.
        return threadName != null && threadName.equals("JavaBridge");
    }

    /**
     * Checks if the current thread is the UI thread.
     *
     * @return {@code true} if the current thread is the UI thread and {@code false} otherwise
     */
    public static boolean isUIThread()
    {
        final Thread currentThread = Thread.currentThread();

        final Looper mainLooper = Looper.getMainLooper();

        final Thread mainLooperThread = mainLooper.getThread();

        // Compares against the main looper's thread, so this is true only on the process's main
        // thread.
        return mainLooperThread.equals(currentThread);
    }
}

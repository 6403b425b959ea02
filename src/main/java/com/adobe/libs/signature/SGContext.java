/*
 * Process-wide holder for the client application's context, name, file provider authority and
 * callback interface, all kept in static fields set by register. getInstance creates the single
 * instance lazily and throws unless a context was registered first. After that, the getters read
 * the static fields, so later register calls are reflected.
 */
package com.adobe.libs.signature;

import android.app.Activity;
import android.content.Context;

/**
 * Singleton to hold the app context by client
 */
public class SGContext
{
    public interface SignatureClientInterface
    {
        boolean checkStoragePermission (Activity instance, int requestResult);
        
        boolean canForceOrientation ();
    }

    private static String sFileProvider;
    private static Context sGlobalAppContext;
    private static String sAppName;
    private static SGContext sSGContext;
    private static SignatureClientInterface sClientInterface;

    public static synchronized SGContext getInstance ()
    {
        // The synchronized method keeps concurrent first callers from creating two instances.
        if (sSGContext == null) {
            sSGContext = new SGContext ();
        }
        return sSGContext;
    }

    private SGContext ()
    {
        if (sGlobalAppContext == null) {
            throw new RuntimeException ("Library not registered.");
        }
    }

    /**
     *
     * @param context Handle to the client application context
     * @param appName Name of the client application
     */
    public static void register (Context context, String appName, String fileProvider, SignatureClientInterface signatureClientInterface)
    {
        // Unlike the two-argument overload, this one overwrites any earlier registration without
        // throwing.
        sGlobalAppContext = context;
        sAppName = appName;
        sFileProvider = fileProvider;
        sClientInterface = signatureClientInterface;
    }

    public static void register (Context context, String appName)
    {
        // Only one registration through this overload is allowed; a second call throws.
        if (sGlobalAppContext != null) {
            throw new RuntimeException ("Library already registered");
        }
        sGlobalAppContext = context;
        sAppName = appName;
    }

    public Context getAppContext ()
    {
        return sGlobalAppContext;
    }

    public String getAppName ()
    {
        return sAppName;
    }

    public SignatureClientInterface getClientInterface ()
    {
        return sClientInterface;
    }

    public String getFileProvider ()
    {
        return sFileProvider;
    }
}

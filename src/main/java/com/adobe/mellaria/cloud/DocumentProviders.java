package com.adobe.mellaria.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.adobe.mellaria.MellaRiaApplication;
import com.adobe.mellaria.cloud.acrobat.AcrobatClient;
import com.adobe.mellaria.cloud.box.BoxClient;
import com.adobe.mellaria.cloud.dropbox.DropboxClient;
import com.adobe.mellaria.cloud.evernote.EvernoteClient;
import com.adobe.mellaria.cloud.googledrive.GoogleDriveClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A mechanism for interacting with given document providers using a common API.
 *
 * All communication with the user must be through the AuthListener or FileListener interfaces.  All
 * operations will notify the client of their results.
 *
 * Together with the IDocumentProvider implementation classes, this class
 * abstracts the actual implementation of interacting with different cloud services behind a common API.
 */
public class DocumentProviders {
    /**
     * Set once by initialize and never cleared; the static methods below return false while it is
     * null.
     */
    private static DocumentProviders mInstance;
    private final Context mApplicationContext;

    /**
     * Providers are created on first lookup and cached here by key, so each key maps to one
     * provider object for the life of the singleton.
     */
    private HashMap<String, IDocumentProvider> mDocumentProviders = new HashMap<String, IDocumentProvider>();
    /**
     * Filled only when a provider is first created, so a request code is routed only to providers
     * already looked up in this process. If two providers declare the same code, the one created
     * later receives it.
     */
    private SparseArray<IDocumentProvider> mActivityRequestHandlers = new SparseArray<IDocumentProvider>();

    /**
     * Keys walked by logoutAllProviders. Each must match a case in getDocumentProvider, or that
     * provider is skipped without notice.
     */
    private static final List<String> sProviders =
            Arrays.asList("ACROBAT",
                    "BOX", "DROPBOX", "EVERNOTE", "GOOGLE_DRIVE");

    private DocumentProviders(Context context) {
        mApplicationContext = context;
    }

    /**
     * Singleton creation method.
     * This should be called prior to use.
     * @param context The application context.
     * @return True if an instance of this class exists after the call.
     */
    public static boolean initialize(Context context) {
        // Only the first call with a non-null context creates the instance. Later calls keep it
        // and return true; a null context leaves it unset and returns false.
        if (mInstance == null && context != null) {
            mInstance = new DocumentProviders(context);
        }
        return mInstance != null;
    }

    private static final String LOG_TAG = "DocumentProviders";

    /**
     * Creates the singleton with the application context.
     */
    static {
        // Runs when the class loads, so the static API has an instance as long as the application
        // context is available at that moment.
        initialize(MellaRiaApplication.getAppContext());
    }


    /**
     * Returns the cached provider for the key, or creates, caches and registers one. An unknown
     * key returns null and caches nothing. The key must be non-null, since switching on a null
     * String throws NullPointerException.
     */
    private IDocumentProvider getDocumentProvider(String providerName) {
        IDocumentProvider documentProvider = mDocumentProviders.get(providerName);

        if (documentProvider != null) {
            return documentProvider;
        }
        switch (providerName) {
            case "BOX":
                documentProvider = BoxClient.getInstance(mApplicationContext);
                break;
            case "DROPBOX":
                documentProvider = DropboxClient.getInstance();
                break;
            case "ACROBAT":
                documentProvider = AcrobatClient.getInstance();
                break;
            case "EVERNOTE":
                // This case builds a new client rather than a shared instance, but the cache above
                // keeps it to one per key.
                documentProvider = new EvernoteClient(mApplicationContext);
                break;
            case "GOOGLE_DRIVE":

                documentProvider = GoogleDriveClient.getInstance();
                break;

        }

        if (documentProvider != null) {
            mDocumentProviders.put(providerName, documentProvider);

            // Registering the codes here lets handleActivityResult route a result by request code
            // alone.
            final int[] requestCodes = documentProvider.getDocumentProviderRequestCodes();
            for (final int requestCode:requestCodes) {
                mActivityRequestHandlers.put(requestCode, documentProvider);
            }
        }

        return documentProvider;
    }

    private IDocumentProvider getDocumentProviderForRequest(int requestCode) {
        //Request codes are registered by getDocumentProvider(String providerName);
        final IDocumentProvider documentProvider = mActivityRequestHandlers.get(requestCode);
        return documentProvider;
    }

    /**
     * Retrieve a file from the given document provider.
     * The client will be notified of the pending operation, the byte file and errors via a
     * FileListener interface.
     *
     * Flow may include UI (password screens, file pickers) or may be divided into multiple calls by
     * the provider.  Generally the method will result in a call like
     * "fileListener.onGetFileEvent(provider, pending)"
     * Then client may receive
     * "fileListener.onFileReceived"
     * or
     * "fileListener.onNoFile".
     * @param providerKey Key retrieved from the IDocumentProvider
     * @param fileListener A listener to be notified of operation's results.
     * @return True if a provider was found for the key.  This does not indicate the file was
     *         retrieved.  That result will be returned to the listener.
     */
    public static boolean getFileAsync(String providerKey, IDocumentProvider.FileListener fileListener) {
        // False means the singleton is missing or the key is unknown; the listener is not called
        // in that case.
        IDocumentProvider documentProvider = mInstance != null ? mInstance.getDocumentProvider(providerKey) : null;
        if (documentProvider == null) {
            return false;
        }

        documentProvider.getFileAsync(fileListener);
        return true;
    }

    /**
     * Login to the given document provider.
     * The client will be notified of the result via an AuthListener interface.
     *
     * Flow may include UI (password screens) or may be divided into multiple calls by
     * the provider.
     *
     * @param providerKey Key retrieved from the IDocumentProvider
     * @param listener A listener to be notified of operation's results.
     * @return True if a provider was found for the key.  This does not indicate the login
     *         succeeded.  That result will be returned to the "onProviderAuthentication" method.
     */
    public static boolean login(String providerKey, IDocumentProvider.AuthListener listener) {
        IDocumentProvider documentProvider = mInstance != null ? mInstance.getDocumentProvider(providerKey) : null;
        if (documentProvider == null) {
            return false;
        }

        documentProvider.login(listener);
        return true;
    }

    /**
     * Logout of the given document provider.
     * The client will be notified of the result via an
     * AuthListener interface.  Like the {@code login(String,AuthListener)} methods flow
     * may include UI, etc.
     *
     * @param providerKey Key retrieved from the IDocumentProvider
     * @param listener A listener to be notified of operation's results.
     * @return True if a provider was found for the key.  This does not indicate the logout
     *         succeeded.  That result will be returned to the "onProviderAuthentication" method.
     */
    public static boolean logout(String providerKey, IDocumentProvider.AuthListener listener) {
        IDocumentProvider documentProvider = mInstance != null ? mInstance.getDocumentProvider(providerKey) : null;
        if (documentProvider == null) {
            return false;
        }

        documentProvider.logout(listener);

        return true;
    }

    /**
     * Helper method to logout from all services once the app logged out.
     */
    public static boolean logoutAllProviders(final Activity activity) {
        IDocumentProvider.AuthListener authListener = new IDocumentProvider.AuthListener() {
            @Override
            public void onProviderAuthentication(String nextStep, boolean success, int errorMessageId) {

            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };

        // Each logout creates the provider if it is not cached yet, so every listed provider is
        // instantiated. Results go to a listener that ignores them, so this always returns true.
        for (String providerKey : sProviders) {
            logout(providerKey, authListener);
        }
        return true;
    }

    /**
     * Callback that should be called from {@code Activity.onActivityResult(int, int, Intent)}
     * @param authListener The listener to be notified; file results are delivered if it is a FileListener.
     * @param requestCode The original request code used by {@code Activity.startActivityForResult(Intent, int)}
     * @param resultCode The result code used by {@code Activity.startActivityForResult(Intent, int)}
     * @param data The result data.
     * @return true if the request was handled.
     */
    public static boolean handleActivityResult(IDocumentProvider.AuthListener authListener, int requestCode, int resultCode, Intent data) {
        // Only codes registered by providers created in this process are found; any other code
        // returns false.
        IDocumentProvider documentProvider = mInstance != null ? mInstance.getDocumentProviderForRequest(requestCode) : null;
        if (documentProvider == null) {
            return false;
        }

        // File results are offered first when the listener can receive them; if the provider does
        // not claim the code there, it falls back to auth handling.
        if (authListener instanceof IDocumentProvider.FileListener) {
            final IDocumentProvider.FileListener fileListener = (IDocumentProvider.FileListener)authListener;
            if (documentProvider.handleFileActivityResult(fileListener, requestCode, resultCode, data)) {
                return true;
            }
        }

        return documentProvider.handleActivityResult(authListener, requestCode, resultCode, data);
    }

}

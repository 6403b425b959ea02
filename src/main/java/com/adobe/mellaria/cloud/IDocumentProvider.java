package com.adobe.mellaria.cloud;

import android.app.Activity;
import android.content.Intent;

/**
 * Client interface that cloud providers share during communication with clients.
 *
 * The result of all operations should be via an interface provided by the client as a parameter.
 * It is required that an activity be returned to the client as part of all listeners.  This is
 * required as most of the possible operations may result in the display of UI.
 */
public interface IDocumentProvider {
    /**
     * Listener for a client to be notified of logins/logouts(connects/disconnects)
     */
    public interface AuthListener {
        /**
         * Notify the client of this provider's authentication result.
         *
         * @param nextStepId The key of the provider reporting the result
         * @param success True if the given operation has succeeded.
         * @param errorMessageId An error message ID if the previous operation failed.
         */
        public void onProviderAuthentication(String nextStepId, boolean success, int errorMessageId);

        /**
         * Retrieve this method to allow invocation of ({@code Activity.startActivityForResult} events.
         * @return The current activity that's active.
         */
        public Activity getActivity();
    }

    /**
     * Listener for a client to be notified of file gets/downloads.
     */
    public interface FileListener extends IDocumentProvider.AuthListener {
        /**
         * Called to notify the client that the document provider has started retrieving a file.
         * This method will then result in either a call to onNoFile or onFileReceived.
         *
         * @param providerKey The key for provider to retrieve the file contents from
         * @param started If true retrieval has started.  If false retrieval has ended.
         */
        public void onGetFileEvent(String providerKey, boolean started);

        /**
         * Notify the client that a provider could not retrieve a file.
         * This occurs when the user cancels the operation or an error occurs.
         *
         * @param providerKey The key to retrieve the file contents from
         * @param errorMessageID A result error.  This should be non-zero if this call is indicating failure
         * @param getMoreFile  if true it means this call is wanted to do by the client before fetching more file
         */
        public void onNoFile(String providerKey, int errorMessageID, boolean getMoreFile);

        /**
         * Notify the client that a file has been retrieved by the provider
         * @param providerKey The key to retrieve the file contents from
         * @param fileContents The file contents.
         * @param fileName The name of the file.
         * @param fileType The MIME type
         */
        public void onFileReceived(String providerKey, byte [] fileContents, String fileName, String fileType);
    }

    /**
     * Method to log this provider in.
     * This operation may take multiple steps (ie. show UI, enter a password, etc).
     * This client should be notified of the result of the login.
     *
     * @param listener The listener that should be notified of steps in this operation
     */
    public void login(AuthListener listener);

    /**
     * Method to log all users out of this provider.
     * This operation may take multiple steps (ie. show UI, enter a password, etc).
     * This client should be notified of the result of the logout.
     *
     *
     * @param listener The listener that should be notified of steps in this operation
     */
    public void logout(AuthListener listener);

    /**
     * Method to retrieve a file from a provider.
     * This operation may take multiple steps (ie. show UI, enter a password, etc).
     * This client should be notified of the result of the retrieval.
     *
     *
     * @param listener The listener that should be notified of steps in this operation
     */
    public void getFileAsync(FileListener listener);

    /**
     * Returns the cloud provider name for e.g returns "ACROBAT" for {@link com.adobe.mellaria.cloud.acrobat.AcrobatClient}
     * @return PROVIDER_NAME
     */
    String getProviderName();

    /**
     * Handle an activity result based on request code.
     *
     * @param listener The listener to be notified of authentication operations
     * @param requestCode The original request code used by {@code Activity.startActivityForResult(Intent, int)}
     * @param resultCode The result code used by {@code Activity.startActivityForResult(Intent, int)}
     * @param data The result data.
     * @return true if the request was handled.
     */
    boolean handleActivityResult(AuthListener listener, int requestCode, int resultCode, Intent data);

    /**
     * Handle an activity result based on request code.
     *
     * @param listener The listener to be notified of file operations
     * @param requestCode The original request code used by {@code Activity.startActivityForResult(Intent, int)}
     * @param resultCode The result code used by {@code Activity.startActivityForResult(Intent, int)}
     * @param data The result data.
     * @return true if the request was handled.
     */
    boolean handleFileActivityResult(FileListener listener, int requestCode, int resultCode, Intent data);

    /**
     * Retrieve the activity request codes for the document provider.
     * @return the array of request codes for this provider.
     */
    int[] getDocumentProviderRequestCodes();
}

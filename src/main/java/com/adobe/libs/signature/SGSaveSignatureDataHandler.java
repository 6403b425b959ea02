package com.adobe.libs.signature;

/**
 * Callbacks for saving signature data
 */
abstract class SGSaveSignatureDataHandler
{
    /**
     * Receives the saved data as a string. onCompletion signals the end.
     */
    public abstract void onSignatureDataSaved (String data);

    public abstract void onCompletion ();
}

package com.adobe.spectrum.controls;

/**
 * ToastListener interface exposes the method to listen events on the toast.
 */
public interface ToastListener {
    /**
     * Called on user clicking the Action button of the toast. This method is the listener to know
     * when the action button is clicked. Note, the toast get dismissed once the button is clicked.
     */
    void onActionButtonClicked();

    /**
     * Called on user clicking the close button of the toast. This method is the listener to know
     * when the close button is clicked. Note, the toast get dismissed once the button is clicked.
     */
    void onClose ();
}

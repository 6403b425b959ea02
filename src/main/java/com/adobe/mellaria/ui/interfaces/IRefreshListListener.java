package com.adobe.mellaria.ui.interfaces;

/**
 * Interface to refresh the list
 */
public interface IRefreshListListener {

    /**
     * Called when refresh is invoked
     *
     * @param isPageRefreshed Whether page is refreshed or not
     */
    void onRefreshListener(boolean isPageRefreshed, boolean isContentOnly);
}

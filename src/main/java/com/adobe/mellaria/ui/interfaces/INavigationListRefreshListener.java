package com.adobe.mellaria.ui.interfaces;

/**
 * Interface to notify the configuration changes without user intervention.
 */
public interface INavigationListRefreshListener {

    /**
     * Method to notify the list has been refreshed
     */
    void onNavigationListRefresh();

}

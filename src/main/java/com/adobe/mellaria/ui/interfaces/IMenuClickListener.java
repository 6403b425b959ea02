package com.adobe.mellaria.ui.interfaces;

import com.adobe.mellaria.model.NavigationItem;

import java.util.List;

/**
 * Interface for listening to menu activity
 */
public interface IMenuClickListener {

    /**
     * Called when menu item is clicked
     *
     * @param menuItemList Menu list
     * @param position     Menu item position
     */
    void onMenuItemClickListener(List<NavigationItem> menuItemList, int position);

    /**
     * Method to refresh the home fragment
     */
    void refreshHomeFragment();

    /**
     * To handle generic error codes
     * @param errorHeader error code header
     * @param errCode error code
     * @param errorMsg error message
     */
    void handleErroCodes(String errorHeader, String errCode, String errorMsg);

    /**
     * To listen for any refresh at navigation drawer
     * @param  navigationListeners navigation item
     * @param sequenceId id
     * @param canBeEmpty flag to specify whether the id can be null
     */
    void onNavigationListRefresh(NavigationItem navigationListeners, int sequenceId, boolean canBeEmpty);
}

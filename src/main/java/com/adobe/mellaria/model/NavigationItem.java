package com.adobe.mellaria.model;

/**
 * An entry of the navigation menu handed to IMenuClickListener.
 */
public class NavigationItem {
}

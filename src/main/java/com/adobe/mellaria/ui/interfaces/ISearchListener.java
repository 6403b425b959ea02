package com.adobe.mellaria.ui.interfaces;

/**
 * Callbacks for a search field; each returns whether the listener handled the text.
 */
public interface ISearchListener {

    /**
     * The callback on search query text change
     *
     * @param newText The new char sequence
     * @return whether the text change was handled
     */
    boolean onSearchQueryTextChange(String newText);

    /**
     * The callback on search query text submit
     *
     * @param query The query
     * @return whether the submit was handled
     */
    boolean onSearchQueryTextSubmit(String query);

}

/*
 * Contract for classes that supply a response message to show.
 */
package com.adobe.mellaria.ui.send;

public interface ESResponseMessageHandler {
    public String getUpdatedMessage();
}

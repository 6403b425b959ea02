/*
 * Asks the shared DocumentManager to send a reminder for an agreement and copies the SOAP reply's
 * result string into a new ASRESTResponse as its error code.
 */
package com.adobe.mellaria.controller;

import com.adobe.mellaria.model.ASRESTResponse;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;

public class SendReminder {


    public ASRESTResponse sendReminder(String apiKey,String agreementKey,String note)
    {
        ASRESTResponse asrestResponse = new ASRESTResponse();
        SoapObject reminderInfo;
        try{
            reminderInfo = DocumentManager.getInstance().sendReminder(apiKey, agreementKey, note);
            // A missing SOAP reply and an IOException both produce null instead of a response
            // object.
            if( reminderInfo == null){
                return null;
            }
            else{
                asrestResponse.setErrorCode(reminderInfo.getPrimitivePropertyAsString("result"));
            }

        }catch (IOException e) {
            return null;
        }
        return asrestResponse;
    }
}

/*
 * Request body that carries a single password under the key password.
 */
package com.adobe.libs.esignservices.services.request;

import com.google.gson.annotations.SerializedName;

public class ESPasswordAuthVerificationInfo
{
    @SerializedName("password")
    private String mPassword;

    public ESPasswordAuthVerificationInfo(String password)
    {
        mPassword = password;
    }
}

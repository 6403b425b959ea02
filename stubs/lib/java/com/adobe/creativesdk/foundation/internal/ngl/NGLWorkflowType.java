/*
 * Stand-in for the vendor licensing SDK (not served by any registry): the "type" of a workflow
 * block in a licence profile.
 */
package com.adobe.creativesdk.foundation.internal.ngl;

import com.google.gson.annotations.SerializedName;

public enum NGLWorkflowType {
    @SerializedName("authcode") AUTHCODE
}

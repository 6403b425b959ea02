package com.adobe.mellaria.util;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    public static void passAttrsBetweenIntents(final Intent dstIntent,
                                               final Intent srcIntent) {
        if (srcIntent != null) {
            // Copy the action
            dstIntent.fillIn(srcIntent, Intent.FILL_IN_ACTION);
            // Copy the category attributes
            dstIntent.fillIn(srcIntent, Intent.FILL_IN_CATEGORIES);

            // Copy the intent's data
            dstIntent.fillIn(srcIntent, Intent.FILL_IN_DATA);

            // Copy the intent's extras
            final Bundle extras = srcIntent.getExtras();

            if (extras != null) {
                dstIntent.putExtras(extras);
            }
        }
    }

}

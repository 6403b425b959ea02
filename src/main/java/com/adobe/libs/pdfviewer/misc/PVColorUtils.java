package com.adobe.libs.pdfviewer.misc;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.adobe.libs.buildingblocks.utils.BBUtils;
import com.adobe.libs.pdfviewer.PVApp;
import com.adobe.libs.pdfviewer.R;

public class PVColorUtils {

    /**
     * Returns color for disabled (greyed out) text in context menu depending on if
     * app is in night mode or not
     */
    public static int getContextMenuTextDisabledColor(Context context) {
        // Both context menu colors follow the same dark-mode test.
        return ContextCompat.getColor(context, shouldUseDarkModeColors(context) ? R.color.context_menu_text_dark_disabled : R.color.context_menu_text_disabled);
    }

    /**
     * Returns color for text in context menu depending on if app is
     * in night mode or not
     */
    public static int getContextMenuTextColor(Context context) {
        return ContextCompat.getColor(context, shouldUseDarkModeColors(context) ? R.color.context_menu_text_dark : R.color.context_menu_text);
    }

    /**
     * App night mode OR device night mode
     */
    public static boolean shouldUseDarkModeColors(Context context) {
        // Either the app preference or the system dark mode is enough to pick dark colors. The app
        // preference is checked first.
        return PVApp.getClientAppHandler().getAppNightModePreference()
                || BBUtils.isAppRunningInDarkMode(context);
    }
}

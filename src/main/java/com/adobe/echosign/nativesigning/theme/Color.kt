package com.adobe.echosign.nativesigning.theme

import androidx.compose.ui.graphics.Color

// Form-filling helper bar over the keyboard: light grey bar, white pill, grey divider, blue links.
val formFieldHelperWidgetBg = Color(0xFFEAEAEA)
val formFieldHelperWidgetPrevNxtBg = Color(0xFFFFFFFF)
val formFieldHelperWidgetSpacerBg = Color(0xFFB3B3B3)
val formFieldsNavigationHyperlinkTextColor = Color(0xFF1473E6)

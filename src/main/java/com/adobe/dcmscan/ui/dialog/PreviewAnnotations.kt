package com.adobe.dcmscan.ui.dialog

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Previews a dialog as the scan component shows it. */
@Preview(name = "Scan component", showBackground = true)
annotation class ScanComponentPreview

/** Previews a dialog in the light and the dark theme. */
@Preview(name = "Day", showBackground = true)
@Preview(name = "Night", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class DayNightPreviews

/** Previews a dialog as the host app and as a preview device show it. */
@Preview(name = "DCM", showBackground = true)
@Preview(name = "Preview", showBackground = true, device = "spec:height=878dp,width=411dp,dpi=440")
annotation class DCMAndPreview

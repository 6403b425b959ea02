/*
 * Shows a page size as white 14sp text, or shows nothing, depending on which PageSizeLabelData
 * case it is given; a preview shows the Show case inside ScanComponentTheme.
 */
package com.adobe.dcmscan.ui.resize

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.adobe.dcmscan.ui.ScanComponentTheme

@Composable
fun PageSizeLabel(
    modifier: Modifier = Modifier,
    data: PageSizeLabelData
) {
    when (data) {
        // Hide emits no composable, so the label takes up no space in the caller's layout.
        PageSizeLabelData.Hide -> Unit
        is PageSizeLabelData.Show -> {
            Text(
                text = data.text,
                modifier = modifier,
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}

@Composable
@Preview
fun PageSizeLabelPreview() {
    ScanComponentTheme {
        PageSizeLabel(
            data = PageSizeLabelData.Show(
                text = "A4",
                contentDescription = "A4"
            )
        )
    }
}

/*
 * Builds a flat Material top bar with a one-line title, a Cancel text button on the left and a
 * Done text button on the right, with undo and redo icons placed before Done when requested. Every
 * click goes straight to the matching callback in TopAppBarActions, so the caller decides what
 * each button does. The undo and redo states only pick the icon tint; the buttons still accept
 * clicks either way.
 */
package com.adobe.dcmscan.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.adobe.dcmscan.R

/**
 * The default undo and redo states are fixed at false, so if a caller shows the buttons without
 * passing states, both icons stay in the disabled tint.
 */
@Composable
fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    topAppBarActions: TopAppBarActions,
    showRedoUndoButton: Boolean = false,
    undoEnabled: State<Boolean> = mutableStateOf(false),
    redoEnabled: State<Boolean> = mutableStateOf(false)
) {

    val backgroundColor = colorResource(R.color.review_toolbar_background)
    val contentColor = LocalScanThemeColors.current.GRAY_800

    // The title never wraps; a long title is cut to one line and ends with an ellipsis.
    TopAppBar(
        title = { Text(title,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = topAppBarActions.onBackClicked) {
                // The back slot holds the Cancel label as text rather than an icon.
                Text(stringResource(R.string.cancel), color = contentColor)
            }
        },
        actions = {
            if (showRedoUndoButton) {
                // Undo icon
                IconButton(onClick = topAppBarActions.onUndoClicked) {
                    Icon(painter = painterResource(R.drawable.ic_s_undo_22),
                        contentDescription = stringResource(id = R.string.undo),
                        tint = if(undoEnabled.value) LocalScanThemeColors.current.iconEnabled else LocalScanThemeColors.current.iconDisabled)
                }

                // Redo icon
                IconButton(onClick = topAppBarActions.onRedoClicked) {
                    Icon(painter = painterResource(R.drawable.ic_s_redo_22),
                        contentDescription = stringResource(id = R.string.redo),
                        tint = if(redoEnabled.value) LocalScanThemeColors.current.iconEnabled else LocalScanThemeColors.current.iconDisabled)
                }
            }

            // Done icon
            IconButton(onClick = topAppBarActions.onDoneClicked) {
                Text(stringResource(R.string.done), color = contentColor)
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = 0.dp
    )
}

@Preview(showBackground = true, device = Devices.DEFAULT)
@Composable
fun ResizeTopAppBarPreview() {
    // The theme wraps empty content, so this preview draws no bar.
    ScanComponentTheme {
    }
}

/*
 * Draws a circular, clickable delete-page icon that turns with a caller-supplied orientation and
 * is tinted by the caller's color filter.
 */
package com.adobe.dcmscan.ui.cameracontrols

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.adobe.dcmscan.R

@Composable
public fun DeletePageButton(
  modifier: Modifier = Modifier,
  orientation: State<Float>,
  controlTint: ColorFilter,
  onClick: () -> Unit,
) {
  // The test tag comes from the localized delete_page string, while screen readers get the
  // separate delete string.
  val uiTestTag: String = stringResource(id = R.string.delete_page)
  // Clipping comes before the click handler, so the click ripple stays inside the circle, and
  // ContentScale.None draws the icon at its own size. Reading orientation inside graphicsLayer
  // updates the rotation without recomposing.
  Image(
    painter = painterResource(id = R.drawable.ic_s_deletecurrentpage_22),
    contentDescription = stringResource(id = R.string.delete),
    modifier = modifier
      .semantics { testTag = uiTestTag }
      .clip(CircleShape)
      .size(defaultItemSize)
      .graphicsLayer { rotationZ = orientation.value }
      .clickable(onClick = onClick),
    contentScale = ContentScale.None,
    colorFilter = controlTint
  )
}

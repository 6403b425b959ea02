// Stand-in for Compose Material (M2), androidx.compose.material:material, which Maven Central does
// not serve. Only the members the scan screens call, each handing on to material3 / foundation.
package androidx.compose.material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.material3.MaterialTheme as M3Theme

@RequiresOptIn(message = "This material API is experimental")
annotation class ExperimentalMaterialApi

// ---- theme ----

/** The M2 colour set; the scan screens only pass the library defaults through. */
@Immutable
class Colors(val primary: Color, val background: Color, val surface: Color, val onSurface: Color, val isLight: Boolean)

/**
 * Takes no arguments, unlike M2's lightColors; the kept values equal M2's light defaults.
 */
fun lightColors() = Colors(Color(0xFF6200EE), Color.White, Color.White, Color.Black, true)

/**
 * Takes no arguments, unlike M2's darkColors; the kept values equal M2's dark defaults.
 */
fun darkColors() = Colors(Color(0xFFBB86FC), Color(0xFF121212), Color(0xFF121212), Color.White, false)

/** The M2 type scale, every style in one font family. */
@Immutable
class Typography(fontFamily: FontFamily = FontFamily.Default) {
    /**
     * Only h3 and body1 exist here, where M2 has the full scale; both match M2's values.
     */
    val h3 = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 48.sp, letterSpacing = 0.sp)
    val body1 = TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp, letterSpacing = 0.5.sp)
}

private val LocalColors = staticCompositionLocalOf { lightColors() }
private val LocalTypography = staticCompositionLocalOf { Typography() }

object MaterialTheme {
    val colors: Colors @Composable get() = LocalColors.current
    val typography: Typography @Composable get() = LocalTypography.current
}

/**
 * Unlike M2's MaterialTheme, this also sets up a material3 theme: a stock light or dark scheme
 * chosen by isLight, with the four kept colours copied in, and body1 and h3 as bodyLarge and
 * displaySmall. It also provides onSurface as material3's content colour, and it has no shapes
 * parameter.
 */
@Composable
fun MaterialTheme(colors: Colors = MaterialTheme.colors, typography: Typography = MaterialTheme.typography, content: @Composable () -> Unit) {
    val scheme = if (colors.isLight) androidx.compose.material3.lightColorScheme() else androidx.compose.material3.darkColorScheme()
    M3Theme(
        colorScheme = scheme.copy(primary = colors.primary, background = colors.background, surface = colors.surface, onSurface = colors.onSurface),
        typography = androidx.compose.material3.Typography(bodyLarge = typography.body1, displaySmall = typography.h3)
    ) {
        CompositionLocalProvider(LocalColors provides colors, LocalTypography provides typography, LocalContentColor provides colors.onSurface) {
            androidx.compose.material3.ProvideTextStyle(typography.body1, content)
        }
    }
}

// ---- text and icons ----

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = androidx.compose.material3.LocalTextStyle.current
) = androidx.compose.material3.Text(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
    lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style
)

@Composable
fun Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = androidx.compose.material3.LocalTextStyle.current
) = androidx.compose.material3.Text(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
    lineHeight, overflow, softWrap, maxLines, minLines, inlineContent, onTextLayout, style
)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)

@Composable
fun Icon(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    androidx.compose.material3.Icon(bitmap, contentDescription, modifier, tint)

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) =
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)

@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) = androidx.compose.material3.IconButton(onClick, modifier, enabled, interactionSource = interactionSource, content = content)

/**
 * The default colour is always black at 12% alpha, where M2 uses onSurface at that alpha, so dark
 * themes get a dark line.
 */
@Composable
fun Divider(modifier: Modifier = Modifier, color: Color = Color.Black.copy(alpha = 0.12f), thickness: Dp = 1.dp, startIndent: Dp = 0.dp) =
    androidx.compose.material3.HorizontalDivider(modifier.padding(start = startIndent), thickness, color)

@Composable
fun CircularProgressIndicator(modifier: Modifier = Modifier, color: Color = MaterialTheme.colors.primary, strokeWidth: Dp = 4.dp) =
    androidx.compose.material3.CircularProgressIndicator(modifier, color, strokeWidth)

@Composable
fun BadgedBox(badge: @Composable BoxScope.() -> Unit, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) =
    androidx.compose.material3.BadgedBox(badge, modifier, content)

// ---- surfaces and bars ----

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = MaterialTheme.colors.surface,
    contentColor: Color = LocalContentColor.current,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit
) = androidx.compose.material3.Surface(
    modifier = modifier, shape = shape, color = color, contentColor = contentColor,
    shadowElevation = elevation, border = border, content = content
)

/**
 * The default content colour is the surrounding one, where M2 uses
 * contentColorFor(backgroundColor), which gives onPrimary for the default background.
 */
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = MaterialTheme.colors.primary,
    contentColor: Color = LocalContentColor.current,
    elevation: Dp = 4.dp
) {
    Surface(modifier = modifier, color = backgroundColor, contentColor = contentColor, elevation = elevation) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            if (navigationIcon != null) {
                Row(Modifier.fillMaxHeight().width(68.dp), verticalAlignment = Alignment.CenterVertically) { navigationIcon() }
            }
            Row(Modifier.fillMaxHeight().weight(1f).padding(start = if (navigationIcon == null) 12.dp else 0.dp), verticalAlignment = Alignment.CenterVertically) {
                // A fixed 20sp medium style is merged over the current text style, where M2 uses
                // the theme's h6.
                androidx.compose.material3.ProvideTextStyle(TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium), title)
            }
            Row(Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically, content = actions)
        }
    }
}

/**
 * There are no drawer or floating action button slots, unlike M2. The default content colour is
 * the surrounding one, where M2 uses contentColorFor(backgroundColor).
 */
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = LocalContentColor.current,
    content: @Composable (PaddingValues) -> Unit
) {
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = { snackbarHost(scaffoldState.snackbarHostState) },
        containerColor = backgroundColor,
        contentColor = contentColor,
        content = content
    )
}

// ---- menus ----

@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit
) = androidx.compose.material3.DropdownMenu(expanded, onDismissRequest, modifier, offset, properties = properties, content = content)

object MenuDefaults {
    val DropdownMenuItemContentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
}

@Composable
fun DropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // No text style or disabled dimming is given to the content, where M2's item sets subtitle1
    // and lowers alpha when disabled.
    Row(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .fillMaxWidth()
            .sizeIn(minWidth = 112.dp, maxWidth = 280.dp, minHeight = 48.dp)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

// ---- selection controls ----

class CheckboxColors internal constructor(internal val colors: androidx.compose.material3.CheckboxColors)

object CheckboxDefaults {
    @Composable
    fun colors(
        checkedColor: Color = MaterialTheme.colors.primary,
        uncheckedColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
        checkmarkColor: Color = MaterialTheme.colors.surface
    ) = CheckboxColors(androidx.compose.material3.CheckboxDefaults.colors(checkedColor = checkedColor, uncheckedColor = uncheckedColor, checkmarkColor = checkmarkColor))
}

@Composable
fun Checkbox(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true, colors: CheckboxColors = CheckboxDefaults.colors()) =
    androidx.compose.material3.Checkbox(checked, onCheckedChange, modifier, enabled, colors.colors)

class SwitchColors internal constructor(internal val colors: androidx.compose.material3.SwitchColors)

object SwitchDefaults {
    // The default checked thumb colour is primary, where M2 uses secondaryVariant, which these
    // Colors lack. The material3 switch's unchecked border is made transparent.
    @Composable
    fun colors(
        checkedThumbColor: Color = MaterialTheme.colors.primary,
        checkedTrackColor: Color = checkedThumbColor,
        checkedTrackAlpha: Float = 0.54f,
        uncheckedThumbColor: Color = MaterialTheme.colors.surface,
        uncheckedTrackColor: Color = MaterialTheme.colors.onSurface,
        uncheckedTrackAlpha: Float = 0.38f
    ) = SwitchColors(
        androidx.compose.material3.SwitchDefaults.colors(
            checkedThumbColor = checkedThumbColor,
            checkedTrackColor = checkedTrackColor.copy(alpha = checkedTrackAlpha),
            uncheckedThumbColor = uncheckedThumbColor,
            uncheckedTrackColor = uncheckedTrackColor.copy(alpha = uncheckedTrackAlpha),
            uncheckedBorderColor = Color.Transparent
        )
    )
}

@Composable
fun Switch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier = Modifier, enabled: Boolean = true, colors: SwitchColors = SwitchDefaults.colors()) =
    androidx.compose.material3.Switch(checked, onCheckedChange, modifier, enabled = enabled, colors = colors.colors)

class SliderColors internal constructor(internal val colors: androidx.compose.material3.SliderColors)

object SliderDefaults {
    @Composable
    fun colors(
        thumbColor: Color = MaterialTheme.colors.primary,
        activeTrackColor: Color = MaterialTheme.colors.primary,
        inactiveTrackColor: Color = activeTrackColor.copy(alpha = 0.24f)
    ) = SliderColors(androidx.compose.material3.SliderDefaults.colors(thumbColor = thumbColor, activeTrackColor = activeTrackColor, inactiveTrackColor = inactiveTrackColor))
}

@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    colors: SliderColors = SliderDefaults.colors()
) = androidx.compose.material3.Slider(
    value, onValueChange, modifier, enabled, valueRange, steps, onValueChangeFinished, colors.colors, interactionSource
)

// ---- text field colours ----

object TextFieldDefaults {
    // Returns material3's TextFieldColors rather than M2's own type, so the result only suits
    // material3 text fields. Colours not listed keep material3's outlined defaults.
    @Composable
    fun outlinedTextFieldColors(
        textColor: Color = LocalContentColor.current,
        cursorColor: Color = MaterialTheme.colors.primary,
        focusedBorderColor: Color = MaterialTheme.colors.primary,
        unfocusedBorderColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.38f)
    ): androidx.compose.material3.TextFieldColors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        cursorColor = cursorColor,
        focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor
    )
}

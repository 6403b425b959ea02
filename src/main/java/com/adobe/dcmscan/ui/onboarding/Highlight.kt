/*
 * Draws a two-stroke border around a given Rect inside a Compose DrawScope, and each subclass
 * chooses the shape. Callers pass the scope, the target rect, two colors and two stroke widths.
 * Rectangle and Circle turn their own Dp insets into pixels through the scope's density, resize
 * the rect with them, and stroke an inner shape and then an outer one, so the outer one is painted
 * over the inner where they overlap. Custom passes every argument to a lambda supplied by the
 * caller instead.
 */
package com.adobe.dcmscan.ui.onboarding

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.hypot

/**
 * A shape drawn to highlight a specific part of the UI.
 *
 * It is given the [Rect] of the highlighted area and draws two borders around it:
 *  1. the inner border
 *  2. the outer border around the inner one.
 *
 *  Sizes are given in DP and converted to pixels here.
 */
sealed class Highlight{

    /**
     * The stroke-width defaults are declared only here, because overrides cannot redeclare them.
     * Calls through any subclass get 4dp inner and 6dp outer unless the caller gives other widths.
     */
    abstract fun draw(
        drawScope: DrawScope,
        rect: Rect,
        innerBorderColor: Color,
        outerBorderColor: Color,
        innerBorderSize: Dp = 4.dp,
        outerBorderSize: Dp = 6.dp,
    )

    /**
     * Custom cutout shape.
     */
    class Custom(
        private val draw: DrawScope.(
            Rect,
            innerBorderColor: Color,
            outerBorderColor: Color,
            innerBorderSize: Dp,
            outerBorderSize: Dp
        ) -> Unit
    ): Highlight() {
        override fun draw(
            drawScope: DrawScope,
            rect: Rect,
            innerBorderColor: Color,
            outerBorderColor: Color,
            innerBorderSize: Dp,
            outerBorderSize: Dp
        ) {
            // Here draw names the constructor lambda, not this method, so the call does not
            // recurse. drawScope becomes the lambda's receiver and the other arguments follow in
            // order.
            draw.invoke(
                drawScope,
                rect,
                innerBorderColor,
                outerBorderColor,
                innerBorderSize,
                outerBorderSize
            )
        }
    }

    /**
     * Rounded rectangle shape.
     */
    class Rectangle(
        private val innerRectDeflate: Dp = 0.dp,
        private val outerRectDeflate: Dp = (-4).dp,
        private val innerCornerRadiusX: Dp = 2.dp,
        private val innerCornerRadiusY: Dp = 2.dp,
        private val outerCornerRadiusX: Dp = 4.dp,
        private val outerCornerRadiusY: Dp = 4.dp
    ): Highlight() {
        override fun draw(
            drawScope: DrawScope,
            rect: Rect,
            innerBorderColor: Color,
            outerBorderColor: Color,
            innerBorderSize: Dp,
            outerBorderSize: Dp
        ) {
            with(drawScope) {
                val innerRect = rect.deflate(innerRectDeflate.toPx())
                // Deflating by a negative amount grows the rect. With the default of -4dp at
                // density 1, a 100x50 px rect becomes 108x58 px, extending 4 px out on each side.
                val outerRect = rect.deflate(outerRectDeflate.toPx())

                // Stroke centers the line on the rect's edge, so half of the stroke width falls
                // inside the area.
                drawRoundRect(
                    color = innerBorderColor,
                    topLeft = innerRect.topLeft,
                    size = innerRect.size,
                    cornerRadius = CornerRadius(
                        innerCornerRadiusX.toPx(),
                        innerCornerRadiusY.toPx()
                    ),
                    style = Stroke(innerBorderSize.toPx())
                )

                drawRoundRect(
                    color = outerBorderColor,
                    topLeft = outerRect.topLeft,
                    size = outerRect.size,
                    cornerRadius = CornerRadius(
                        outerCornerRadiusX.toPx(),
                        outerCornerRadiusY.toPx()
                    ),
                    style = Stroke(outerBorderSize.toPx())
                )
            }
        }
    }

    /**
     * Circle shape.
     */
    class Circle(
        private val innerRectDeflate: Dp = 8.dp,
        private val outerRectDeflate: Dp = 4.dp,
    ): Highlight() {
        override fun draw(
            drawScope: DrawScope,
            rect: Rect,
            innerBorderColor: Color,
            outerBorderColor: Color,
            innerBorderSize: Dp,
            outerBorderSize: Dp
        ) {
            with(drawScope) {
                val innerRect = rect.deflate(innerRectDeflate.toPx())
                val outerRect = rect.deflate(outerRectDeflate.toPx())

                // The radius is half the diagonal of the deflated rect, so the circle passes
                // through that rect's corners. For a 100x100 px rect at density 1, the 8dp inset
                // gives 84x84 px and a radius of about 59.4. The 4dp inset below gives 92x92 px
                // and about 65.1, so the inner ring sits inside the outer one.
                drawCircle(
                    color = innerBorderColor,
                    radius = (hypot(innerRect.width.toDouble(), innerRect.height.toDouble()) / 2f).toFloat(),
                    center = rect.center,
                    style = Stroke(innerBorderSize.toPx())
                )

                // Both circles use the center of the undeflated rect, which deflation leaves
                // unchanged.
                drawCircle(
                    color = outerBorderColor,
                    radius = (hypot(outerRect.width.toDouble(), outerRect.height.toDouble()) / 2f).toFloat(),
                    center = rect.center,
                    style = Stroke(outerBorderSize.toPx())
                )
            }
        }
    }
}

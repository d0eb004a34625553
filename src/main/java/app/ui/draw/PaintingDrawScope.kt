/*
 * Implements DrawScope by sending each draw call to the canvas in drawParams, preparing a paint on
 * the way. Two paints, one for fill and one for stroke, are created on first use and reused by
 * every later call, so each call writes only the paint properties that differ from what the last
 * call left. Solid-color shapes get their paint from configurePaint, images and brushes from
 * makeShaderPaint, and both start from selectPaint. drawLine sets up the stroke paint itself.
 * Density, font scale and layout direction come from the fixed values in drawParams.
 */
package app.ui.draw

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.graphics.Paint as ComposePaint

class PaintingDrawScope : DrawScope {
    /**
     * Fixed for the life of the scope: density, font scale and layout direction are read from
     * here, and every draw call draws on this canvas.
     */
    private val drawParams = DrawParams(
        density = DefaultDensity,
        layoutDirection = LayoutDirection.Ltr,
        canvas = EmptyCanvas(),
        size = Size.Zero,
    )
    /**
     * Created lazily by selectPaint or drawLine and shared by both, so settings left by one call
     * stay on the paint until a later call writes a different value.
     */
    private var strokePaint: ComposePaint? = null
    private var fillPaint: ComposePaint? = null

    override val drawContext: DrawContext = DrawContext(this)

    override val density: Float
        get() = drawParams.density.density

    override val fontScale: Float
        get() = drawParams.density.fontScale

    override val layoutDirection: LayoutDirection
        get() = drawParams.layoutDirection

    /**
     * Returns the cached paint for the style, creating it on first use. A Fill paint is returned
     * as is. A Stroke paint gets the style's width, cap, miter and join, and any path effect is
     * cleared.
     */
    private fun selectPaint(style: DrawStyle): ComposePaint {
        return when (style) {
            Fill -> {
                fillPaint ?: run {
                    val paint = ComposePaint()
                    paint.style = PaintingStyle.Fill
                    fillPaint = paint
                    paint
                }
            }

            is Stroke -> {
                val paint = strokePaint ?: run {
                    val created = ComposePaint()
                    created.style = PaintingStyle.Stroke
                    strokePaint = created
                    created
                }
                // Each property is written only when it differs, so repeated draws with the same
                // stroke make no setter calls.
                if (paint.strokeWidth != style.width) {
                    paint.strokeWidth = style.width
                }
                if (paint.strokeCap != style.cap) {
                    paint.strokeCap = style.cap
                }
                if (paint.strokeMiter != style.miter) {
                    paint.strokeMiter = style.miter
                }
                if (paint.strokeJoin != style.join) {
                    paint.strokeJoin = style.join
                }
                if (paint.pathEffect != null) {
                    paint.pathEffect = null
                }
                paint
            }
        }
    }

    /**
     * Prepares the cached paint for a solid-color draw. Alpha is folded into the color and any
     * shader is removed. The color filter and blend mode are copied in, and filter quality is
     * fixed at Low.
     */
    private fun configurePaint(
        scope: PaintingDrawScope,
        color: Color,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ): ComposePaint {
        val paint = scope.selectPaint(style)
        // For example, a color with alpha 0.8 drawn at alpha 0.5 gets alpha 0.4; at alpha 1.0 the
        // color is used unchanged.
        val modulated = if (alpha != 1.0f) color.copy(alpha = color.alpha * alpha) else color
        if (paint.color != modulated) {
            paint.color = modulated
        }
        // The same paint may still hold a shader from makeShaderPaint, which would otherwise paint
        // in place of the color.
        if (paint.shader != null) {
            paint.shader = null
        }
        if (paint.colorFilter != colorFilter) {
            paint.colorFilter = colorFilter
        }
        if (paint.blendMode != blendMode) {
            paint.blendMode = blendMode
        }
        if (paint.filterQuality != FilterQuality.Low) {
            paint.filterQuality = FilterQuality.Low
        }
        return paint
    }

    /**
     * Prepares the cached paint for a brush or image draw. With a brush, brush.applyTo sets the
     * paint from the scope's size and the alpha. Without one, the shader is cleared, the color is
     * set to Unspecified and the alpha is written to the paint itself.
     */
    private fun makeShaderPaint(
        brush: Brush?,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
        filterQuality: FilterQuality,
    ): ComposePaint {
        val paint = selectPaint(style)
        if (brush != null) {
            brush.applyTo(size, paint, alpha)
        } else {
            if (paint.shader != null) {
                paint.shader = null
            }
            if (paint.color != Color.Unspecified) {
                paint.color = Color.Unspecified
            }
            if (paint.alpha != alpha) {
                paint.alpha = alpha
            }
        }
        if (paint.colorFilter != colorFilter) {
            paint.colorFilter = colorFilter
        }
        if (paint.blendMode != blendMode) {
            paint.blendMode = blendMode
        }
        if (paint.filterQuality != filterQuality) {
            paint.filterQuality = filterQuality
        }
        return paint
    }

    /**
     * Builds the stroke paint here rather than through selectPaint, since a line takes width and
     * cap as arguments instead of a DrawStyle.
     */
    override fun drawLine(
        color: Color,
        start: Offset,
        end: Offset,
        strokeWidth: Float,
        cap: StrokeCap,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        val paint = strokePaint ?: run {
            val created = ComposePaint().apply { style = PaintingStyle.Stroke }
            strokePaint = created
            created
        }
        val modulated = if (alpha != 1.0f) color.copy(alpha = color.alpha * alpha) else color
        if (paint.color != modulated) {
            paint.color = modulated
        }
        if (paint.shader != null) {
            paint.shader = null
        }
        if (paint.colorFilter != colorFilter) {
            paint.colorFilter = colorFilter
        }
        if (paint.blendMode != blendMode) {
            paint.blendMode = blendMode
        }
        if (paint.strokeWidth != strokeWidth) {
            paint.strokeWidth = strokeWidth
        }
        // Lines always get a miter of 4 and a Miter join; these stay on the shared stroke paint
        // until a Stroke style sets other values.
        if (paint.strokeMiter != 4.0f) {
            paint.strokeMiter = 4.0f
        }
        if (paint.strokeCap != cap) {
            paint.strokeCap = cap
        }
        if (paint.strokeJoin != StrokeJoin.Miter) {
            paint.strokeJoin = StrokeJoin.Miter
        }
        if (paint.pathEffect != null) {
            paint.pathEffect = null
        }
        if (paint.filterQuality != FilterQuality.Low) {
            paint.filterQuality = FilterQuality.Low
        }
        canvas.drawLine(start, end, paint)
    }

    override fun drawRoundRect(
        color: Color,
        topLeft: Offset,
        size: Size,
        cornerRadius: CornerRadius,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        // The rectangle runs from topLeft to topLeft plus size: topLeft (10, 20) with size 30 by
        // 40 gives right 40 and bottom 60.
        canvas.drawRoundRect(
            left = topLeft.x,
            top = topLeft.y,
            right = topLeft.x + size.width,
            bottom = topLeft.y + size.height,
            radiusX = cornerRadius.x,
            radiusY = cornerRadius.y,
            paint = configurePaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }

    override fun drawRect(
        color: Color,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        canvas.drawRect(
            left = topLeft.x,
            top = topLeft.y,
            right = topLeft.x + size.width,
            bottom = topLeft.y + size.height,
            paint = configurePaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }

    override fun drawArc(
        color: Color,
        startAngle: Float,
        sweepAngle: Float,
        topLeft: Offset,
        size: Size,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        // useCenter = false draws the arc alone, without the lines to the center that would close
        // it into a wedge.
        canvas.drawArc(
            left = topLeft.x,
            top = topLeft.y,
            right = topLeft.x + size.width,
            bottom = topLeft.y + size.height,
            startAngleDegrees = startAngle,
            sweepAngleDegrees = sweepAngle,
            useCenter = false,
            paint = configurePaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }

    override fun drawImage(
        image: ImageBitmap,
        srcOffset: IntOffset,
        srcSize: IntSize,
        dstOffset: IntOffset,
        dstSize: IntSize,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
        filterQuality: FilterQuality,
    ) {
        // The source rectangle of the image is scaled into the destination rectangle. No brush is
        // passed, so alpha is applied through the paint, and filterQuality is passed on.
        drawParams.canvas.drawImageRect(
            image,
            srcOffset,
            srcSize,
            dstOffset,
            dstSize,
            makeShaderPaint(
                brush = null,
                style = style,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode,
                filterQuality = filterQuality,
            ),
        )
    }

    override fun drawPath(
        path: Path,
        color: Color,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        canvas.drawPath(path, configurePaint(this, color, style, alpha, colorFilter, blendMode))
    }

    override fun drawPath(
        path: Path,
        brush: Brush,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        // Brush paths always use Low filter quality.
        canvas.drawPath(
            path = path,
            paint = makeShaderPaint(
                brush = brush,
                style = style,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = blendMode,
                filterQuality = FilterQuality.Low,
            ),
        )
    }

    override fun drawCircle(
        color: Color,
        radius: Float,
        center: Offset,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        blendMode: BlendMode,
    ) {
        val canvas = drawParams.canvas
        // Goes through configurePaint like the other solid-color shapes, so a Stroke style
        // outlines the circle and Fill fills it.
        canvas.drawCircle(
            center = center,
            radius = radius,
            paint = configurePaint(this, color, style, alpha, colorFilter, blendMode),
        )
    }
}

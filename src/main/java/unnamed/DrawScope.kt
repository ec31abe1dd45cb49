/*
 * Draws arcs, paths, shapes, rectangles, lines, circles, images and text on an Android canvas,
 * reading geometry and colours from Longs through Offsets, Sizes and ColorValue. DrawScopeImpl
 * holds one DrawContext whose canvas, size and density can be swapped; each draw call reads the
 * current canvas anew, builds a fresh Paint in configurePaint and passes a RectF, points or a
 * bitmap to the Android canvas. DrawScopeUtils does the density work, multiplying by font scale
 * and density or dividing for the inverse. Image offsets and sizes are read as int pairs, all
 * other geometry as float pairs.
 */
package unnamed

import android.graphics.BlendMode
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import kotlin.math.roundToInt

// Drawing as Compose's DrawScope does it: colours, offsets and sizes packed in Longs (two floats,
// x or width in the high half; colours as ARGB in the high half), drawn on an Android canvas.

/** The density and drawing calls a draw scope offers. */
interface DensityProvider {
    val fontScale: Float
    val layoutDirection: LayoutDirection
    /**
     * Colours here are packed ARGB Longs, and topLeft, size and center are packed float pairs;
     * blendMode is the index DrawScopeImpl looks up in Android's BlendMode values.
     */
    fun drawArc(color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int)
    fun drawPath(path: Path, brush: Brush, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int)
    fun drawShape(shape: PathShape, color: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int)
    fun getSize(): DrawContext
    fun drawImage(image: ImageBitmap, srcOffset: Long, srcSize: Long, dstOffset: Long, dstSize: Long, alpha: Float, style: DrawStyle?, colorFilter: InteractionSource?, blendMode: Int, filterQuality: Int)
    fun drawText(textLayoutResult: TextLayout, size: Float, topLeft: Long, textScaleFactor: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int)
    fun drawRoundRect(color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle, alpha: Float, colorFilter: InteractionSource?, blendMode: Int)
    fun getCenter(): Long
    fun drawRect(color: Long, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int)
    fun toDpInt16Bit(px: Int): Float
    fun getCurrentSize(): Long
    /**
     * drawLine takes a Brush while drawLineSegment takes a packed colour; cap indexes Paint.Cap.
     */
    fun drawLine(color: Brush, start: Long, end: Long, strokeWidth: Float, cap: Int, alpha: Float, colorFilter: InteractionSource?, blendMode: Int)
    fun toPxFromFloat(dp: Float): Float
    fun drawCircle(color: Long, radius: Float, center: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int)
    fun drawLineSegment(color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, alpha: Float, colorFilter: InteractionSource?, blendMode: Int)
    fun toDpFromSize(px: Long): Float
    fun getDensity(): Float
    fun roundSize(size: Long): Long
    fun toDp(dp: Float): Float
    fun getToDpFromPx(px: Long): Float
    fun toSizeFromDpSize(dpSize: Long): Long
    fun roundFloatToPx(f: Float): Int
    fun dpToSize(dp: Float): Long
    fun toRoundPx(px: Long): Int
}

/** Pixels per dp and the font scale. */
interface MeasureDensity {
    val density: Float
    val fontScale: Float
}

enum class LayoutDirection { Ltr, Rtl }

/** Two floats in one Long, the first in the high half. */
object Offsets {
    /**
     * The mask keeps a negative y from sign-extending over x: pack(1f, -1f) puts 1f's bits in the
     * high half and -1f's bits, whose sign bit is set, only in the low half.
     */
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    fun x(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
    /**
     * toInt keeps only the low 32 bits, so the high half never leaks into y.
     */
    fun y(packed: Long): Float = Float.fromBits(packed.toInt())
}

object Sizes {
    fun width(size: Long): Float = Offsets.x(size)
    fun height(size: Long): Float = Offsets.y(size)
}

object CornerRadii {
    fun x(radius: Long): Float = Offsets.x(radius)
    fun y(radius: Long): Float = Offsets.y(radius)
}

/**
 * Example: (3L shl 32) or 4L becomes width 3f and height 4f, each int converted to a float.
 */
object SizeUtils {
    /** A size of two ints (width high) as a size of two floats. */
    fun toSize(intSize: Long): Long = Offsets.pack((intSize shr 32).toInt().toFloat(), intSize.toInt().toFloat())
}

/** Text sizes (sp) are kept as a float's bits in the low half. */
object DrawScopeUtils {
    /**
     * Reads the low half's float bits and multiplies by fontScale: 8f with fontScale 2 gives 16.
     */
    fun toDpFromSize(sp: Long, d: MeasureDensity): Float = Float.fromBits(sp.toInt()) * d.fontScale
    /**
     * Then multiplies by density: 16 at density 1.5 gives 24 pixels.
     */
    fun toDpFromPx(sp: Long, d: MeasureDensity): Float = toDpFromSize(sp, d) * d.density
    /**
     * Scales both halves by density: (10, 20) at density 2 gives (20, 40).
     */
    fun roundSize(dpSize: Long, d: MeasureDensity): Long = Offsets.pack(Offsets.x(dpSize) * d.density, Offsets.y(dpSize) * d.density)
    /**
     * The inverse of roundSize; a density of 0 gives infinite or NaN halves.
     */
    fun toSizeFromDpSize(size: Long, d: MeasureDensity): Long = Offsets.pack(Offsets.x(size) / d.density, Offsets.y(size) / d.density)
    /**
     * roundToInt rounds halves up: 1.25 at density 2 gives 2.5, which becomes 3.
     */
    fun roundFloatToPx(d: MeasureDensity, dp: Float): Int = (dp * d.density).roundToInt()
}

/** A colour as Compose packs it: ARGB in the high 32 bits. */
data class ColorValue(@JvmField val value: Long) {
    companion object {
        /**
         * The Int sign-extends when widened, but shifting left by 32 pushes those bits out, so the
         * low half is always zero.
         */
        fun of(argb: Int): Long = argb.toLong() shl 32
        /**
         * ushr then toInt recovers the original int whatever its sign bit.
         */
        fun toArgb(color: Long): Int = (color ushr 32).toInt()

        /**
         * Example: of(0xFF000000.toInt()) formats as "#FF000000", eight uppercase hex digits.
         */
        @JvmStatic
        fun toHex(color: Long): String = "#%08X".format(toArgb(color))
    }
}

open class Brush(val color: Long)

sealed class DrawStyle {
    object Fill : DrawStyle()
    /**
     * cap indexes Paint.Cap's values, so the default 0 is its first value, BUTT.
     */
    class Stroke(val width: Float, val cap: Int = 0) : DrawStyle()
}

/** The colour filter a draw call may apply. */
class InteractionSource(val filter: ColorFilter)

class Path(val internalPath: android.graphics.Path = android.graphics.Path())

/** A shape's outline as a path. */
class PathShape(val path: Path)

class ImageBitmap(val bitmap: android.graphics.Bitmap)

/** A line of laid-out text and the paint it is drawn with. */
class TextLayout(val text: String, val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG))

/** Where a draw goes: canvas, size, density and direction, swapped per node by DensityDelegate. */
class DrawContext(var canvas: Canvas, var size: Long, var density: MeasureDensity) {
    /**
     * Starts as Ltr whatever context is passed; it is not a constructor parameter.
     */
    var layoutDirection = LayoutDirection.Ltr
    fun canvas(): Canvas = canvas
    fun size(): Long = size
}

class DrawScopeImpl : MeasureDensity, ImageDrawScope {
    /**
     * Starts on a fresh, unbacked Android canvas with size 0 and density and font scale both 1,
     * until a caller swaps the context's fields.
     */
    val drawParams = DrawContext(AndroidCanvas(android.graphics.Canvas()), 0L, DefaultDensity)
    val drawContext: DrawContext get() = drawParams
    val context: DrawContext get() = drawParams

    private object DefaultDensity : MeasureDensity {
        override val density = 1f
        override val fontScale = 1f
    }

    /**
     * Both values follow the context's current density object, so replacing drawParams.density
     * changes every later conversion.
     */
    override val density: Float get() = drawParams.density.density
    override val fontScale: Float get() = drawParams.density.fontScale
    /**
     * Half the current size: 100 by 50 gives (50, 25), and the initial size 0 gives (0, 0).
     */
    val center: Long get() = Offsets.pack(Sizes.width(drawParams.size) / 2f, Sizes.height(drawParams.size) / 2f)

    override fun size(): Long = drawParams.size
    override fun drawContext(): DrawContext = drawParams

    /**
     * Read on each access, so a canvas swapped into drawParams is used by the very next draw.
     */
    private val native: android.graphics.Canvas get() = CanvasUtils.toAndroidCanvas(drawParams.canvas)

    /**
     * Every call builds a new anti-aliased Paint, so no settings carry over between draws.
     */
    fun configurePaint(brush: Brush?, style: DrawStyle?, alpha: Float, colorFilter: InteractionSource?, blendMode: Int, filterQuality: Int): Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // A null brush, as drawImage passes, gives opaque black.
            color = ColorValue.toArgb(brush?.color ?: ColorValue.of(0xFF000000.toInt()))
            // Scales the colour's own alpha: 255 times 0.5 is 127.5, rounded to 128.
            this.alpha = (this.alpha * alpha).roundToInt()
            // Fill leaves Paint's default FILL style untouched.
            if (style is DrawStyle.Stroke) {
                this.style = Paint.Style.STROKE
                strokeWidth = style.width
                // A cap outside Paint.Cap's indices throws ArrayIndexOutOfBoundsException.
                strokeCap = Paint.Cap.values()[style.cap]
            }
            this.colorFilter = colorFilter?.filter
            // Below API 29 blendMode is ignored; from 29 on it indexes BlendMode.values() and
            // throws when out of range.
            if (Build.VERSION.SDK_INT >= 29) this.blendMode = BlendMode.values()[blendMode]
            // Only filterQuality 0 turns bitmap filtering off; every call but drawImage passes 1.
            isFilterBitmap = filterQuality != 0
        }

    /**
     * Right and bottom are topLeft plus size: topLeft (10, 20) and size (30, 40) give RectF(10,
     * 20, 40, 60).
     */
    private fun rect(topLeft: Long, size: Long) =
        RectF(Offsets.x(topLeft), Offsets.y(topLeft), Offsets.x(topLeft) + Sizes.width(size), Offsets.y(topLeft) + Sizes.height(size))

    /**
     * Reads both halves as ints, not float bits: offset (2 shl 32) or 3 with size (4 shl 32) or 5
     * gives Rect(2, 3, 6, 8).
     */
    private fun intRect(offset: Long, size: Long): Rect {
        val x = (offset shr 32).toInt(); val y = offset.toInt()
        return Rect(x, y, x + (size shr 32).toInt(), y + size.toInt())
    }

    /**
     * useCenter is false, so the arc's ends are not joined to the oval's centre.
     */
    fun drawArc(color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int) =
        native.drawArc(rect(topLeft, size), startAngle, sweepAngle, false, configurePaint(Brush(color), style, alpha, colorFilter, blendMode, 1))

    fun drawPath(path: Path, brush: Brush, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int) =
        native.drawPath(path.internalPath, configurePaint(brush, style, alpha, colorFilter, blendMode, 1))

    fun drawShape(shape: PathShape, color: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int) =
        drawPath(shape.path, Brush(color), alpha, style, colorFilter, blendMode)

    fun drawImage(image: ImageBitmap, srcOffset: Long, srcSize: Long, dstOffset: Long, dstSize: Long, alpha: Float, style: DrawStyle?, colorFilter: InteractionSource?, blendMode: Int, filterQuality: Int) =
        native.drawBitmap(image.bitmap, intRect(srcOffset, srcSize), intRect(dstOffset, dstSize), configurePaint(null, style, alpha, colorFilter, blendMode, filterQuality))

    fun drawText(textLayoutResult: TextLayout, size: Float, topLeft: Long, textScaleFactor: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int) {
        // Copies the layout's paint so the size, filter and style changes below never reach the
        // TextLayout.
        val paint = Paint(textLayoutResult.paint)
        paint.textSize = size * textScaleFactor
        paint.colorFilter = colorFilter?.filter
        if (style is DrawStyle.Stroke) paint.style = Paint.Style.STROKE
        // ascent is negative, so subtracting it moves the baseline down until the text's top sits
        // at topLeft's y: ascent -12 at y 20 gives baseline 32.
        native.drawText(textLayoutResult.text, Offsets.x(topLeft), Offsets.y(topLeft) - paint.ascent(), paint)
    }

    fun drawRoundRect(color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle, alpha: Float, colorFilter: InteractionSource?, blendMode: Int) =
        native.drawRoundRect(rect(topLeft, size), CornerRadii.x(cornerRadius), CornerRadii.y(cornerRadius), configurePaint(Brush(color), style, alpha, colorFilter, blendMode, 1))

    fun drawRect(color: Long, topLeft: Long, size: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int) =
        native.drawRect(rect(topLeft, size), configurePaint(Brush(color), style, alpha, colorFilter, blendMode, 1))

    /**
     * Divides by the current density: 30 pixels at density 1.5 give 20.
     */
    fun toDpInt16Bit(px: Int): Float = px / density

    /**
     * Always strokes, building a Stroke from strokeWidth and cap whatever style the paint would
     * otherwise get.
     */
    fun drawLine(color: Brush, start: Long, end: Long, strokeWidth: Float, cap: Int, alpha: Float, colorFilter: InteractionSource?, blendMode: Int) =
        native.drawLine(Offsets.x(start), Offsets.y(start), Offsets.x(end), Offsets.y(end), configurePaint(color, DrawStyle.Stroke(strokeWidth, cap), alpha, colorFilter, blendMode, 1))

    fun drawCircle(color: Long, radius: Float, center: Long, alpha: Float, style: DrawStyle, colorFilter: InteractionSource?, blendMode: Int) =
        native.drawCircle(Offsets.x(center), Offsets.y(center), radius, configurePaint(Brush(color), style, alpha, colorFilter, blendMode, 1))

    /**
     * Wraps the packed colour in a Brush and reuses drawLine.
     */
    fun drawLineSegment(color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, alpha: Float, colorFilter: InteractionSource?, blendMode: Int) =
        drawLine(Brush(color), start, end, strokeWidth, cap, alpha, colorFilter, blendMode)

    /** A text size in sp for [dp], kept as the float's bits. */
    fun dpToSize(dp: Float): Long = (dp / fontScale).toRawBits().toLong() and 0xFFFFFFFFL
    /**
     * Example: low-half bits of 8f with fontScale 2 and density 1.5 give 24f, rounded to 24.
     */
    fun toRoundPx(px: Long): Int = DrawScopeUtils.toDpFromPx(px, this).roundToInt()
}

/** What an image painter draws into: the size and the context holding the canvas. */
interface ImageDrawScope {
    fun size(): Long
    fun drawContext(): DrawContext
}

package unnamed

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

// The shimmer placeholder effect: where it sweeps (ShimmerArea) and how it looks (ShimmerEffect).

interface DrawingModifier {
    fun DensityDelegate.draw()
}

interface PositionAwareModifier {
    fun onGloballyPositioned(coordinates: LayoutCoords)
}

/** The shimmer's bounds in the root, with the sweep's pivot and travel derived from them. */
class ShimmerArea(private val widthOfShimmer: Float, private val rotationDegrees: Float) {
    var bounds = OffsetRange.ZERO
    var size = OffsetRange.ZERO
        private set
    var pivot = PointerOffset.ZERO
        private set
    var distance = 0f
        private set

    /** Derives size, pivot and the travel distance from [bounds]. */
    fun invalidate() {
        size = bounds
        if (bounds.isEmpty()) return
        pivot = PointerOffset((bounds.left + bounds.right) / 2f, (bounds.top + bounds.bottom) / 2f)
        val radians = Math.toRadians(rotationDegrees.toDouble())
        distance = (bounds.width * abs(cos(radians)) + bounds.height * abs(sin(radians))).toFloat() + widthOfShimmer
    }
}

/** The sweep's look; [animation] gives the progress from 0 to 1. */
class ShimmerEffect(
    val animation: Progress,
    val rotation: Float,
    val colors: IntArray,
    val colorStops: FloatArray?,
    widthOfShimmer: Float,
) {
    fun interface Progress {
        fun currentValue(): Any
    }

    val matrix = FloatArray(16)
    val startPoint = PointerOffset(-widthOfShimmer / 2f, 0f)
    val endPoint = PointerOffset(widthOfShimmer / 2f, 0f)
    val shaderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    val layerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
}

/** 4x4 column-major matrices in float arrays. */
object MatrixUtils {
    fun reset(m: FloatArray) {
        m.fill(0f)
        for (i in 0 until 4) m[i * 5] = 1f
    }

    /** m = m * T(x, y, z) */
    fun translate(m: FloatArray, x: Float, y: Float, z: Float) {
        for (row in 0 until 4) m[12 + row] += m[row] * x + m[4 + row] * y + m[8 + row] * z
    }

    /** m = m * Rz(degrees) */
    fun rotateZ(m: FloatArray, degrees: Float) {
        val r = Math.toRadians(degrees.toDouble())
        val c = cos(r).toFloat()
        val s = sin(r).toFloat()
        for (row in 0 until 4) {
            val a = m[row]
            val b = m[4 + row]
            m[row] = a * c + b * s
            m[4 + row] = b * c - a * s
        }
    }

    fun mapPoint(m: FloatArray, point: PointerOffset): PointerOffset =
        PointerOffset(m[0] * point.x + m[4] * point.y + m[12], m[1] * point.x + m[5] * point.y + m[13])
}

object ShaderFactory {
    fun linearGradient(from: PointerOffset, to: PointerOffset, colors: IntArray, stops: FloatArray?, tileMode: Int): Shader =
        LinearGradient(from.x, from.y, to.x, to.y, colors, stops, Shader.TileMode.values()[tileMode])
}

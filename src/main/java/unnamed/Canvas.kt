/*
 * Drawing calls go through the Canvas interface. AndroidCanvas forwards each call to the
 * android.graphics.Canvas kept in a mutable field, so one wrapper can be pointed at a new target
 * before drawing. OffsetRange and PointerOffset are the values passed along: a rectangle by its
 * edges and a packed two-float position.
 */
package unnamed

import android.graphics.Paint
import android.graphics.RectF

// The app's canvas (Compose's Canvas) and its one implementation over an Android canvas.

typealias ComposeCanvas = Canvas
typealias DrawCanvas = Canvas

interface Canvas {
    fun save()
    fun restore()
    fun saveLayer(bounds: OffsetRange, paint: Paint)
    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint)
    /**
     * Splits the rectangle into its four edges, so implementations only need the float overload.
     */
    fun drawRect(rect: OffsetRange, paint: Paint) = drawRect(rect.left, rect.top, rect.right, rect.bottom, paint)
    fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, radiusX: Float, radiusY: Float, paint: Paint)
}

class AndroidCanvas(@JvmField var internalCanvas: android.graphics.Canvas) : Canvas {
    override fun save() {
        internalCanvas.save()
    }

    override fun restore() = internalCanvas.restore()

    override fun saveLayer(bounds: OffsetRange, paint: Paint) {
        // Android's saveLayer draws into an offscreen buffer until the matching restore, so each
        // saveLayer call must be paired with restore.
        internalCanvas.saveLayer(RectF(bounds.left, bounds.top, bounds.right, bounds.bottom), paint)
    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) =
        internalCanvas.drawRect(left, top, right, bottom, paint)

    override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, radiusX: Float, radiusY: Float, paint: Paint) =
        internalCanvas.drawRoundRect(left, top, right, bottom, radiusX, radiusY, paint)
}

object CanvasInterop {
    fun nativeCanvas(canvas: Canvas): android.graphics.Canvas = CanvasUtils.toAndroidCanvas(canvas)
}

/** A rectangle by its edges. */
data class OffsetRange(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top

    /**
     * Zero or negative width or height counts as empty; ZERO is empty because 0 >= 0, and (0, 0,
     * 5, 0) is empty because its height is 0.
     */
    fun isEmpty(): Boolean = left >= right || top >= bottom

    companion object {
        @JvmField
        val ZERO = OffsetRange(0f, 0f, 0f, 0f)
    }
}

/** An offset as Compose packs it: x's float bits high, y's low. */
data class PointerOffset(val packedValue: Long) {
    val packed: Long get() = packedValue
    val x: Float get() = Offsets.x(packedValue)
    val y: Float get() = Offsets.y(packedValue)

    constructor(x: Float, y: Float) : this(Offsets.pack(x, y))

    companion object {
        @JvmField
        val ZERO = PointerOffset(0L)

        fun getX(offset: PointerOffset): Float = offset.x
        fun getY(offset: PointerOffset): Float = offset.y
    }
}

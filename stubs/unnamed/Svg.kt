// A plain SVG stand-in: a document whose root holds filled paths, drawn by SvgRenderer on a canvas.
package unnamed

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import java.util.Stack

class ViewBox(var left: Float, var top: Float, var width: Float, var height: Float) {
    constructor(other: ViewBox) : this(other.left, other.top, other.width, other.height)

    fun right(): Float = left + width
    fun bottom(): Float = top + height
}

enum class AspectRatio { IGNORE, MEET }

/** A length in user units. */
class Length(val value: Float) {
    fun resolve(renderer: SvgRenderer, fallback: Float): Float = value
}

open class SvgContainer {
    var viewBox: ViewBox? = null
    val paths = ArrayList<Pair<android.graphics.Path, Int>>()
}

class SvgRoot : SvgContainer() {
    var width: Length? = null
    var height: Length? = null
    var aspectRatio = AspectRatio.MEET
    var preserveSpace: Boolean? = null
}

class SvgDocument(val root: SvgContainer?) {
    /** The box the root's paths cover. */
    fun documentBox(): ViewBox {
        val bounds = RectF()
        val one = RectF()
        (root as SvgRoot?)?.paths?.forEach { (path, _) -> path.computeBounds(one, true); bounds.union(one) }
        return ViewBox(bounds.left, bounds.top, bounds.width(), bounds.height())
    }
}

class SvgDrawer(val document: SvgDocument)

class SvgPainter(val drawer: SvgDrawer)

/** The style a renderer state starts from. */
object Styles {
    fun defaults(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
}

class RendererState() {
    var fill = Paint()
    var viewPort: ViewBox? = null
    var preserveSpace = false

    constructor(other: RendererState) : this() {
        fill = Paint(other.fill)
        viewPort = other.viewPort
        preserveSpace = other.preserveSpace
    }
}

class SvgRenderer {
    lateinit var canvas: android.graphics.Canvas
    var dpi = 96f
    var document: SvgDocument? = null
    lateinit var state: RendererState
    lateinit var stateStack: Stack<RendererState>
    lateinit var groupStack: Stack<SvgContainer>
    lateinit var layerStack: Stack<Int>

    fun applyStyle(state: RendererState, style: Paint) {
        state.fill = Paint(style)
    }

    fun begin() {
        layerStack.push(canvas.save())
    }

    fun end() {
        canvas.restoreToCount(layerStack.pop())
    }

    /** Maps [viewBox] onto [box] (stretched under IGNORE, else scaled evenly) and fills the root's paths. */
    fun render(root: SvgRoot, box: ViewBox, viewBox: ViewBox?, aspectRatio: AspectRatio) {
        state.viewPort = box
        groupStack.push(root)
        val matrix = Matrix()
        if (viewBox != null && viewBox.width > 0f && viewBox.height > 0f) {
            var sx = box.width / viewBox.width
            var sy = box.height / viewBox.height
            if (aspectRatio != AspectRatio.IGNORE) { sx = minOf(sx, sy); sy = sx }
            matrix.setTranslate(-viewBox.left, -viewBox.top)
            matrix.postScale(sx, sy)
        }
        matrix.postTranslate(box.left, box.top)
        canvas.concat(matrix)
        for ((path, color) in root.paths) canvas.drawPath(path, Paint(state.fill).apply { this.color = color })
        groupStack.pop()
    }
}

object PackedSize {
    fun width(size: Long): Float = Offsets.x(size)
    fun height(size: Long): Float = Offsets.y(size)
}

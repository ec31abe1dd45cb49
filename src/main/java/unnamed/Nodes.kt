package unnamed

import android.view.View
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.node.LayoutNode

// The app's layout tree: modifier nodes (Compose's Modifier.Node), the coordinators that place and
// draw them, and the owner view the tree is attached to.

typealias Coordinator = LayoutCoordinates
typealias LayoutCoords = LayoutCoordinates
typealias Coordinates = LayoutCoordinates
typealias NodeLayer = LayoutCoordinates

/** kindSet bits: 2 a layout node, 4 a draw node. */
open class ModifierNode {
    open val node: ModifierNode get() = this
    var child: ModifierNode? = null
    var kindSet = 0
    var coordinator: LayoutCoordinates? = null
    val aggregateChildKindSet: Int get() = kindSet or (child?.aggregateChildKindSet ?: 0)
}

/** A node whose work is done by the chain of nodes starting at [delegate]. */
open class DelegatingNode : ModifierNode() {
    var delegate: ModifierNode? = null
}

interface DrawModifierNode {
    fun draw(scope: DensityDelegate)
}

/** Draws a [DrawingModifier] such as ShimmerDrawModifier in the node chain (Compose's BackwardsCompatNode). */
class DrawingModifierNode(val modifier: DrawingModifier) : ModifierNode(), DrawModifierNode {
    init { kindSet = 4 }

    override fun draw(scope: DensityDelegate) = with(modifier) { scope.draw() }
}

/** Remeasures its node when forced (Compose's Remeasurement). */
interface RemeasureHandle

class MutableVector<T>(private var content: Array<T?>) {
    var size = 0
        private set

    fun add(item: T) {
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = item
    }

    fun removeLast(): T {
        val item = content[--size]
        content[size] = null
        @Suppress("UNCHECKED_CAST")
        return item as T
    }
}

object NodeKind {
    fun requireCoordinator(node: Any, kind: Int): LayoutCoordinates =
        (node as ModifierNode).coordinator ?: throw IllegalStateException("Node is not attached to a coordinator")

    /** The last pending node, or null when there is none. */
    fun pop(pending: MutableVector<ModifierNode>?): ModifierNode? =
        if (pending == null || pending.size == 0) null else pending.removeLast()
}

/** Places and draws one layout node's modifier nodes from [head]; [next] is the coordinator it wraps. */
open class LayoutCoordinates(@JvmField val layoutNode: LayoutNode, val parent: LayoutCoordinates? = null) : MeasureDensity {
    override var density = 1f
    override var fontScale = 1f
    /** Offset in the parent (floats packed), and size (two ints, width high). */
    var position = 0L
    var size = 0L
    val measuredSize: Long get() = size
    var head: ModifierNode? = null
    var next: LayoutCoordinates? = null
    var layer: View? = null
    var layerSnapshot: LayerProperties? = null
    var layerBlock: ((LayerProperties) -> Unit)? = null
    var drawSkipped = false
    val node: LayoutNode get() = layoutNode

    /** The positional layer properties, in Compose's order (scale x/y, translation x/y, rotation x/y/z, camera, origin). */
    class LayerProperties {
        var first = 1f; var second = 1f; var third = 0f; var fourth = 0f; var fifth = 0f
        var sixth = 0f; var seventh = 0f; var eighth = 8f; var ninth = 0.5f
    }

    fun isAttached(): Boolean = layoutNode.isAttached()

    fun tail(): ModifierNode? {
        var last: ModifierNode? = null
        var n = head
        while (n != null && n.coordinator === this) { last = n; n = n.child }
        return last
    }

    fun localToRoot(local: PointerOffset): PointerOffset {
        check(isAttached()) { "LayoutCoordinate operations are only valid when isAttached is true" }
        var x = local.x
        var y = local.y
        var c: LayoutCoordinates? = this
        while (c != null) { x += Offsets.x(c.position); y += Offsets.y(c.position); c = c.parent }
        return PointerOffset(x, y)
    }

    /** [source]'s bounds in this coordinator's space. */
    fun localBoundsOf(source: LayoutCoordinates, clipBounds: Boolean): OffsetRange {
        val origin = localToRoot(PointerOffset.ZERO)
        val at = source.localToRoot(PointerOffset.ZERO)
        val left = at.x - origin.x
        val top = at.y - origin.y
        return OffsetRange(left, top, left + (source.size shr 32).toInt(), top + source.size.toInt())
    }

    /** Draws the first draw node this coordinator holds, or else what it wraps. */
    fun drawContent(canvas: Canvas) {
        var n = head
        while (n != null && n.coordinator === this && n !is DrawModifierNode) n = n.child
        if (n is DrawModifierNode && n.coordinator === this) {
            NodeOwners.requireOwner(layoutNode).sharedDrawScope.drawIntoCanvas(canvas, SizeUtils.toSize(size), this, n)
        } else {
            next?.drawContent(canvas)
        }
    }

    /** Runs the layer block over the layer's properties. */
    fun updateLayerParams(invokeOnLayoutChange: Boolean) {
        val properties = layerSnapshot ?: LayerProperties().also { layerSnapshot = it }
        layerBlock?.invoke(properties)
        if (invokeOnLayoutChange) layer?.invalidate()
    }

    companion object {
        val sharedSnapshot = LayerProperties()
        val ON_COMMIT: (LayoutCoordinates) -> Unit = { if (it.isAttached()) it.layer?.invalidate() }
    }
}

/** The view a layout tree is attached to (Compose's Owner). */
class Owner {
    val sharedDrawScope = DensityDelegate()
    val snapshotObserver = SnapshotStateObserver { it() }
    /** The measure-and-layout delegate, whose dispatcher holds the nodes awaiting onPositioned. */
    @JvmField val measureAndLayoutDelegate = MeasureAndLayout()
    var positionedCallbackRequested = false

    fun requestOnPositionedCallback(listener: Any?) {
        positionedCallbackRequested = true
    }

    class MeasureAndLayout {
        @JvmField val onPositionedDispatcher = PositionedDispatcher()
    }

    class PositionedDispatcher {
        @JvmField val layoutNodes = ArrayList<LayoutNode>()
    }
}

object NodeOwners {
    fun requireOwner(node: LayoutNode): Owner = node.owner ?: throw IllegalStateException("LayoutNode should be attached to an owner")
}

/** Draws a coordinator's nodes on a canvas, as its layer's draw block. */
class DeferredCall(val caseIndex: Int, val captured: Any?, val argument: Any?) : () -> Unit {
    override fun invoke() = (captured as NodeLayer).drawContent(argument as DrawCanvas)
}

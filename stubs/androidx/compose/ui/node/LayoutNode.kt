// Stands in for Compose UI's LayoutNode: the requests and fields the app's lambdas use.
package androidx.compose.ui.node

import unnamed.LayoutDirection
import unnamed.Owner
import unnamed.RemeasureHandle

open class LayoutNode() : RemeasureHandle {
    /** LayoutNode(isVirtual, semanticsId) through its defaults mask. */
    constructor(mask: Int, semanticsId: Int, isVirtual: Boolean) : this() {
        this.semanticsId = semanticsId
        this.isVirtual = isVirtual
    }

    var semanticsId = 0
    var isVirtual = false
    /** The owner view; null while detached. */
    @JvmField var owner: Owner? = null
    /** The layout delegate: who reads coordinates while placing. */
    @JvmField val layoutDelegate = LayoutState()
    @JvmField var needsOnPositionedDispatch = false
    var layoutDirection = LayoutDirection.Ltr
    var measurePending = false
    var layoutPending = false
    var lookaheadMeasurePending = false
    var lookaheadLayoutPending = false
    var semanticsInvalidated = false

    fun isAttached(): Boolean = owner != null

    fun isValidOwnerScope(): Boolean = isAttached()

    fun requestRelayout(forceRequest: Boolean) { layoutPending = true }

    fun requestLookaheadRelayout(forceRequest: Boolean) { lookaheadLayoutPending = true }

    fun invalidateSemantics() { semanticsInvalidated = true }

    fun forceRemeasure() { measurePending = true }

    class LayoutState {
        var readerCount = 0
        var readInModifierPlacement = false
        var readInPlacement = false
        val measureDelegate = MeasureDelegate()
    }

    class MeasureDelegate {
        var placementChanges = 0
        fun onPlacementChanged() { placementChanges++ }
    }

    companion object {
        /** requestRemeasure with its defaults mask. */
        @JvmStatic fun requestRemeasure(node: LayoutNode, forceRequest: Boolean, mask: Int) { node.measurePending = true }

        /** requestLookaheadRemeasure with its defaults mask. */
        @JvmStatic fun requestLookaheadRemeasure(node: LayoutNode, forceRequest: Boolean, mask: Int) { node.lookaheadMeasurePending = true }
    }
}

// Stands in for Compose UI's LayoutNode under its shrunk name `a`: the requests and fields the app's lambdas use.
package androidx.compose.ui.node

import unnamed.LayoutDirection
import unnamed.Owner
import unnamed.RemeasureHandle

open class a() : RemeasureHandle {
    /** LayoutNode(isVirtual, semanticsId) through its defaults mask. */
    constructor(mask: Int, semanticsId: Int, isVirtual: Boolean) : this() {
        this.semanticsId = semanticsId
        this.isVirtual = isVirtual
    }

    var semanticsId = 0
    var isVirtual = false
    /** The owner view; null while detached. */
    @JvmField var t: Owner? = null
    /** The layout delegate: who reads coordinates while placing. */
    @JvmField val I = LayoutState()
    /** needsOnPositionedDispatch */
    @JvmField var P = false
    var layoutDirection = LayoutDirection.Ltr
    var measurePending = false
    var layoutPending = false
    var lookaheadMeasurePending = false
    var lookaheadLayoutPending = false
    var semanticsInvalidated = false

    fun isAttached(): Boolean = t != null

    /** isValidOwnerScope */
    fun C(): Boolean = isAttached()

    /** requestRelayout */
    fun P(forceRequest: Boolean) { layoutPending = true }

    /** requestLookaheadRelayout */
    fun N(forceRequest: Boolean) { lookaheadLayoutPending = true }

    /** invalidateSemantics */
    fun A() { semanticsInvalidated = true }

    /** forceRemeasure */
    fun j() { measurePending = true }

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
        /** requestRemeasure$default */
        @JvmStatic fun O(node: a, forceRequest: Boolean, mask: Int) { node.measurePending = true }

        /** requestLookaheadRemeasure$default */
        @JvmStatic fun Q(node: a, forceRequest: Boolean, mask: Int) { node.lookaheadMeasurePending = true }
    }
}

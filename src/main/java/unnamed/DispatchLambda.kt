/*
 * A single-argument function whose behaviour is chosen by caseIndex, with one shared instance per
 * case held in the companion. Each call first casts the argument to the type its case expects, so
 * an argument of the wrong type fails at that cast. Some cases only check the type and return
 * Unit. The others convert between ImageContent wrappers and their contents, format text, request
 * layout, draw or semantics work on nodes, or fill keyframe configs.
 */
package unnamed

import android.graphics.Bitmap
import android.content.Context
import androidx.compose.ui.node.LayoutNode
import kotlin.jvm.internal.Lambda

class DispatchLambda(arity: Int, val caseIndex: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

	companion object {
		@JvmField val noOpLong = DispatchLambda(1, 0)
		@JvmField val bitmapFromPainterNode = DispatchLambda(1, 1)
		@JvmField val painterNodeFromBitmap = DispatchLambda(1, 2)
		@JvmField val keyFromPainter = DispatchLambda(1, 3)
		@JvmField val painterFromKey = DispatchLambda(1, 4)
		@JvmField val dialogStateFromPainterNode = DispatchLambda(1, 5)
		@JvmField val painterNodeFromDialogState = DispatchLambda(1, 6)
		@JvmField val entryToString = DispatchLambda(1, 7)
		@JvmField val invalidateOwner = DispatchLambda(1, 8)
		@JvmField val applyLayoutChanges = DispatchLambda(1, 9)
		@JvmField val detachNode = DispatchLambda(1, 10)
		@JvmField val resetNodeFlags = DispatchLambda(1, 11)
		@JvmField val markNodeNeedsRemeasure = DispatchLambda(1, 12)
		@JvmField val markNodeNeedsRelayout = DispatchLambda(1, 13)
		@JvmField val markNodeNeedsRemeasureAsync = DispatchLambda(1, 14)
		@JvmField val markNodeNeedsRelayoutAsync = DispatchLambda(1, 15)
		@JvmField val requestNodeLayout = DispatchLambda(1, 16)
		@JvmField val requestNodeDraw = DispatchLambda(1, 17)
		@JvmField val clearNodeState = DispatchLambda(1, 18)
		@JvmField val cancelNodeLayout = DispatchLambda(1, 19)
		@JvmField val makeFontFamilyFromList = DispatchLambda(1, 20)
		@JvmField val clipToParentBounds = DispatchLambda(1, 21)
		@JvmField val descriptorCallback = DispatchLambda(1, 22)
		@JvmField val bitmapFromContext = DispatchLambda(1, 23)
		@JvmField val resetLayoutSettings = DispatchLambda(1, 24)
		@JvmField val notifyDetachedView = DispatchLambda(1, 25)
		@JvmField val attachContextHandler = DispatchLambda(1, 26)
		@JvmField val configureLayoutFlags = DispatchLambda(1, 27)
		@JvmField val configureLayoutFlagsAlt = DispatchLambda(1, 28)
		@JvmField val fallbackNoOp = DispatchLambda(1, 29)
	}

	override fun invoke(value: Any?): Any? {
		when (caseIndex) {
			0 -> {
				// Cases 0, 12, 21, 24 and the fallback only check the argument type and return
				// Unit.
				value as Number
				return Unit
			}

			1 -> {
				val painter = value as ImageContent
				// Cases 1, 3 and 5 each unwrap one ImageContent subtype and return null for any
				// other, while cases 2, 4 and 6 build that subtype.
				return if (painter is BitmapContent) painter.bitmap else null
			}

			2 -> {
				val bitmap = value as Bitmap
				return BitmapContent(bitmap)
			}

			3 -> {
				val painterNode = value as ImageContent
				return if (painterNode is ModelContent) painterNode.model else null
			}

			4 -> {
				val model = value as ImageModel
				return ModelContent(model)
			}

			5 -> {
				val painter = value as ImageContent
				return if (painter is DialogStateContent) painter.state else null
			}

			6 -> {
				val state = value as DialogState
				return DialogStateContent(state)
			}

			7 -> {
				val entry = value as Map.Entry<PreferenceKey, Any?>
				val entryValue = entry.value
				// Byte arrays are listed element by element, so for key name "k" and bytes 1 and 2
				// the result is "  k = [1, 2]".
				val text = if (entryValue is ByteArray) {
					entryValue.joinToString(", ", "[", "]")
				} else {
					"${entry.value}"
				}
				return "  ${entry.key.name} = $text"
			}

			8 -> {
				val coordinator = value as Coordinator
				// A coordinator with no layer does nothing.
				coordinator.layer?.invalidate()
				return Unit
			}

			9 -> {
				val coordinator = value as Coordinator
				// Detached coordinators are skipped. With no earlier snapshot the layer parameters
				// are only computed; otherwise the nine fields are compared across the update.
				if (coordinator.isAttached()) {
					val prev = coordinator.layerSnapshot
					if (prev == null) {
						coordinator.updateLayerParams(true)
					} else {
						// Keep a copy to detect whether the update changed any value.
						val old = Coordinator.sharedSnapshot
						old.first = prev.first
						old.second = prev.second
						old.third = prev.third
						old.fourth = prev.fourth
						old.fifth = prev.fifth
						old.sixth = prev.sixth
						old.seventh = prev.seventh
						old.eighth = prev.eighth
						old.ninth = prev.ninth
						coordinator.updateLayerParams(true)
						// prev is read again after updateLayerParams, so any difference means that
						// snapshot changed during the update, and only then is placement work
						// requested.
						if (old.first != prev.first || old.second != prev.second ||
							old.third != prev.third || old.fourth != prev.fourth ||
							old.fifth != prev.fifth || old.sixth != prev.sixth ||
							old.seventh != prev.seventh || old.eighth != prev.eighth ||
							old.ninth != prev.ninth
						) {
							val layoutNode = coordinator.node
							val layoutDelegate = layoutNode.layoutDelegate
							// Relayout and the placement notice happen only when readerCount is
							// above zero, and relayout also needs one of the placement read flags.
							if (layoutDelegate.readerCount > 0) {
								if (layoutDelegate.readInModifierPlacement || layoutDelegate.readInPlacement) layoutNode.requestRelayout(false)
								layoutDelegate.measureDelegate.onPlacementChanged()
							}
							// With an owner, the node is queued for on-positioned dispatch,
							// flagged, and a callback is requested; without one nothing is queued.
							val view = layoutNode.owner
							if (view != null) {
								view.measureAndLayoutDelegate.onPositionedDispatcher.layoutNodes.add(layoutNode)
								layoutNode.needsOnPositionedDispatch = true
								view.requestOnPositionedCallback(null)
							}
						}
					}
				}
				return Unit
			}

			10 -> {
				val nested = value as AttachedNode
				// The target is refreshed only while the node is attached.
				if (nested.isAttached()) nested.target.refresh()
				return Unit
			}

			11 -> {
				val scope = value as ConfigScope
				scope.startFlag = false
				scope.endFlag = false
				scope.readyFlag = true
				return Unit
			}

			12 -> {
				value as ConfigEntry
				return Unit
			}

			13 -> {
				val nested = value as OwnerScope
				// Returns the Boolean negation of nested.n().
				return !nested.n()
			}

			14 -> {
				val subject = value as LayoutNode
				// Cases 14 to 20 act only while isValidOwnerScope() is true; otherwise the node is
				// left untouched and Unit is returned.
				if (subject.isValidOwnerScope()) {
					subject.requestRelayout(
						false,
					)
				}
				return Unit
			}

			15 -> {
				val subject = value as LayoutNode
				if (subject.isValidOwnerScope()) {
					subject.requestRelayout(
						false,
					)
				}
				return Unit
			}

			16 -> {
				val subject = value as LayoutNode
				if (subject.isValidOwnerScope()) {
					subject.requestLookaheadRelayout(
						false,
					)
				}
				return Unit
			}

			17 -> {
				val subject = value as LayoutNode
				if (subject.isValidOwnerScope()) {
					subject.requestLookaheadRelayout(
						false,
					)
				}
				return Unit
			}

			18 -> {
				val subject = value as LayoutNode
				if (subject.isValidOwnerScope()) {
					LayoutNode.requestRemeasure(
						subject,
						false,
						3
					)
				}
				return Unit
			}

			19 -> {
				val subject = value as LayoutNode
				if (subject.isValidOwnerScope()) {
					LayoutNode.requestLookaheadRemeasure(
						subject,
						false,
						3
					)
				}
				return Unit
			}

			20 -> {
				val subject = value as LayoutNode
				if (subject.isValidOwnerScope()) {
					subject.invalidateSemantics()
				}
				return Unit
			}

			21 -> {
				value as NodeEntry
				return Unit
			}

			22 -> {
				val list = value as List<*>
				// The list needs at least two elements, an Int index then a Float offset, and the
				// whole list is also captured by ListLambda case 2.
				val index = list[0] as Int
				val offset = list[1] as Float
				return PositionState(index, offset, ListLambda(2, list))
			}

			23 -> {
				val ctx = value as InputPosition
				// snippet is invoked only here, so index 4 with a snippet giving "ab" yields
				// "position 4: 'ab'".
				return "position ${ctx.index}: '${(ctx.snippet as () -> String).invoke()}'"
			}

			24 -> {
				value as GraphicsLayerScope
				return Unit
			}

			25 -> {
				val view = value as HostView
				// update runs only while the view is attached to a window.
				if (view.isAttachedToWindow()) view.update()
				return Unit
			}

			26 -> {
				value as Context
				// The context is only type-checked, and the shared ContextFallback is returned.
				return ContextFallback
			}

			27 -> {
				val drawScope = value as KeyframeConfig
				// Over 1332 ms the value starts at 0 at time 0, eased by the default easing from
				// that keyframe, and reaches 290 at 666, half the duration.
				drawScope.durationMillis = 1332
				drawScope.at(0, 0f).easing = Easings.defaultEasing
				drawScope.at(666, 290f)
				return Unit
			}

			28 -> {
				val drawScope = value as KeyframeConfig
				drawScope.durationMillis = 1332
				// This timeline holds 0 until 666, then eases to 290 at durationMillis, which is
				// 1332 here.
				drawScope.at(666, 0f).easing = Easings.defaultEasing
				drawScope.at(drawScope.durationMillis, 290f)
				return Unit
			}

			else -> {
				value as EventEntry
				return Unit
			}
		}
	}

}

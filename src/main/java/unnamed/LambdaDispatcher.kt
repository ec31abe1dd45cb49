/*
 * A single one-argument function object whose behaviour is chosen by caseIndex. invoke casts the
 * captured object, and usually the argument, to the types one case expects and then runs that
 * case: event dispatch, observed drawing, name lookup, serial descriptor setup, closing or
 * cancelling, scroll consumption, SVG rendering, copying layer properties and similar actions.
 * Cases share no state except what they read or write on the captured object. An instance built
 * with the wrong pairing of index and captured type fails with a ClassCastException when invoked.
 */
package unnamed

import android.graphics.RectF
import android.view.InputEvent
import androidx.compose.ui.node.LayoutNode
import java.io.Closeable
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Stack
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * captured is the only object a case works on. caseIndex picks the branch in invoke, and any index
 * without its own branch falls through to the ValueConsumer case at the end.
 */
class LambdaDispatcher(
    val captured: Any?,
    val caseIndex: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Keeps only descriptor as captured and fixes the case to 15; storage, scope and module are
     * accepted and then dropped.
     */
    constructor(
        descriptor: ClassDescriptorRef?,
        storage: DescriptorStorage?,
        scope: DescriptorScope?,
        module: DescriptorModule?,
    ) : this(descriptor, 15)

    /**
     * Cases that only have side effects return Unit. Cases 0, 2, 8, 11, 12-style lookups, 17, 19,
     * 20, 21, 25, 26 and 27 return a computed value instead.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The event is always reported as handled with true, whatever the sink does with
                // it.
                val event = p1 as InputEvent
                (captured as InputEventSink).dispatch(event)
                return true
            }

            1 -> {
                val canvas = p1 as DrawCanvas
                val layer = captured as NodeLayer
                // If the layout node is detached, nothing is drawn and drawSkipped records that.
                // Otherwise the DeferredCall built from the layer and canvas is passed to the
                // owner's snapshot observer, keyed by the layer and ON_COMMIT.
                if (layer.layoutNode.isAttached()) {
                    NodeOwners.requireOwner(layer.layoutNode).snapshotObserver
                        .observeReads(layer, NodeLayer.ON_COMMIT, DeferredCall(12, layer, canvas))
                    layer.drawSkipped = false
                } else {
                    layer.drawSkipped = true
                }
                return Unit
            }

            2 -> {
                val name = p1 as QualifiedName
                val values = (captured as PackageStates).values
                // Keeps the entries for the name itself and for its direct parent.
                val matching = LinkedHashMap<Any?, Any?>()
                for (entry in values.entries) {
                    val key = entry.key
                    if (name != key) {
                        // A root name uses null as its parent here, so for a root only an exact
                        // key, or a null key, can match.
                        if ((if (name.isRoot()) null else name.parent()) != key) {
                            continue
                        }
                    }
                    matching[entry.key] = entry.value
                }
                // Picks the entry with the shortest remaining tail.
                var closest: Map.Entry<Any?, Any?>? = null
                if (matching.isNotEmpty()) {
                    val iterator = matching.entries.iterator()
                    closest = iterator.next()
                    var length = QualifiedNames.tail(closest.key as QualifiedName, name).asString().length
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val nextLength = QualifiedNames.tail(next.key as QualifiedName, name).asString().length
                        // Only a strictly shorter tail replaces the current pick, so on a tie the
                        // earlier entry in insertion order wins.
                        if (length > nextLength) {
                            closest = next
                            length = nextLength
                        }
                    }
                }
                // Returns null when no key matched.
                return closest?.value
            }

            3 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.annotations = (captured as SerializerInfo).classAnnotations
                return Unit
            }

            4 -> {
                // A null handle is allowed and is simply not closed.
                val handle = captured as Closeable?
                handle?.close()
                return Unit
            }

            5 -> {
                (captured as Job).cancel()
                return Unit
            }

            6 -> {
                // Every observer gets the same argument together with its own entry's tag, in the
                // group's iteration order.
                for (entry in (captured as ObserverGroup).entries) {
                    entry.observer.onValue(p1, entry.tag)
                }
                return Unit
            }

            7 -> {
                (captured as MutableCollection<Any?>).add(p1)
                return Unit
            }

            8 -> {
                // Consumes a scroll delta against the paged state. It returns the full request
                // when the target stays inside [0, maxScroll], and otherwise only the amount
                // actually consumed up to the bound.
                val floatValue = (p1 as Number).toFloat()
                val state = captured as PagedScrollState
                val position = state.scrollPosition
                val page = position.currentPage.current().toFloat()
                val pageOffset = position.pageOffset
                val pagePosition = pageOffset.current() + page
                val owner = position.owner
                // The current pixel scroll is (page index + fractional page offset) times the page
                // stride. For example, page 2 with offset 0.25 and stride 400 gives 900.
                val currentScroll = Rounding.toInt(pagePosition * owner.pageStride()).toFloat()
                // pendingScroll holds the sub-pixel remainder left by the previous call, so
                // fractional deltas build up instead of being lost.
                val absolute = currentScroll + floatValue + state.pendingScroll
                val newValue = absolute.coerceIn(0.0f, state.maxScroll)
                // withinBounds is false when clamping happened. For example, at 900 with maxScroll
                // 950, a delta of 100 consumes only 50 and 50 is returned.
                val withinBounds = absolute == newValue
                val consumed = newValue - currentScroll
                state.lastConsumed = consumed
                // The direction flag changes only on real movement, so a call clamped to zero
                // keeps the previous direction.
                if (Math.abs(consumed) != 0.0f) {
                    state.scrollingForward.setValue(consumed > 0.0f)
                }
                val consumedInt = Rounding.toInt(consumed)
                val result = state.layoutInfo.getValue() as PageLayoutResult
                // Layout offsets shift by the negated consumed pixels. A forward consumption of 31
                // moves every page offset by -31.
                val delta = -consumedInt
                val pageSizeWithSpacing = result.pageSize + result.spacing
                // Tries to shift the current layout instead of measuring it again.
                if (!result.remeasureNeeded) {
                    val pages = result.visiblePages
                    if (!pages.isEmpty() && result.firstPage != null) {
                        // The shortcut applies only when the first page's new offset stays inside
                        // one page-plus-spacing span, [0, pageSize + spacing).
                        val newFirstPageOffset = result.firstPageOffset - delta
                        if (newFirstPageOffset >= 0 && newFirstPageOffset < pageSizeWithSpacing) {
                            // If page size plus spacing is zero, the fraction change is 0 instead
                            // of a division by zero.
                            val fractionDelta = if (pageSizeWithSpacing != 0) {
                                delta.toFloat() / pageSizeWithSpacing
                            } else {
                                0.0f
                            }
                            val newFraction = result.offsetFraction - fractionDelta
                            // A current page must exist and the shifted fraction must stay
                            // strictly between -0.5 and 0.5. Otherwise the code falls back to the
                            // remeasure path below.
                            if (result.currentPage != null && !(newFraction >= 0.5f) && !(newFraction <= -0.5f)) {
                                val first = Lists.first(pages) as MeasuredPage
                                val last = Lists.last(pages) as MeasuredPage
                                val viewportEnd = result.viewportEnd
                                val viewportStart = result.viewportStart
                                // Checks that the first and last visible pages still reach past
                                // the viewport edges by more than the shift. For a negative delta,
                                // each page's far end (offset plus page size and spacing) is
                                // measured; for a positive delta, its start is measured.
                                val fitsViewport = if (delta < 0) {
                                    Math.min(
                                        first.offset + pageSizeWithSpacing - viewportStart,
                                        last.offset + pageSizeWithSpacing - viewportEnd
                                    ) > -delta
                                } else {
                                    Math.min(viewportStart - first.offset, viewportEnd - last.offset) > delta
                                }
                                if (fitsViewport) {
                                    result.offsetFraction -= fractionDelta
                                    result.firstPageOffset -= delta
                                    val size = pages.size
                                    // Every page and every placeable offset move by the same
                                    // delta, so the layout stays consistent without measuring
                                    // again.
                                    for (pageIndex in 0 until size) {
                                        val measuredPage = pages[pageIndex]
                                        measuredPage.offset += delta
                                        val offsets = measuredPage.placeableOffsets
                                        val length = offsets.size
                                        for (offsetIndex in 0 until length) {
                                            val vertical = measuredPage.isVertical
                                            // The offsets are read as pairs. A vertical layout
                                            // shifts the odd indices and a horizontal one shifts
                                            // the even indices, so for [a0, b0, a1, b1] a vertical
                                            // page shifts b0 and b1.
                                            if (vertical && offsetIndex % 2 == 1 || !vertical && offsetIndex % 2 == 0) {
                                                offsets[offsetIndex] += delta
                                            }
                                        }
                                    }
                                    // This path can raise canScrollBackward for a positive delta
                                    // but never clears it.
                                    if (!result.canScrollBackward && delta > 0) {
                                        result.canScrollBackward = true
                                    }
                                    // The shifted result is applied first, then placementTrigger
                                    // is written. The remainder is kept exactly as on the
                                    // remeasure path.
                                    state.applyMeasureResult(result, true)
                                    state.placementTrigger.setValue(Unit)
                                    state.pendingScroll = consumed - consumedInt
                                    return if (!withinBounds) consumed else floatValue
                                }
                            }
                        }
                    }
                }
                // Fallback path: the whole-pixel consumption is turned into a page fraction and
                // added to pageOffset. For example, 31 px with stride 400 adds 0.0775. A zero
                // stride adds nothing.
                val fractionChange = if (owner.pageStride() == 0) 0.0f else consumedInt.toFloat() / owner.pageStride()
                pageOffset.update(pageOffset.current() + fractionChange)
                // A remeasure is forced only when a remeasurement handle has been set.
                val remeasure = state.remeasurement.getValue() as RemeasureHandle?
                if (remeasure != null) {
                    (remeasure as LayoutNode).forceRemeasure()
                }
                // If consumed is 30.6 and Rounding.toInt gives 31, pendingScroll becomes -0.4 and
                // offsets the next delta.
                state.pendingScroll = consumed - consumedInt
                return if (!withinBounds) consumed else floatValue
            }

            9 -> {
                val floatValue = (p1 as Number).toFloat()
                (captured as ScrollTarget).connection.offset.update(floatValue)
                return Unit
            }

            10 -> {
                val scope = p1 as ImageDrawScope
                (captured as DrawingNode).draw(scope)
                return Unit
            }

            11 -> {
                val index = (p1 as Number).toInt()
                val descriptor = captured as GeneratedDescriptor
                // Formats one element as "name: serialName". For example, element id with serial
                // name kotlin.Int gives "id: kotlin.Int".
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptor(index).serialName()
            }

            12 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                // Builds a two-element layout: a string "type" and a "value" whose serial name
                // embeds the base class's simple name, such as Polymorphic<Shape>, with no child
                // descriptors. A null simple name is embedded as "null".
                builder.element("type", StringDescriptors.STRING)
                val info = captured as PolymorphicInfo
                builder.element(
                    "value",
                    Descriptors.build(
                        "kotlinx.serialization.Polymorphic<" + info.baseClass.simpleName + ">",
                        SerialKinds.VALUE,
                        arrayOf<SerialDescriptor>(),
                        BuilderActions.NONE
                    )
                )
                builder.annotations = info.annotations
                return Unit
            }

            13 -> {
                (captured as Continuation<Unit>).resumeWith(Result.success(Unit))
                return Unit
            }

            14 -> {
                val rating = p1 as String
                (captured as RatingScreen).ratingModel.selectedRating.update(rating)
                return Unit
            }

            15 -> {
                p1 as TypeRefiner
                val descriptor = captured as ClassDescriptorRef?
                val classId = if (descriptor == null) null else ClassIds.classIdOf(descriptor)
                return null
            }

            16 -> {
                (captured as BufferedSink).accept(p1)
                return Unit
            }

            17 -> {
                val method = p1 as Method
                var result = false
                // Accepts every non-synthetic method. For enum classes it also rejects values()
                // with no parameters and valueOf(String), so valueOf(int) on an enum would still
                // be accepted.
                if (!method.isSynthetic) {
                    if ((captured as ReflectClass).klass.isEnum) {
                        val name = method.name
                        // The generated enum accessors are skipped.
                        val isEnumAccessor = if (name == "values") {
                            method.parameterTypes.isEmpty()
                        } else if (name == "valueOf") {
                            Arrays.equals(method.parameterTypes, arrayOf<Class<*>>(String::class.java))
                        } else {
                            false
                        }
                        if (!isEnumAccessor) {
                            result = true
                        }
                    } else {
                        result = true
                    }
                }
                return result
            }

            18 -> {
                val scope = p1 as ImageDrawScope
                val size = scope.size()
                val painter = captured as SvgPainter
                val canvas = scope.drawContext().canvas()
                val drawer = painter.drawer
                val document = drawer.document
                // Each time root is read again it is checked for null, and a missing root always
                // ends with IllegalArgumentException.
                val root: SvgContainer? = document.root as SvgRoot?
                if (root == null) {
                    throw IllegalArgumentException("SVG document is empty")
                }
                val viewBox = root.viewBox
                // When the root has no view box, one is created from the document box at the
                // origin before sizing the root.
                if ((if (viewBox == null) null else RectF(viewBox.left, viewBox.top, viewBox.right(), viewBox.bottom())) == null) {
                    if ((document.root as SvgRoot?) == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    val documentWidth = document.documentBox().width
                    if ((document.root as SvgRoot?) == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    val documentHeight = document.documentBox().height
                    val sizedRoot: SvgContainer? = document.root as SvgRoot?
                    if (sizedRoot == null) {
                        throw IllegalArgumentException("SVG document is empty")
                    }
                    sizedRoot.viewBox = ViewBox(0.0f, 0.0f, documentWidth, documentHeight)
                }
                // The root's width and height are set from the draw scope's packed size, and its
                // aspect ratio mode is set to IGNORE.
                val width = PackedSize.width(size)
                val widthRoot = document.root as SvgRoot?
                if (widthRoot == null) {
                    throw IllegalArgumentException("SVG document is empty")
                }
                widthRoot.width = Length(width)
                val height = PackedSize.height(size)
                val heightRoot = document.root as SvgRoot?
                if (heightRoot == null) {
                    throw IllegalArgumentException("SVG document is empty")
                }
                heightRoot.height = Length(height)
                heightRoot.aspectRatio = AspectRatio.IGNORE
                // The render box uses the native canvas's own pixel width and height, not the
                // scope size.
                val nativeCanvas = CanvasInterop.nativeCanvas(canvas)
                val canvasWidth = nativeCanvas.width.toFloat()
                val canvasHeight = nativeCanvas.height.toFloat()
                val canvasBox = ViewBox(0.0f, 0.0f, canvasWidth, canvasHeight)
                val renderer = SvgRenderer()
                renderer.canvas = nativeCanvas
                renderer.dpi = 96.0f
                renderer.document = document
                val renderRoot = document.root as SvgRoot?
                if (renderRoot != null) {
                    val rootViewBox = renderRoot.viewBox
                    val rootAspectRatio = renderRoot.aspectRatio
                    // Renderer state is rebuilt on every draw. A fresh state gets the default
                    // styles, no viewport and preserveSpace false, and a copy is pushed onto a new
                    // state stack along with empty group and layer stacks.
                    renderer.state = RendererState()
                    renderer.stateStack = Stack()
                    renderer.applyStyle(renderer.state, Styles.defaults())
                    val state = renderer.state
                    state.viewPort = null
                    state.preserveSpace = false
                    renderer.stateStack.push(RendererState(state))
                    renderer.groupStack = Stack()
                    renderer.layerStack = Stack()
                    val preserveSpace = renderRoot.preserveSpace
                    // The root's preserveSpace setting replaces the default only when it is
                    // present.
                    if (preserveSpace != null) {
                        renderer.state.preserveSpace = preserveSpace
                    }
                    renderer.begin()
                    val box = ViewBox(canvasBox)
                    val rootWidth = renderRoot.width
                    // The root's width and height are resolved with the canvas box size as the
                    // reference value and overwrite that box's dimensions.
                    if (rootWidth != null) {
                        box.width = rootWidth.resolve(renderer, box.width)
                    }
                    val rootHeight = renderRoot.height
                    if (rootHeight != null) {
                        box.height = rootHeight.resolve(renderer, box.height)
                    }
                    // Rendering happens between begin and end, using the view box and aspect ratio
                    // read before the state reset.
                    renderer.render(renderRoot, box, rootViewBox, rootAspectRatio)
                    renderer.end()
                }
                return Unit
            }

            19 -> {
                val filter = (captured as FilterHolder).filter
                // With no filter set, every value passes.
                return if (filter != null) filter.test(p1) else true
            }

            20 -> {
                // The collection itself is rendered as "(this)" so that printing a collection that
                // contains itself does not recurse. A null element prints as "null".
                return if (p1 === (captured as Collection<*>)) "(this)" else p1.toString()
            }

            21 -> {
                // Same clamped consumption as case 8, but on one integer position. Only the whole
                // part is applied and the remainder stays in accumulator. For example, at 100 with
                // delta 2.7, if Rounding.toInt gives 3 the position becomes 103 and the
                // accumulator becomes -0.3.
                val floatValue = (p1 as Number).toFloat()
                val holder = captured as ScrollHolder
                val absolute = holder.position.current() + floatValue + holder.accumulator
                val newValue = absolute.coerceIn(0.0f, holder.maxValue.current().toFloat())
                val withinBounds = absolute == newValue
                val position = holder.position
                val consumed = newValue - position.current()
                val consumedInt = Rounding.toInt(consumed)
                position.update(position.current() + consumedInt)
                holder.accumulator = consumed - consumedInt
                return if (!withinBounds) consumed else floatValue
            }

            22 -> {
                val coordinates = p1 as Coordinates
                (captured as LayoutHost).holder.coordinates = coordinates
                return Unit
            }

            23 -> {
                PropertyWriters.write(p1 as PropertyReceiver, (captured as PropertyValue).value)
                return Unit
            }

            24 -> {
                (captured as DisposableHandle).dispose()
                return Unit
            }

            25 -> {
                val index = (p1 as Number).toInt()
                val descriptor = captured as PluginDescriptor
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }

            26 -> {
                val index = (p1 as Number).toInt()
                // Negative indices, and indices beyond the value given by ArrayIndexes.lastIndex,
                // return Variant.DEFAULT instead of indexing the array.
                if (index >= 0) {
                    val variants = captured as Array<Variant>
                    if (index <= ArrayIndexes.lastIndex(variants)) {
                        return variants[index]
                    }
                }
                return Variant.DEFAULT
            }

            27 -> {
                val function: CallableRef = p1 as FunctionRef
                // Takes the function's parameter at the captured parameter's own index and returns
                // that parameter's type.
                return (function.valueParameters()[(captured as ValueParameter).index] as ValueParameter).type
            }

            28 -> {
                val scope = p1 as LayerScope
                val node = captured as LayerModifierNode
                // Properties set through apply calls are handled by those methods. Rotation,
                // camera distance, clip and compositing strategy are assigned here, and each sets
                // its own changedFlags bit only when the value actually differs.
                scope.applyScaleX(node.scaleX)
                scope.applyScaleY(node.scaleY)
                scope.applyAlpha(node.alpha)
                scope.applyTranslationX(node.translationX)
                scope.applyTranslationY(node.translationY)
                scope.applyShadowElevation(node.shadowElevation)
                val rotationX = node.rotationX
                if (scope.rotationX != rotationX) {
                    scope.changedFlags = scope.changedFlags or 0x100
                    scope.rotationX = rotationX
                }

                val rotationY = node.rotationY
                if (scope.rotationY != rotationY) {
                    scope.changedFlags = scope.changedFlags or 0x200
                    scope.rotationY = rotationY
                }

                val rotationZ = node.rotationZ
                if (scope.rotationZ != rotationZ) {
                    scope.changedFlags = scope.changedFlags or 0x400
                    scope.rotationZ = rotationZ
                }

                val cameraDistance = node.cameraDistance
                if (scope.cameraDistance != cameraDistance) {
                    scope.changedFlags = scope.changedFlags or 0x800
                    scope.cameraDistance = cameraDistance
                }

                scope.applyTransformOrigin(node.transformOrigin)
                scope.applyShape(node.shape)
                val clip = node.clip
                if (scope.clip != clip) {
                    scope.changedFlags = scope.changedFlags or 0x4000
                    scope.clip = clip
                }

                scope.applyAmbientShadowColor(node.ambientShadowColor)
                scope.applySpotShadowColor(node.spotShadowColor)
                val strategy = node.compositingStrategy
                // The compositing strategy is compared with Strategies.isSame instead of !=, and a
                // mismatch sets bit 0x8000.
                if (!Strategies.isSame(scope.compositingStrategy, strategy)) {
                    scope.changedFlags = scope.changedFlags or 0x8000
                    scope.compositingStrategy = strategy
                }

                return Unit
            }

            else -> {
                // Any other case index: a StatefulValue argument is marked with state 4 before it
                // is handed to the consumer, and other values are passed through unchanged.
                if (p1 is StatefulValue) {
                    p1.markState(4)
                }
                (captured as ValueConsumer).accept(p1)
                return Unit
            }
        }
    }
}

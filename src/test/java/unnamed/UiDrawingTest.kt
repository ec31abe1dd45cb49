/*
 * Checks the drawing scope and the text-field tap and layout handlers against a recording canvas,
 * a real StaticLayout and Robolectric. The drawing tests build DrawingModifierNode chains by hand
 * and give each node a LayoutCoordinates with its own size and density. They run the chain through
 * the owner's shared scope and compare the recorded canvas calls. The selection tests share one
 * SelectionState over "hello world": its value callback fills values, init gives it a layout proxy
 * and coordinates, and handlers map offsets through shifted, so each expected offset is the
 * layout's offset plus one.
 */
package unnamed

import android.graphics.Paint
import android.text.StaticLayout
import android.text.TextPaint
import androidx.compose.ui.node.LayoutNode
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiDrawingTest {
    // Drawing (DensityDelegate, ShimmerDrawModifier), then text taps and selection (SelectionDragHandler).
    private class RecordingCanvas(val calls: ArrayList<String> = ArrayList()) : Canvas {
        override fun save() { calls.add("save") }
        override fun restore() { calls.add("restore") }
        override fun saveLayer(bounds: OffsetRange, paint: Paint) { calls.add("saveLayer $bounds") }
        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { calls.add("rect $left $top $right $bottom") }
        override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, radiusX: Float, radiusY: Float, paint: Paint) { calls.add("round $left $top $right $bottom $radiusX $radiusY") }
    }

    /**
     * Turns a plain lambda into a DrawingModifierNode by passing draw's DensityDelegate receiver
     * to it as the argument.
     */
    private fun drawNode(body: (DensityDelegate) -> Unit) = DrawingModifierNode(object : DrawingModifier {
        override fun DensityDelegate.draw() = body(this)
    })

    private val owner = Owner()
    /**
     * The owner makes this node attached; coordinators built on a node without one, as in the
     * shimmer test, cannot be mapped.
     */
    private val layoutNode = LayoutNode().also { it.owner = owner }

    private fun coordinator(width: Int, height: Int, density: Float) = LayoutCoordinates(layoutNode).apply {
        // Width goes in the high 32 bits and height in the low ones: 100 by 50 packs to (100 shl
        // 32) or 50. A negative height would sign-extend over the width bits.
        size = (width.toLong() shl 32) or height.toLong()
        this.density = density
    }

    @Test
    fun boxesMapTopLeftAndSizeToEdges() {
        val scope = DensityDelegate()
        val canvas = RecordingCanvas()
        scope.drawScope.drawParams.canvas = canvas
        // Top-left (10, 20) plus size (100, 50) gives the edges 10, 20, 110, 70. The round box
        // passes its radii 4 and 5 straight through.
        scope.drawRectBox(Brush(0), Offsets.pack(10f, 20f), Offsets.pack(100f, 50f), 1f, DrawStyle.Fill, null, 3)
        scope.drawRoundRectBox(Brush(0), Offsets.pack(10f, 20f), Offsets.pack(100f, 50f), Offsets.pack(4f, 5f), 1f, DrawStyle.Fill, null, 3)
        assertEquals(listOf("rect 10.0 20.0 110.0 70.0", "round 10.0 20.0 110.0 70.0 4.0 5.0"), canvas.calls)
    }

    @Test
    fun drawIntoCanvasPointsTheScopeAtTheNodeAndDrawContentReachesTheNextNode() {
        val scope = owner.sharedDrawScope
        val canvas = RecordingCanvas()
        val outer = coordinator(100, 50, 2f)
        val seen = ArrayList<String>()
        // The inner coordinator has density 3 and width 30, so seeing those values shows the scope
        // was repointed for the nested draw.
        val inner = drawNode { s ->
            seen.add("inner ${s.getDensity()} ${Sizes.width(s.getCurrentSize())}")
            canvas.calls.add("inner")
        }
        // At the outer density of 2, 8f converts to 16 pixels.
        val node = drawNode { s ->
            seen.add("outer ${s.getDensity()} ${s.toPxFromFloat(8f)}")
            s.drawContent()
            // The nested draw put back this node's canvas and density.
            assertSame(canvas, s.drawScope.drawParams.canvas)
            seen.add("after ${s.getDensity()}")
        }
        node.coordinator = outer
        node.child = inner
        inner.coordinator = coordinator(30, 10, 3f)
        val before = scope.drawScope.drawParams.canvas
        scope.drawIntoCanvas(canvas, Offsets.pack(100f, 50f), outer, node)
        assertEquals(listOf("outer 2.0 16.0", "inner 3.0 30.0", "after 2.0"), seen)
        // Each node level gets one save before it draws and one restore after, nested, with the
        // inner marker between them.
        assertEquals(listOf("save", "save", "inner", "restore", "restore"), canvas.calls)
        assertSame(before, scope.drawScope.drawParams.canvas)
    }

    @Test
    fun shimmerTakesRootBoundsAndSweepsOverTheContentInALayer() {
        val area = ShimmerArea(100f, 0f)
        val effect = ShimmerEffect({ 0.5f }, 0f, intArrayOf(0, -1, 0), null, 100f)
        val shimmer = ShimmerDrawModifier(area, effect)
        // Position (5, 6) plus size 200 by 40 should give root bounds of (5, 6, 205, 46).
        val coords = coordinator(200, 40, 1f).apply { position = Offsets.pack(5f, 6f) }
        shimmer.onGloballyPositioned(coords)
        assertEquals(OffsetRange(5f, 6f, 205f, 46f), area.bounds)
        // Detached coordinates cannot be mapped: the bounds fall back to empty.
        shimmer.onGloballyPositioned(LayoutCoordinates(LayoutNode()))
        assertEquals(OffsetRange.ZERO, area.bounds)
        shimmer.onGloballyPositioned(coords)

        val canvas = RecordingCanvas()
        val node = DrawingModifierNode(shimmer)
        node.coordinator = coords
        coords.head = node
        coords.next = coordinator(200, 40, 1f)
        owner.sharedDrawScope.drawIntoCanvas(canvas, Offsets.pack(200f, 40f), coords, node)
        // The layer covers the whole 200 by 40 node, and one full-size rect is drawn inside it
        // before both restores.
        assertEquals(listOf("save", "saveLayer ${OffsetRange(0f, 0f, 200f, 40f)}", "rect 0.0 0.0 200.0 40.0", "restore", "restore"), canvas.calls)
    }

    private val values = ArrayList<TextValue>()
    private val state = SelectionState(TextValue("hello world", TextRangeFactory.range(0, 0))) { values.add(it) }
    private val manager = FocusRequester(state)
    private val layout = StaticLayout.Builder.obtain("hello world", 0, 11, TextPaint(), 500).build()
    private val coords = coordinator(500, 100, 1f)
    /**
     * Maps each offset n to n + 1.
     */
    private val shifted = TextLayoutResult { it + 1 }
    private val actions = ArrayList<KeyboardAction>()
    private val service = TextInputService { actions.add(it) }
    private val sent = ArrayList<OffsetRange?>()
    /**
     * sent collects rects handed straight to the platform input and the inner bounds of each
     * cursor info the tracker sends.
     */
    private val session = InputSession(service, PlatformInput(CursorInfoTracker { sent.add(it.innerBounds) }) { sent.add(it) })

    init {
        state.layout = TextLayoutProxy(layout).apply { textCoordinates = coords; decorationCoordinates = coords }
        state.layoutCoordinates = coords
    }

    private fun tap(x: Float, y: Float, editable: Boolean = true, handler: SelectionDragHandler = SelectionDragHandler(state, {}, editable, manager, shifted)) =
        handler.invoke(PointerOffset(x, y))

    @Test
    fun tapWithoutFocusCallsBackAndWithFocusMovesTheCursor() {
        var calls = 0
        val handler = SelectionDragHandler(state, { calls++ }, true, manager, shifted)
        tap(20f, 5f, handler = handler)
        // Without focus, the tap only runs the callback and leaves the value unchanged.
        assertEquals(1, calls)
        assertTrue(values.isEmpty())

        state.focused = true
        tap(20f, 5f, handler = handler)
        // StaticLayout finds the line at y 5 and the offset at x 20, and the handler's mapping
        // then adds one.
        val mapped = layout.getOffsetForHorizontal(layout.getLineForVertical(5), 20f) + 1
        assertEquals(TextRangeFactory.range(mapped, mapped), values.single().selection)
        assertEquals(SelectionMode.Cursor, state.handleState())
    }

    @Test
    fun tapInSelectionModeDeselectsAndEmptyTextShowsNoCursorHandle() {
        state.focused = true
        state.handleStateHolder.setValue(SelectionMode.Selection)
        tap(20f, 5f)
        assertEquals(SelectionMode.None, state.handleState())

        state.valueHolder.value = TextValue("", 0L)
        tap(0f, 0f)
        assertEquals(SelectionMode.None, state.handleState())
    }

    @Test
    fun tapOnNonEditableTextShowsTheKeyboardOnlyWithASession() {
        state.focused = true
        state.keyboardController = DefaultKeyboardController(service)
        tap(1f, 1f, false)
        assertTrue(actions.isEmpty())
        service.currentSession.set(session)
        tap(1f, 1f, false)
        assertEquals(listOf(KeyboardAction.ShowKeyboard), actions)
    }

    @Test
    fun layoutUpdatePushesFocusedRectAndCursorInfoOnlyForTheCurrentSession() {
        state.focused = true
        state.inputSession = session
        session.platformInput.cursorInfoTracker.updateRequested = true
        // This handler serves layout updates: invoking it with coordinates stores them in the
        // layout proxy and reports rects for the current session.
        val handler = SelectionDragHandler(state, true, object : TextFieldScope {}, manager, state.valueHolder.value, shifted)
        handler.invoke(coords)
        // Another session is current: nothing is sent.
        assertTrue(sent.isEmpty())
        assertEquals(coords, state.layoutProxy()!!.textCoordinates)

        service.currentSession.set(session)
        state.handleStateHolder.setValue(SelectionMode.Selection)
        handler.invoke(coords)
        // The focused rect (cursor at mapped offset 1), then the cursor info's inner bounds.
        val x = layout.getPrimaryHorizontal(1)
        // The cursor rect is one pixel wide at offset 1's x and runs from 0 down to the first
        // line's bottom. The inner bounds span the full 500 by 100 coordinator.
        assertEquals(listOf(OffsetRange(x, 0f, x + 1f, layout.getLineBottom(0).toFloat()), OffsetRange(0f, 0f, 500f, 100f)), sent)
        assertTrue(state.showCursorHandle.getValue() as Boolean)
        assertFalse(session.platformInput.cursorInfoTracker.updateRequested)
    }
}

package unnamed

import android.text.StaticLayout
import android.text.TextPaint
import androidx.compose.ui.node.a
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiSelectionTest {
    private val values = ArrayList<TextValue>()
    private val state = SelectionState(TextValue("hello world", TextRangeFactory.range(0, 0))) { values.add(it) }
    private val manager = FocusRequester(state)
    private val layout = StaticLayout.Builder.obtain("hello world", 0, 11, TextPaint(), 500).build()
    private val coords = LayoutCoordinates(a().apply { t = Owner() }).apply { size = (500L shl 32) or 100L }
    private val shifted = TextLayoutResult { it + 1 }
    private val actions = ArrayList<KeyboardAction>()
    private val service = TextInputService { actions.add(it) }
    private val sent = ArrayList<OffsetRange?>()
    private val session = InputSession(service, PlatformInput(CursorInfoTracker { sent.add(it.innerBounds) }))

    init {
        state.layout = TextLayoutProxy(layout).apply { textCoordinates = coords; decorationCoordinates = coords }
        state.layoutCoordinates = coords
    }

    private fun tap(handler: SelectionDragHandler, x: Float, y: Float) = handler.invoke(PointerOffset(x, y))

    @Test
    fun tapWithoutFocusCallsBackAndWithFocusMovesTheCursor() {
        var calls = 0
        val handler = SelectionDragHandler(state, { calls++ }, true, manager, shifted)
        tap(handler, 20f, 5f)
        assertEquals(1, calls)
        assertTrue(values.isEmpty())

        state.focused = true
        tap(handler, 20f, 5f)
        val mapped = layout.getOffsetForHorizontal(layout.getLineForVertical(5), 20f) + 1
        assertEquals(TextRangeFactory.range(mapped, mapped), values.single().selection)
        assertEquals(SelectionMode.Cursor, state.handleState())
    }

    @Test
    fun tapInSelectionModeDeselectsAndEmptyTextShowsNoCursorHandle() {
        state.focused = true
        state.handleStateHolder.setValue(SelectionMode.Selection)
        tap(SelectionDragHandler(state, {}, true, manager, shifted), 20f, 5f)
        assertEquals(SelectionMode.None, state.handleState())

        state.valueHolder.value = TextValue("", 0L)
        tap(SelectionDragHandler(state, {}, true, manager, shifted), 0f, 0f)
        assertEquals(SelectionMode.None, state.handleState())
    }

    @Test
    fun tapOnNonEditableTextShowsTheKeyboardOnlyWithASession() {
        state.focused = true
        state.keyboardController = DefaultKeyboardController(service)
        tap(SelectionDragHandler(state, {}, false, manager, shifted), 1f, 1f)
        assertTrue(actions.isEmpty())
        service.currentSession.set(session)
        tap(SelectionDragHandler(state, {}, false, manager, shifted), 1f, 1f)
        assertEquals(listOf(KeyboardAction.ShowKeyboard), actions)
    }

    @Test
    fun layoutUpdatePushesCursorInfoOnlyForTheCurrentSession() {
        state.focused = true
        state.inputSession = session
        session.platformInput.cursorInfoTracker.updateRequested = true
        val handler = SelectionDragHandler(state, true, object : TextFieldScope {}, manager, state.valueHolder.value, shifted)
        handler.invoke(coords)
        // Another session is current: nothing is sent.
        assertTrue(sent.isEmpty())
        assertEquals(coords, state.layoutProxy()!!.textCoordinates)

        service.currentSession.set(session)
        state.handleStateHolder.setValue(SelectionMode.Selection)
        handler.invoke(coords)
        assertEquals(listOf(OffsetRange(0f, 0f, 500f, 100f)), sent)
        assertTrue(state.showCursorHandle.getValue() as Boolean)
        assertFalse(session.platformInput.cursorInfoTracker.updateRequested)
    }
}

package unnamed

import android.text.Layout
import androidx.compose.runtime.mutableStateOf
import java.util.concurrent.atomic.AtomicReference

// A text field's selection state (Compose's LegacyTextFieldState and selection manager) and the
// input session it talks to the keyboard through. Text ranges are packed start high, end low.

enum class SelectionMode { None, Selection, Cursor }

class TextValue(val text: String, val selection: Long) {
    val start: Int get() = (selection shr 32).toInt()
    val end: Int get() = selection.toInt()

    companion object {
        /** A copy; mask bit 1 keeps the text, bit 2 the selection (bit 4, the composition, is not kept). */
        fun copyOf(value: TextValue, text: String?, selection: Long, mask: Int): TextValue =
            TextValue(if (mask and 1 != 0) value.text else text!!, if (mask and 2 != 0) value.selection else selection)
    }
}

/** Maps an offset in the shown (transformed) text back to the original text. */
fun interface TextLayoutResult {
    fun mapOffset(offset: Int): Int
}

fun interface Callback {
    fun call()
}

/** The scope a text field's decoration box runs in. */
interface TextFieldScope

/** The laid-out text and the coordinates of the inner field and of its decoration box. */
class TextLayoutProxy(val layoutResult: Layout) {
    var textCoordinates: LayoutCoordinates? = null
    var decorationCoordinates: LayoutCoordinates? = null

    /** The text offset under [position]; with [coerceInVisibleBounds] positions outside snap to the edge. */
    fun offsetForPosition(position: Long, coerceInVisibleBounds: Boolean): Int {
        var x = Offsets.x(position)
        var y = Offsets.y(position)
        if (coerceInVisibleBounds) {
            x = x.coerceIn(0f, layoutResult.width.toFloat())
            y = y.coerceIn(0f, layoutResult.height.toFloat())
        }
        return layoutResult.getOffsetForHorizontal(layoutResult.getLineForVertical(y.toInt()), x)
    }
}

class SelectionState(initial: TextValue, val onValueChange: (TextValue) -> Unit) {
    class TextDelegate(val annotatedText: TextValue)

    var layoutCoordinates: LayoutCoordinates? = null
    var layout: TextLayoutProxy? = null
    var focused = false
    var inputSession: InputSession? = null
    var keyboardController: Any? = null
    val valueHolder = mutableStateOf(initial)
    val textDelegate: TextDelegate get() = TextDelegate(valueHolder.value)
    val handleStateHolder = StateFactory.mutableStateWithDefaultPolicy(SelectionMode.None)
    val showFloatingToolbar = StateFactory.mutableStateWithDefaultPolicy(false)
    val showSelectionHandleStart = StateFactory.mutableStateWithDefaultPolicy(false)
    val showSelectionHandleEnd = StateFactory.mutableStateWithDefaultPolicy(false)
    val showCursorHandle = StateFactory.mutableStateWithDefaultPolicy(false)

    fun layoutProxy(): TextLayoutProxy? = layout
    fun handleState(): SelectionMode = handleStateHolder.getValue() as SelectionMode
    fun hasFocus(): Boolean = focused
}

/** The selection's toolbar and deselection (Compose's TextFieldSelectionManager). */
class FocusRequester(val state: SelectionState) {
    var toolbarShown = false
        private set

    fun showToolbar() { toolbarShown = true }

    fun hideToolbar() { toolbarShown = false }

    /** Collapses the selection where [position] falls and leaves selection mode. */
    fun deselect(position: PointerOffset) {
        val offset = state.layoutProxy()?.offsetForPosition(position.packed, true) ?: return
        state.onValueChange(TextValue.copyOf(state.valueHolder.value, null, TextRangeFactory.range(offset, offset), 5))
        state.handleStateHolder.setValue(SelectionMode.None)
    }
}

object FlowFactory {
    /** Whether the start or end handle's point lies inside the inner text field. */
    fun isHandleVisible(manager: FocusRequester, isStart: Boolean): Boolean {
        val state = manager.state
        val layout = state.layoutProxy()?.layoutResult ?: return false
        val coordinates = state.layoutCoordinates ?: return false
        val value = state.valueHolder.value
        val offset = (if (isStart) value.start else value.end).coerceIn(0, value.text.length)
        val x = layout.getPrimaryHorizontal(offset)
        val y = layout.getLineBottom(layout.getLineForOffset(offset)).toFloat()
        return x >= 0f && y >= 0f && x <= (coordinates.size shr 32).toInt() && y <= coordinates.size.toInt()
    }
}

object BooleanHolder {
    fun isCollapsed(selection: Long): Boolean = (selection shr 32).toInt() == selection.toInt()
}

object TextRangeHelper {
    fun rootBoundsOf(coordinates: LayoutCoordinates): OffsetRange {
        val at = coordinates.localToRoot(PointerOffset.ZERO)
        return OffsetRange(at.x, at.y, at.x + (coordinates.size shr 32).toInt(), at.y + coordinates.size.toInt())
    }
}

/** Fills a matrix with the inner field's transform to the root. */
class OffsetMapping(val coordinates: LayoutCoordinates, val caseIndex: Int) : (FloatArray) -> Unit {
    override fun invoke(matrix: FloatArray) {
        val at = coordinates.localToRoot(PointerOffset.ZERO)
        MatrixUtils.reset(matrix)
        MatrixUtils.translate(matrix, at.x, at.y, 0f)
    }
}

enum class KeyboardAction { ShowKeyboard }

fun interface KeyboardPlatform {
    fun perform(action: KeyboardAction)
}

class TextInputService(val platformService: KeyboardPlatform) {
    val currentSession = AtomicReference<InputSession?>(null)
}

class DefaultKeyboardController(val inputService: TextInputService)

/** What the keyboard is told about the cursor, sent through [send] under [lock]. */
class CursorInfoTracker(private val send: (CursorInfoTracker) -> Unit) {
    val lock = Any()
    var textValue: TextValue? = null
    var textLayoutResult: TextLayoutResult? = null
    var layoutSnapshot: Layout? = null
    var offsetMapping: ((FloatArray) -> Unit)? = null
    var innerBounds: OffsetRange? = null
    var decorationBounds: OffsetRange? = null
    var updateRequested = false
    var monitorEnabled = false

    fun sendUpdate() {
        send(this)
        updateRequested = false
    }
}

/** The platform side of a session: the cursor info tracker and where the focused rect goes (the host view). */
class PlatformInput(val cursorInfoTracker: CursorInfoTracker, val notifyFocusedRect: (OffsetRange) -> Unit)

class InputSession(val inputService: TextInputService, val platformInput: PlatformInput)

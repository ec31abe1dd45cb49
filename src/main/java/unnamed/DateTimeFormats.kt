@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.alternativeParsing
import kotlinx.datetime.format.optional

// The ISO date and time formats that ConfigLambdas 18 to 29 build with kotlinx-datetime.

object DateFormats {
    /** 2024-03-05 (ConfigLambdas 18). */
    val isoDate = lazy { LocalDate.Format { ConfigLambdas.isoDateBuilder(this) } }
}

object TimeFormats {
    /** hh:mm, then optionally :ss and a .fraction (ConfigLambdas 29). */
    val isoTime = lazy { LocalTime.Format { ConfigLambdas.isoTimeBuilder(this) } }
}

/** The builders' extension calls; the ConfigLambdas passed in all return Unit. */
object BuildHelper {
    /**
     * Tells the current session's platform the cursor line's rect in root coordinates, which the
     * keyboard should keep clear (Compose's notifyFocusedRect); nothing without a layout, focus or
     * a current session.
     */
    fun updateState(state: SelectionState, value: TextValue, mapping: TextLayoutResult) {
        val layout = state.layoutProxy()?.layoutResult ?: return
        val coordinates = state.layoutCoordinates ?: return
        val session = state.inputSession ?: return
        if (!state.hasFocus() || session.inputService.currentSession.get() != session) return
        val offset = mapping.mapOffset(maxOf(value.start, value.end))
        val line = layout.getLineForOffset(offset)
        val top = layout.getLineTop(line)
        val at = coordinates.localToRoot(PointerOffset(layout.getPrimaryHorizontal(offset), top.toFloat()))
        session.platformInput.notifyFocusedRect(OffsetRange(at.x, at.y, at.x + 1f, at.y + layout.getLineBottom(line) - top))
    }

    fun <T : DateTimeFormatBuilder> alternatives(builder: T, others: Array<Function1<Any?, Any?>>, primary: Function1<Any?, Any?>) =
        builder.alternativeParsing(*(others as Array<T.() -> Unit>), primaryFormat = primary as T.() -> Unit)

    fun <T : DateTimeFormatBuilder> optional(builder: T, ifZero: String, format: Function1<Any?, Any?>) =
        builder.optional(ifZero, format as T.() -> Unit)
}

object SharedUtils {
    /** A name with its kind, as "kind:name". */
    fun taggedName(name: String, tag: String) = "$tag:$name"
}

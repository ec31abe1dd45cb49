@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.alternativeParsing
import kotlinx.datetime.format.char
import kotlinx.datetime.format.optional

// kotlinx-datetime's format builders under the names ConfigLambdas 18 to 29 use.

typealias DateFieldsBuilder = DateTimeFormatBuilder.WithDate
typealias TimeFieldsBuilder = DateTimeFormatBuilder.WithTime
typealias DateTimeFieldsBuilder = DateTimeFormatBuilder.WithDateTime
typealias PaddingMode = kotlinx.datetime.format.Padding
typealias DateFormatValue = DateTimeFormat<LocalDate>
typealias ButtonWrapper = DateTimeFormat<LocalTime>

object DateFormats {
    /** 2024-03-05 (ConfigLambdas 18). */
    val isoDate = lazy { LocalDate.Format { ConfigLambdas.timeBuilderA(this) } }
}

object TimeFormats {
    /** hh:mm, then optionally :ss and a .fraction (ConfigLambdas 29). */
    val isoTime = lazy { LocalTime.Format { ConfigLambdas.defaultBuilder(this) } }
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

    fun appendChar(builder: DateTimeFormatBuilder, value: Char) = builder.char(value)

    fun <T : DateTimeFormatBuilder> alternatives(builder: T, others: Array<Function1<Any?, Any?>>, primary: Function1<Any?, Any?>) =
        builder.alternativeParsing(*(others as Array<T.() -> Unit>), primaryFormat = primary as T.() -> Unit)

    fun <T : DateTimeFormatBuilder> optional(builder: T, ifZero: String, format: Function1<Any?, Any?>) =
        builder.optional(ifZero, format as T.() -> Unit)
}

object SharedUtils {
    fun appendHour(builder: TimeFieldsBuilder) = builder.hour()

    fun appendMinute(builder: TimeFieldsBuilder) = builder.minute()

    fun appendSecond(builder: TimeFieldsBuilder) = builder.second()

    /** A name with its kind, as "kind:name". */
    fun taggedName(name: String, tag: String) = "$tag:$name"
}

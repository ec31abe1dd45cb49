package unnamed

import kotlin.reflect.KClass
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

// The password restore sheet's events and what its handler sends back.

interface UiEvent

class SetEmailEvent(val email: String) : UiEvent

/** The failure [error] of the handled event; [kind] is the number the handler tags it with. */
class FailureEvent(val kind: Int, val error: Throwable)

/** Marks [event] handled; everything the handler emitted for it comes before. */
class EventEnvelope(val event: UiEvent, val kind: Int)

/** Handles the events of [eventClass]; what it emits is read from [effects] in order. */
abstract class EventHandlerBase(val name: String, val eventClass: KClass<out UiEvent>) {
    private val channel = Channel<Any>(Channel.UNLIMITED)
    val effects: Flow<Any> = channel.receiveAsFlow()

    abstract suspend fun handle(event: UiEvent)

    protected suspend fun emit(effect: Any) = channel.send(effect)
}

enum class SheetCommand { hide }

/** What the restore handler closes the sheet through; the app's BottomSheetUseCase implements it. */
interface BottomSheetController {
    fun send(command: SheetCommand)
}

/** A failed result in the untyped form a call returning Any? gives. */
class ResultFailure(@JvmField val exception: Throwable)

/** A boxed result: [value] is the success value or a [ResultFailure]. */
class ResultWrapper(val value: Any?) {
    companion object {
        fun exceptionOf(result: Any?): Throwable? = (result as? ResultFailure)?.exception
    }
}

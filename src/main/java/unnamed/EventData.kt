package unnamed

// Observable values the socket models publish (SocketCloseState).

/** A value that observers get on every change. */
open class EventData<T> {
    private val observers = mutableListOf<(T) -> Unit>()

    var value: T? = null
        private set

    fun observe(observer: (T) -> Unit) {
        observers += observer
    }

    protected fun publish(newValue: T) {
        value = newValue
        observers.toList().forEach { it(newValue) }
    }
}

class MutableEventData<T> : EventData<T>() {
    fun post(newValue: T) = publish(newValue)
}

object EventDataTransforms {
    /** Data that follows [source], each value passed through [transform]. */
    fun <T, R> map(source: EventData<T>, transform: (T) -> R): EventData<R> =
        MutableEventData<R>().also { target -> source.observe { target.post(transform(it)) } }
}

/** A model whose fields are observable data. */
abstract class ObservableModel

data class SocketCloseEvent(val code: Int, val reason: String)

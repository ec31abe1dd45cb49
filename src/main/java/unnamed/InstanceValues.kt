package unnamed

import java.lang.reflect.Field
import java.util.function.Supplier

// What the InstanceFactory ids make or read.

/** The default view state holder (InstanceFactory 0). */
class ViewStateHolder

/** The local cache (InstanceFactory 1). */
class LocalStore

/** InputMethodManager's hidden fields, made accessible, for clearing a leaked served view. */
class InputMethodFieldAccessor(val hField: Field, val servedViewField: Field, val nextServedViewField: Field)

/** The fields were not found. */
object NoFieldAccessor

/** A sink that drops what it is given. */
object NoOpSink

object ResultBuilder

object ChatStateA

object ChatStateB

object ChatStateC

object ChatStateD

/** The SDK's process-wide instance: its component graph and lifecycle observer. */
object SdkInstance {
    private val session = SdkSession()
    private val component = ComponentHolder { session }

    val lifecycleObserver = LifecycleObserver()

    fun component(): ComponentHolder = component

    /** Follows the app's lifecycle once [register] registers it. */
    class LifecycleObserver {
        @Volatile
        var registered = false

        fun register() {
            registered = true
        }
    }
}

class ComponentHolder(val sessionProvider: Supplier<SdkSession>)

class SdkSession {
    @Volatile
    var started = false

    fun start() {
        started = true
    }
}


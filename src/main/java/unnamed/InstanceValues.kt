@file:OptIn(KoinInternalApi::class)

package unnamed

import java.lang.reflect.Field
import java.util.function.Supplier
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.registry.ScopeRegistry
import org.koin.mp.KoinPlatformTools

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

    fun component(): Any = component

    /** Follows the app's lifecycle once [a] registers it. */
    class LifecycleObserver {
        @Volatile
        var registered = false

        fun a() {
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

typealias LogLevel = org.koin.core.logger.Level

object KoinDefaults {
    val context get() = KoinPlatformTools.defaultContext()
}

object KoinHolder {
    /** The started global Koin, or null. */
    val koin: Koin? get() = GlobalContext.getOrNull()
}

/** Koin's logger, scope registry and root scope under their shrunk names. */
val Koin.c get() = logger
val Koin.a get() = scopeRegistry
val ScopeRegistry.d get() = rootScope

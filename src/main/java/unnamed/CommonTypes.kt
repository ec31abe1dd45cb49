package unnamed

import kotlin.reflect.KClass
import org.koin.core.context.GlobalContext as KoinContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

// What CommonUtils' helpers take: Koin lookups and small callbacks.

typealias Payload = Any
typealias Token = Any
typealias MapValue = Any
typealias Request = Any
typealias Factory = () -> Any

/** Looks up [clazz] under [qualifier]; [parameters] gives the definition's ParametersHolder. */
fun Scope.resolve(clazz: KClass<*>, qualifier: Qualifier, parameters: () -> Any?): Any? =
    get(clazz, qualifier) { parameters() as ParametersHolder }

object GlobalContext {
    /** The root scope of the started Koin application. */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun resolverFor(composer: Composer): Scope = KoinContext.get().scopeRegistry.rootScope
}

object MapFactory {
    fun of(pair: Pair<String, MapValue>): Map<String, MapValue> = mapOf(pair)
}

fun interface FlagStore {
    fun getFlag(index: Int): Boolean?
}

fun interface TimeSource {
    fun threshold(): Long
}

enum class Target { Main }

fun interface Fetcher {
    fun fetch(target: Target, request: Request): Any?
}

/** Two float values reset together. */
class StateHolder {
    class Values {
        val primary = FloatState(0f)
        val secondary = FloatState(0f)
    }

    val values = Values()
}

fun interface Invoker {
    fun invoke(owner: Owner, composer: Composer, changed: Int)
}

enum class MeasureDirection { Ltr, Rtl }

/** Insets-like edges measured against a density (and a direction for the horizontal ones). */
interface EdgeMeasure {
    fun MinimumWidth(intrinsicMeasurable: MeasureDensity): Int
    fun MinimumHeight(intrinsicMeasurable: MeasureDensity, width: MeasureDirection): Int
    fun MaximumWidth(intrinsicMeasurable: MeasureDensity): Int
    fun MaximumHeight(intrinsicMeasurable: MeasureDensity, width: MeasureDirection): Int
}

package unnamed

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.binds

// Koin and Android names under the names the definition lambdas use.

typealias KoinAware = org.koin.core.component.KoinComponent
typealias JsonObjectBuilder = org.json.JSONObject

/** The scope handed to ServiceDefinitionFactory; a lookup Koin can't satisfy gives null. */
class DependencyScope(private val scope: Scope) {
    fun get(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any? =
        scope.getOrNull<Any>(clazz, qualifier, parameters)
}

fun ModuleFactoryWrapper<*>.bind(type: KClass<*>): ModuleFactoryWrapper<*> = binds(arrayOf(type))

fun ModuleFactoryWrapper<*>.bindAll(vararg types: KClass<*>): ModuleFactoryWrapper<*> = binds(arrayOf(*types))

package unnamed

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.binds

// The Koin scope and definition helpers the definition lambdas use.

/** The scope handed to ServiceDefinitionFactory; a lookup Koin can't satisfy gives null. */
class DependencyScope(private val scope: Scope) {
    fun get(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any? =
        scope.getOrNull<Any>(clazz, qualifier, parameters)
}

fun ModuleFactoryWrapper<*>.bind(type: KClass<*>): ModuleFactoryWrapper<*> = binds(arrayOf(type))

fun ModuleFactoryWrapper<*>.bindAll(vararg types: KClass<*>): ModuleFactoryWrapper<*> = binds(arrayOf(*types))

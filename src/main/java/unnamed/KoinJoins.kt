/*
 * Gives the app's own names to Koin types and members through typealiases, thin delegating objects
 * and extension properties, and adds no state of its own. The file-level opt-in and the
 * INVISIBLE_MEMBER suppression let it reach library members such as _createdAtStart and
 * secondaryTypes; without them those accessors would not compile.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.dsl.onOptions
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.registry.ScopeRegistry

// The app's names for Koin (koin-core 4.1) types and members, joined to the library's own.

typealias KoinModule = org.koin.core.module.Module
typealias BeanRegistration<T> = org.koin.core.instance.SingleInstanceFactory<T>
typealias FactoryWrapper<T> = org.koin.core.instance.FactoryInstanceFactory<T>
typealias ModuleFactoryWrapper<T> = org.koin.core.definition.KoinDefinition<T>
typealias InstanceKind = org.koin.core.definition.Kind

/** The module blocks pass the constructor's default-argument mask as a second argument. */
@Suppress("UNUSED_PARAMETER")
fun <T> FactoryWrapper(definition: BeanDefinition<T>, mask: Int): FactoryWrapper<T> = FactoryWrapper(definition)

object RootScope {
    val rootScopeQualifier: StringQualifier get() = ScopeRegistry.rootScopeQualifier
    // Both properties read the same registry qualifier.
    val rootQualifier: StringQualifier get() = rootScopeQualifier
}

object ModuleBuilder {
    /**
     * Adapts a plain function to Koin's receiver lambda by passing the module being built as the
     * argument; the function's result is discarded.
     */
    fun module(declaration: (KoinModule) -> Any?): KoinModule = org.koin.dsl.module { declaration(this) }
}

object DefinitionOptions {
    /**
     * The star-projected definition is cast to Any? so that the generic onOptions can be called on
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    fun onOptions(definition: ModuleFactoryWrapper<*>, options: (BeanDefinition<*>) -> Any?): ModuleFactoryWrapper<*> =
        (definition as ModuleFactoryWrapper<Any?>).onOptions { options(this) }
}

object IndexKeys {
    /**
     * Builds the string key that Koin indexes a definition by, from its type, qualifier and scope.
     */
    fun indexKey(type: KClass<*>, qualifier: Qualifier?, scopeQualifier: Qualifier): String =
        org.koin.core.definition.indexKey(type, qualifier, scopeQualifier)
}

fun KoinModule.declare(factory: InstanceFactory<*>) = indexPrimaryType(factory)

fun KoinModule.register(factory: BeanRegistration<*>) = prepareForCreationAtStart(factory)

fun KoinModule.include(module: KoinModule) = includes(module)

val KoinModule.createdAtStart: Boolean get() = _createdAtStart

/**
 * Setting types replaces the whole secondaryTypes list rather than adding to it.
 */
var BeanDefinition<*>.types: List<KClass<*>>
    get() = secondaryTypes
    set(value) {
        secondaryTypes = value
    }

var BeanDefinition<*>.createdAtStart: Boolean
    get() = _createdAtStart
    set(value) {
        _createdAtStart = value
    }

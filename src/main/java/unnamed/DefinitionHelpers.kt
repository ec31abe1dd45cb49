package unnamed

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue
import org.koin.dsl.binds

/** The empty secondary-type list every ModuleBlock definition starts from. */
object EmptyList {
    @JvmField val INSTANCE: List<KClass<*>> = emptyList()
}

/** Adds types a definition answers to, as Koin's bind/binds do. */
object BindingHelper {
    fun bind(definition: ModuleFactoryWrapper<*>, type: KClass<*>): ModuleFactoryWrapper<*> = definition.binds(arrayOf(type))

    fun bindAll(definition: ModuleFactoryWrapper<*>, types: Array<KClass<*>>): ModuleFactoryWrapper<*> = definition.binds(types)
}

object ListFilters {
    /** A new list of [types] followed by [element]; the given list is left as it was. */
    @Suppress("UNCHECKED_CAST")
    fun withElement(types: Collection<*>, element: KClass<*>): List<KClass<*>> = (types as Collection<KClass<*>>) + element
}

/** Index keys of the definitions ModuleBlock records, by declared class. */
object DefinitionIndex {
    @JvmField val entries = HashMap<KClass<*>, String>()
}

/** The qualifier ModuleBlock(20) gives NotificationDispatcherImpl. */
class ScopedQualifier private constructor() : Qualifier {
    override val value: QualifierValue = "ScopedQualifier"

    override fun toString() = value

    companion object {
        @JvmField val INSTANCE = ScopedQualifier()
    }
}

package unnamed

// kotlin-reflect's properties: a property of a class, written through its lazily built setter.

/** The class that declares the properties. */
class DeclarationContainer(val jClass: Class<*>)

/** A declared property: its name and JVM signature. */
class PropertyDeclaration(val name: String, val signature: String)

open class PropertyImpl<T, V>(
    val container: DeclarationContainer,
    val name: String,
    val signature: String,
    val boundReceiver: Any?,
) {
    constructor(container: DeclarationContainer, descriptor: PropertyDeclaration) :
        this(container, descriptor.name, descriptor.signature, null)

    /** Stores [value] in the backing field of [receiver], or of the bound receiver when there is one. */
    fun write(receiver: Any?, value: Any?) {
        val field = container.jClass.getDeclaredField(name)
        field.isAccessible = true
        field.set(boundReceiver ?: receiver, value)
    }
}

interface PropertySetter<T, V> {
    fun call(t: T, v: V)
}

interface MutableProperty<T, V> {
    val setter: PropertySetter<T, V>

    fun set(t: T, v: V) = setter.call(t, v)
}

open class SetterImpl<T, V>(private val property: PropertyImpl<T, V>) : PropertySetter<T, V> {
    override fun call(t: T, v: V) = property.write(t, v)
}

open class DeserializedMutablePropertyDescriptor : PropertyImpl<Any?, Any?> {
    constructor(container: DeclarationContainer, name: String, signature: String) : super(container, name, signature, null)

    constructor(container: DeclarationContainer, descriptor: PropertyDeclaration) : super(container, descriptor)
}

class PropertySetterImpl(descriptor: DeserializedMutablePropertyDescriptor) : SetterImpl<Any?, Any?>(descriptor)

/** A value made by [initializer] on the first call and returned by every call after. */
class LazyValue<T>(initializer: () -> T) {
    private val value by lazy(initializer)

    operator fun invoke(): T = value
}

/** The reflection lambdas by [variant]; 21 builds [owner]'s setter. */
class ReflectLambda<R>(private val owner: Any, private val variant: Int) : () -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): R = when (variant) {
        21 -> SetterImpl(owner as PropertyImpl<Any?, Any?>) as R
        else -> throw IllegalArgumentException("No reflection lambda $variant")
    }
}

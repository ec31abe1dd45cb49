/*
 * A mutable property that builds its setter lazily from ReflectLambda case 21 on first access and
 * forwards set(t, v) to that setter's call. Both constructors create the same lazy setter once the
 * superclass is initialised.
 */
package unnamed

public class MutablePropertyImpl<T, V> : PropertyImpl<T, V>, MutableProperty<T, V> {
    val setterLazy: LazyValue<SetterImpl<T, V>>

    override fun set(t: T, v: V) {
        setter.call(t, v)
    }

    override val setter: PropertySetter<T, V>
        get() {
            return setterLazy.invoke()
        }

    constructor(container: DeclarationContainer, name: String, signature: String, boundReceiver: Any?) : super(container, name, signature, boundReceiver) {
        setterLazy = LazyValue(ReflectLambda(this, 21))
    }

    constructor(container: DeclarationContainer, descriptor: PropertyDeclaration) : super(container, descriptor) {
        setterLazy = LazyValue(ReflectLambda(this, 21))
    }
}

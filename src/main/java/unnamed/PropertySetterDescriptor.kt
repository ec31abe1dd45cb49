package unnamed

/**
 * A mutable property whose setter is created lazily on first access.
 */
class PropertySetterDescriptor : DeserializedMutablePropertyDescriptor, MutableProperty<Any?, Any?> {

  /**
   * The setter is bound to this descriptor; it is built on first read and reused afterwards.
   */
  val setterLazy = LazyValue { PropertySetterImpl(this) }

  override val setter: PropertySetter<Any?, Any?> get() = setterLazy()

    constructor(container: DeclarationContainer, name: String, signature: String) :
            super(container, name, signature)

    constructor(container: DeclarationContainer, descriptor: PropertyDeclaration) :
            super(container, descriptor)
}

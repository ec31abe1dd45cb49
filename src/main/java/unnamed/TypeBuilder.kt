/*
 * Base for builders that turn a TypeModel into a BuiltType. By default an instance is not raw or
 * flexible and passes annotations and top-level types through unchanged.
 */
package unnamed

abstract class TypeBuilder {

    abstract fun buildType(type: TypeModel): BuiltType

    // True only for instances of the shared default builder type
    open fun isDefault(): Boolean = this is DefaultTypeBuilder

    open fun isRawType(): Boolean = false

    open fun isFlexible(): Boolean = false

    fun toDefaultType(): DefaultType {
        return DefaultType.create(this)
    }

    open fun filterAnnotations(annotations: Annotations): Annotations = annotations

    open fun refineTopLevelType(topLevelType: TypeModel, position: TypePosition): TypeModel = topLevelType

    companion object {
        /**
         * A single shared default builder, exposed to Java as a static field.
         */
        @JvmField
        val DEFAULT = DefaultTypeBuilder()
    }
}

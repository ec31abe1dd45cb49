package unnamed

// What TypeBuilder builds from and into.

interface TypeModel

interface Annotations

interface TypePosition

/** A type built from [model]. */
data class BuiltType(val model: TypeModel)

/** The shared default builder: it builds each model as it is. */
class DefaultTypeBuilder : TypeBuilder() {
    override fun buildType(type: TypeModel): BuiltType = BuiltType(type)
}

/** The default type of [builder]. */
data class DefaultType(val builder: TypeBuilder) {
    companion object {
        fun create(builder: TypeBuilder): DefaultType = DefaultType(builder)
    }
}

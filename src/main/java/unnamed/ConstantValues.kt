package unnamed

/** A constant of a declaration, typed against a module's built-ins. */
abstract class ConstantValueBase(val value: Any?) {
    abstract fun getType(module: ModuleInfo): TypeRef
}

class ModuleInfo(val builtIns: BuiltIns)

/** A type given by its class. */
data class TypeRef(val descriptor: ClassDescriptor)

val BuiltIns.stringType: TypeRef
    get() = TypeRef(classByFqName(FqName("kotlin.String")))

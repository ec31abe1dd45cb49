package unnamed

// kotlin-reflect's view of built-in classes: names, descriptors and the Java/Kotlin mapping.

/** A fully qualified class or package name. */
data class FqName(val name: String) {
    fun toUnsafe() = this

    fun asSingleFqName() = this

    override fun toString() = name
}

/** A member's simple name. */
data class Name(val identifier: String)

class ClassDescriptor(val fqName: FqName, val builtIns: BuiltIns) {
    override fun toString() = fqName.name
}

typealias ClassDescriptorNode = ClassDescriptor

/** The built-in classes, one descriptor per name. */
class BuiltIns {
    private val classes = HashMap<FqName, ClassDescriptor>()

    @Synchronized
    fun classByFqName(fqName: FqName): ClassDescriptor = classes.getOrPut(fqName) { ClassDescriptor(fqName, this) }
}

object ClassIdMapper {
    fun fqNameUnsafeOf(descriptor: ClassDescriptor) = descriptor.fqName
}

object ModelConverter {
    fun builtInsOf(descriptor: ClassDescriptor) = descriptor.builtIns
}

object KotlinBuiltInsMapping {
    private fun names(vararg pairs: String) = pairs.toList().chunked(2).associate { FqName(it[0]) to FqName(it[1]) }

    /** Read-only collection interfaces to their mutable counterparts. */
    val readOnlyToMutable = listOf("Iterable", "Iterator", "Collection", "List", "ListIterator", "Set", "Map")
        .associate { FqName("kotlin.collections.$it") to FqName("kotlin.collections.Mutable$it") } +
        names("kotlin.collections.Map.Entry", "kotlin.collections.MutableMap.MutableEntry")

    /** Java classes that Kotlin sees as its own built-ins. */
    val javaToKotlin = names(
        "java.lang.Object", "kotlin.Any", "java.lang.String", "kotlin.String", "java.lang.CharSequence", "kotlin.CharSequence",
        "java.lang.Throwable", "kotlin.Throwable", "java.lang.Cloneable", "kotlin.Cloneable", "java.lang.Number", "kotlin.Number",
        "java.lang.Comparable", "kotlin.Comparable", "java.lang.Enum", "kotlin.Enum", "java.lang.annotation.Annotation", "kotlin.Annotation",
        "java.lang.Iterable", "kotlin.collections.Iterable", "java.util.Iterator", "kotlin.collections.Iterator",
        "java.util.Collection", "kotlin.collections.Collection", "java.util.List", "kotlin.collections.List",
        "java.util.ListIterator", "kotlin.collections.ListIterator", "java.util.Set", "kotlin.collections.Set",
        "java.util.Map", "kotlin.collections.Map", "java.util.Map.Entry", "kotlin.collections.Map.Entry",
    )
}

/** The function class families, by package and class name prefix. */
enum class FunctionKind(val packageFqName: FqName, val classNamePrefix: String) {
    Function(FqName("kotlin"), "Function"),
    SuspendFunction(FqName("kotlin.coroutines"), "SuspendFunction"),
    KFunction(FqName("kotlin.reflect"), "KFunction"),
    KSuspendFunction(FqName("kotlin.reflect"), "KSuspendFunction"),
}

data class FunctionKindWithArity(val kind: FunctionKind, val arity: Int)

/** A cipher suite by Java name (OkHttp's CipherSuite); [byJavaName] caches them. */
class JavaNameCache(val javaName: String) {
    override fun toString() = javaName

    companion object {
        @JvmField
        val byJavaName = LinkedHashMap<String, JavaNameCache>()
    }
}

/** A keyframe of an animated value. */
interface DescriptorSource

/** A work item's id and generation (WorkManager's WorkGenerationalId). */
data class WorkSpecId(val workSpecId: String, val generation: Int)

/** A shared spec, picked by [kind]. */
class DefaultSpec(val kind: Int)

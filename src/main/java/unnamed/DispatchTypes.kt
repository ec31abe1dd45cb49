/*
 * Declares small holders, callback interfaces and helpers for dotted names, kotlinx.serialization
 * descriptors, observer entries, graphics layer properties and list or array access. Most types
 * only carry a value or forward one call. The ones with logic are QualifiedName with
 * QualifiedNames.tail, which strip a package prefix from a name by whole segments, and
 * Descriptors.build, which forwards to buildSerialDescriptor. Mutable state lives in
 * LayerModifierNode's properties, StatefulValue's state, BufferedSink's list, ObserverGroup's
 * entries and LayoutHost's holder.
 */
package unnamed

import android.view.InputEvent
import java.util.function.Predicate
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlin.reflect.KClass

// The types LambdaDispatcher's cases take, each named as the case uses it.

typealias PluginDescriptor = GeneratedDescriptor

fun interface InputEventSink {
    fun dispatch(event: InputEvent)
}

/** A dotted name; the root is the empty name. */
data class QualifiedName(private val name: String) {
    fun asString(): String = name
    fun isRoot(): Boolean = name.isEmpty()
    /**
     * Drops the last dotted segment: "a.b.c" gives "a.b", and a name with no dot, such as "a",
     * gives the root because substringBeforeLast falls back to the empty string; the root's parent
     * is the root.
     */
    fun parent(): QualifiedName = QualifiedName(name.substringBeforeLast('.', ""))
    /**
     * Matches whole segments only: "a.bc" is not under "a.b" because the prefix must be followed
     * by a dot; every name is under the root and under itself.
     */
    fun isSubpackageOf(prefix: QualifiedName): Boolean =
        prefix.isRoot() || name == prefix.name || name.startsWith(prefix.name + ".")
}

/**
 * Example: tail("a.b.c", "a") reaches the last branch and cuts the prefix's length 1 plus the dot,
 * giving "b.c".
 */
object QualifiedNames {
    /** [name] without [prefix]: itself when it is not under it, the root when equal. */
    fun tail(name: QualifiedName, prefix: QualifiedName): QualifiedName = when {
        // A root prefix or a name outside the prefix returns the name unchanged, so "x.y" with
        // prefix "a" stays "x.y".
        !name.isSubpackageOf(prefix) || prefix.isRoot() -> name
        name == prefix -> QualifiedName("")
        else -> QualifiedName(name.asString().substring(prefix.asString().length + 1))
    }
}

/** Values kept per package name. */
class PackageStates(val values: Map<QualifiedName, Any?>)

class SerializerInfo(val classAnnotations: List<Annotation>)

class PolymorphicInfo(val baseClass: KClass<*>, val annotations: List<Annotation>)

object StringDescriptors {
    val STRING: SerialDescriptor = String.serializer().descriptor
}

object SerialKinds {
    /**
     * Descriptors built with this kind are marked contextual, left for a serializers module to
     * resolve at runtime.
     */
    val VALUE: SerialKind = SerialKind.CONTEXTUAL
}

object BuilderActions {
    val NONE: ClassSerialDescriptorBuilder.() -> Unit = {}
}

object Descriptors {
    /**
     * buildSerialDescriptor needs this opt-in and throws when the name is blank or the kind is
     * StructureKind.CLASS; typeParameters are spread into its vararg.
     */
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    fun build(name: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>, action: ClassSerialDescriptorBuilder.() -> Unit) =
        buildSerialDescriptor(name, kind, *typeParameters) { action() }
}

fun SerialDescriptor.serialName(): String = serialName

class GeneratedDescriptor(val elementNames: Array<String>, val elementDescriptors: Array<SerialDescriptor>) {
    /**
     * The index must lie in 0 until elementDescriptors.size, else the array access throws;
     * elementNames is not consulted.
     */
    fun elementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
}

fun interface ValueObserver {
    fun onValue(value: Any?, tag: Any?)
}

/**
 * The tag is stored beside the observer so it can be passed as onValue's second argument.
 */
class ObserverEntry(val observer: ValueObserver, val tag: Any?)

class ObserverGroup(val entries: ArrayList<ObserverEntry>)

class ScrollTarget(val connection: Connection) {
    class Connection {
        /**
         * Each Connection starts its offset at 0f.
         */
        val offset = FloatState(0f)
    }
}

fun interface DrawingNode {
    fun draw(scope: ImageDrawScope)
}

interface ClassDescriptorRef {
    val classId: String?
}

interface DescriptorStorage
interface DescriptorScope
interface DescriptorModule
interface TypeRefiner

object ClassIds {
    fun classIdOf(descriptor: ClassDescriptorRef): String? = descriptor.classId
}

class BufferedSink {
    val values = ArrayList<Any?>()

    /**
     * Appends in call order, keeping duplicates and nulls.
     */
    fun accept(value: Any?) {
        values.add(value)
    }
}

class ReflectClass(val klass: Class<*>)

class FilterHolder(val filter: Predicate<Any?>?)

class LayoutHost {
    class Holder {
        /**
         * Null until something assigns coordinates.
         */
        var coordinates: Coordinates? = null
    }

    val holder = Holder()
}

fun interface PropertyReceiver {
    fun receive(value: Any?)
}

class PropertyValue(val value: Any?)

object PropertyWriters {
    fun write(receiver: PropertyReceiver, value: Any?) = receiver.receive(value)
}

enum class Variant { DEFAULT }

object ArrayIndexes {
    /**
     * Gives -1 for an empty array.
     */
    fun lastIndex(array: Array<*>): Int = array.size - 1
}

object Lists {
    /**
     * Both throw NoSuchElementException on an empty list.
     */
    fun first(list: List<*>): Any? = list.first()
    fun last(list: List<*>): Any? = list.last()
}

interface VariableRef {
    val type: Any?
}

interface ValueParameter : VariableRef {
    val index: Int
}

interface CallableRef {
    fun valueParameters(): List<*>
}

interface FunctionRef : CallableRef

/** A graphics layer's properties as a modifier node holds them; the shape starts as the rectangle (SharedHelpers mode 26). */
open class LayerModifierNode {
    /**
     * Identity defaults: scales and alpha start at 1, translations, elevation and rotations at 0.
     */
    var scaleX = 1f
    var scaleY = 1f
    var alpha = 1f
    var translationX = 0f
    var translationY = 0f
    var shadowElevation = 0f
    var rotationX = 0f
    var rotationY = 0f
    var rotationZ = 0f
    var cameraDistance = 8f
    /**
     * Both fractions are 0.5, packed with Offsets.pack so x sits in the high half.
     */
    var transformOrigin = Offsets.pack(0.5f, 0.5f)
    var shape: OutlineShape = SharedHelpers(26)
    var clip = false
    /**
     * Opaque black in packed form: ColorValue.of moves the ARGB int into the high half and leaves
     * the low half zero.
     */
    var ambientShadowColor = ColorValue.of(0xFF000000.toInt())
    var spotShadowColor = ColorValue.of(0xFF000000.toInt())
    var compositingStrategy = 0
}

object Strategies {
    fun isSame(a: Int, b: Int): Boolean = a == b
}

/** A value whose state a consumer may read; state 4 marks it handed on. */
class StatefulValue {
    var state = 0
        private set

    /**
     * Any int is accepted with no check against 4 or earlier states, so a later call can set the
     * state back.
     */
    fun markState(state: Int) {
        this.state = state
    }
}

fun interface ValueConsumer {
    fun accept(value: Any?)
}

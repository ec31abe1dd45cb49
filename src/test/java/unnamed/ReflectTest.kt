/*
 * Tests serialization helpers, reflection model wrappers and small value and lookup types on the
 * plain JVM. The serializer helper takes KSerializer instances from LazyValueProvider by variant
 * number, so each assertion pins what one variant yields. The later tests check delegation rules:
 * equality and hashing of wrappers, bound versus unbound property setters, and which views stay
 * live over mutable backing data.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonIgnoreUnknownKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ReflectTest {
    /**
     * The cast is unchecked, so a variant that is not a serializer only fails once its result is
     * used as one.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> serializer(variant: Int) = LazyValueProvider(variant).invoke() as KSerializer<T>

    @Test
    fun serializersAndDescriptors() {
        val strings = String.serializer() as KSerializer<Any?>
        val nullable = NullableSerializer(strings)
        // The nullable wrapper writes and reads JSON null itself and passes any other value to the
        // wrapped serializer.
        assertEquals("null", Json.encodeToString(nullable, null))
        assertEquals("\"a\"", Json.encodeToString(nullable, "a"))
        assertNull(Json.decodeFromString(nullable, "null"))
        assertEquals("a", Json.decodeFromString(nullable, "\"a\""))
        // Equality follows the wrapped serializer: two wrappers of strings are equal, and a
        // wrapper of ints is not.
        assertEquals(NullableSerializer(strings), nullable)
        assertNotEquals(NullableSerializer(Int.serializer() as KSerializer<Any?>), nullable)

        // Only the required nullable element "c" is read although absent.
        val descriptor = buildClassSerialDescriptor("Sample") {
            element<String>("a")
            element<String?>("b", isOptional = true)
            element<String?>("c")
        }
        // Per the expectation, the reader first returns index 2, the only element that is neither
        // optional nor non-nullable. It then marks it absent and returns DECODE_DONE.
        val reader = OptionalFieldReader(descriptor)
        assertEquals(2, reader.decoder.nextUnmarkedIndex())
        assertTrue(reader.wasAbsent)
        assertEquals(CompositeDecoder.DECODE_DONE, reader.decoder.nextUnmarkedIndex())

        // Not every variant is a serializer: these two give a message string and Unit.
        assertEquals("can't get recommended deposit value", LazyValueProvider(15).invoke())
        assertSame(Unit, LazyValueProvider(1).invoke())
        assertEquals(listOf("as", "ws"), serializer<Any>(5).descriptor.elementNames.toList())
        assertEquals(listOf("get", "post", "put", "delete", "patch"), serializer<Any>(27).descriptor.elementNames.toList())
        assertEquals(
            "com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload",
            serializer<Any>(4).descriptor.serialName,
        )
        val requests = serializer<TradingRequestPayload>(22)
        val ping = Json.encodeToString(requests, PingPayload)
        // The request serializer round-trips the ping object to the very same instance, and a
        // BalanceRequest back to its class.
        assertSame(PingPayload, Json.decodeFromString(requests, ping))
        assertTrue(Json.decodeFromString(requests, Json.encodeToString(requests, BalanceRequest())) is BalanceRequest)
        val responses = serializer<TradingResponseImpl>(28)
        // The response serializer carries JsonIgnoreUnknownKeys as its only annotation.
        assertTrue(responses.descriptor.annotations.single() is JsonIgnoreUnknownKeys)
        val part = Json.encodeToString(responses, TradingResponsePart21())
        assertTrue(Json.decodeFromString(responses, part) is TradingResponsePart21)
        // Element 1 of the payload serializer's descriptor has 11 elements, and element 4 is the
        // empty payload's serial name.
        val payloads = serializer<TradingResponsePayload>(29).descriptor.getElementDescriptor(1)
        assertEquals(11, payloads.elementsCount)
        assertEquals("com.multiplatform.feature.robot.base.data.rawmodel.EmptyTradingResponsePayload", payloads.getElementName(4))
    }

    class Target {
        var count = 0
    }

    @Test
    fun reflectionModel() {
        val variable = List::class.java.typeParameters[0]
        // Equality and hashCode follow the wrapped type variable, so wrappers of the same variable
        // are equal and share its hash.
        assertEquals(JavaTypeVariable(variable), JavaTypeVariable(variable))
        assertEquals(variable.hashCode(), JavaTypeVariable(variable).hashCode())
        assertNotEquals(JavaTypeVariable(Map::class.java.typeParameters[0]), JavaTypeVariable(variable))
        assertTrue(JavaTypeVariable(variable).annotations.isEmpty())
        assertNull(JavaTypeVariable(variable).findAnnotation(FqName("kotlin.Deprecated")))

        // Only buildType is overridden, so everything else checked below is TypeBuilder's default
        // behaviour for a subclass.
        val custom = object : TypeBuilder() {
            override fun buildType(type: TypeModel) = BuiltType(type)
        }
        assertTrue(TypeBuilder.DEFAULT.isDefault())
        assertFalse(custom.isDefault() || custom.isRawType() || custom.isFlexible())
        val model = object : TypeModel {}
        val annotations = object : Annotations {}
        // Both refinement and annotation filtering return their argument unchanged, as the same
        // instance.
        assertSame(model, custom.refineTopLevelType(model, object : TypePosition {}))
        assertSame(annotations, custom.filterAnnotations(annotations))

        val builtIns = BuiltIns()
        assertEquals("\"text\"", StringValue("text").toString())
        // A string constant's type is the class reference for kotlin.String from the given
        // built-ins.
        assertEquals(TypeRef(builtIns.classByFqName(FqName("kotlin.String"))), StringValue("text").getType(ModuleInfo(builtIns)))

        val container = DeclarationContainer(Target::class.java)
        // With a null bound receiver, set writes to the target passed in, and the setter object is
        // created once and reused.
        val property = MutablePropertyImpl<Target, Int>(container, "count", "getCount()I", null)
        assertSame(property.setter, property.setter)
        val target = Target()
        property.set(target, 5)
        assertEquals(5, target.count)
        val bound = Target()
        // With a bound receiver, the target argument is ignored and the bound object is written.
        MutablePropertyImpl<Target, Int>(container, "count", "getCount()I", bound).set(target, 7)
        assertEquals(7, bound.count)
        val descriptor = PropertySetterDescriptor(container, PropertyDeclaration("count", "getCount()I"))
        assertSame(descriptor.setter, descriptor.setter)
        descriptor.set(target, 3)
        assertEquals(3, target.count)

        val event = object : CallableDescriptor {
            override val valueParameters = listOf<Any>("a", "b")
        }
        val owner = object : MemberOwner {
            override val memberScope = object : MemberScope {
                override fun getMember(index: Int) = "member$index"
            }
        }
        // Variant 1 returns the value parameter at the given index. Variant 2 asks the owner's
        // member scope and gives member2 for argument 1.
        assertEquals("b", DescriptorLambda(1, event, 0).invoke())
        assertEquals("member2", DescriptorLambda(2, owner, 1).invoke())
        // The parameters are joined inside parentheses.
        assertEquals("(a, b)", ItemConverter(event))
    }

    private fun join(a: String, b: String) = a + b

    @Test
    fun valueTypesAndLookups() {
        // UShort(-1) wraps to 65535, and comparison is unsigned, so it ranks above 1.
        assertTrue(UShort(-1) > UShort(1))
        assertEquals("65535", UShort(-1).toString())
        assertEquals(UShort(7), UShort(7))
        assertEquals(listOf(0, 1, 2), Severity.values().map { it.getNumber() })

        // "Success" still maps to SUCCESS, while any text that matches nothing, and null, gives
        // UNKNOWN.
        assertEquals(ResultType.SUCCESS, ResultTypeParser.fromString("Success"))
        assertEquals(ResultType.UNKNOWN, ResultTypeParser.fromString("other"))
        assertEquals(ResultType.UNKNOWN, ResultTypeParser.fromString(null))
        assertEquals(LabeledEnum.IMAGE, StringEnumLookup(null).fromString("IMAGE"))
        assertNull(StringEnumLookup(null).fromString("video"))

        val map = PropertyMap()
        assertNull(map.put("a", 1))
        map["b"] = 2
        // remove returns the old value but keeps the key with a null value.
        assertEquals(1, map.remove("a"))
        assertTrue(map.containsKey("a"))
        assertNull(map["a"])
        // clear likewise nulls every value and keeps the keys, so the size stays 2.
        map.clear()
        assertEquals(2, map.size)
        assertEquals(listOf(null, null), map.values.toList())

        val backing = StringListBacking()
        // The list reads through to the backing items, so items added later show up; the view from
        // asUnmodifiableList is live the same way.
        val list = UnmodifiableStringList(backing)
        backing.items += "x"
        backing.items += "y"
        assertEquals(listOf("x", "y"), list.toList())
        assertEquals("y", list.listIterator(1).next())
        val view = list.asUnmodifiableList()
        backing.items += "z"
        assertEquals(3, view.size)
        // Each mutation path must throw UnsupportedOperationException. If one returns instead, the
        // AssertionError escapes, because only that exception is caught.
        for (refused in listOf({ list.add("w") }, { list.iterator().apply { next() }.remove() },
            { (view as MutableList<Any?>).add("w") }, { list.rejectAdd(object : ListElement {}) })) {
            try {
                refused()
                throw AssertionError("added")
            } catch (expected: UnsupportedOperationException) {
            }
        }

        // The holder keeps the function reference, whose name is the function's own.
        assertEquals("join", FunctionRefHolder(::join).reference.name)
        try {
            // A lambda is not a function reference, and the holder rejects it with a
            // ClassCastException.
            FunctionRefHolder { a: String, b: String -> a + b }
            throw AssertionError("accepted a lambda")
        } catch (expected: ClassCastException) {
        }
    }
}

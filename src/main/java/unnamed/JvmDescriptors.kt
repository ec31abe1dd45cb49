package unnamed

// JVM descriptors and renderings of properties and functions for kotlin-reflect's messages.

/** A property: its name and type. */
class PropertyDescriptorNode(val name: String, val type: Class<*>)

/** A function: its name, parameter types and return type. */
class FunctionDescriptorNode(val name: String, val parameterTypes: List<Class<*>>, val returnType: Class<*>)

object JvmTypeNames {
    private val primitives = mapOf(
        "boolean" to "Z", "byte" to "B", "char" to "C", "short" to "S", "int" to "I",
        "long" to "J", "float" to "F", "double" to "D", "void" to "V",
    )

    /** The JVM type descriptor: "I", "[J", "Ljava/lang/String;". */
    fun descriptorOf(type: Class<*>): String = when {
        type.isArray -> "[" + descriptorOf(type.componentType)
        type.isPrimitive -> primitives.getValue(type.name)
        else -> "L" + type.name.replace('.', '/') + ";"
    }
}

object JvmSignatures {
    class JvmSignature(private val value: String) {
        fun asString() = value
    }

    /** The getter's name and descriptor, as getName()Ljava/lang/String;. */
    fun propertySignature(property: PropertyDescriptorNode) =
        JvmSignature("get" + property.name.replaceFirstChar(Char::uppercaseChar) + "()" + JvmTypeNames.descriptorOf(property.type))

    fun functionSignature(function: FunctionDescriptorNode) = JvmSignature(
        function.name + function.parameterTypes.joinToString("", "(", ")", transform = JvmTypeNames::descriptorOf) +
            JvmTypeNames.descriptorOf(function.returnType),
    )
}

object DescriptorRenderers {
    val defaultRenderer = Renderer()

    class Renderer {
        fun render(property: PropertyDescriptorNode) = "val ${property.name}: ${property.type.simpleName}"

        fun render(function: FunctionDescriptorNode) =
            "fun ${function.name}(${function.parameterTypes.joinToString { it.simpleName }}): ${function.returnType.simpleName}"
    }
}

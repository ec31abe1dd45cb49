package unnamed

import kotlinx.serialization.json.JsonPrimitive

// The JSON element serializer's pieces that ConfigLambdas 0 to 2 use.

object StringQuoting {
    /** Appends [value] as a JSON string literal, quoted and escaped. */
    fun appendQuoted(value: String, sb: StringBuilder) {
        sb.append(JsonPrimitive(value).toString())
    }
}

/** A descriptor made on first use by [deferred]. */
class DeferredDescriptor(deferred: () -> Any?) {
    val original by lazy(deferred)
}

/** The element names and descriptors of a class descriptor being built, in order. */
class ElementDescriptorBuilder {
    val elementNames = ArrayList<String>()
    val elementDescriptors = ArrayList<DeferredDescriptor>()

    companion object {
        fun addElement(builder: ElementDescriptorBuilder, name: String, descriptor: DeferredDescriptor) {
            builder.elementNames.add(name)
            builder.elementDescriptors.add(descriptor)
        }
    }
}

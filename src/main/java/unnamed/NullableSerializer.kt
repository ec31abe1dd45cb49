/*
 * Wraps a serializer so its value type may also be null. Decoding reads the not-null mark first
 * and delegates only when it is set; encoding writes an explicit null or delegates.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NullableSerializer(val serializer: KSerializer<Any?>) : KSerializer<Any?> {

    override val descriptor: SerialDescriptor = serializer.descriptor.nullable

    override fun deserialize(decoder: Decoder): Any? {
        return if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(serializer) else null
    }

    override fun serialize(encoder: Encoder, value: Any?) {
        if (value != null) encoder.encodeSerializableValue(serializer, value) else encoder.encodeNull()
    }

    /**
     * Equal only to an object of exactly this class wrapping an equal serializer, matching
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != NullableSerializer::class.java) return false
        return serializer == (other as NullableSerializer).serializer
    }

    override fun hashCode(): Int {
        return serializer.hashCode()
    }
}

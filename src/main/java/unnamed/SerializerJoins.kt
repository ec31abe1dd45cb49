package unnamed

import java.util.BitSet
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// kotlinx.serialization's types under the names the serializers use.

typealias ValueSerializer = KSerializer<Any?>
typealias ValueDescriptor = SerialDescriptor
typealias ValueDecoder = Decoder
typealias ValueEncoder = Encoder

/** The nullable form of [original]. */
fun NullableValueDescriptor(original: SerialDescriptor): SerialDescriptor = original.nullable

fun <T> Decoder.decodeValue(deserializer: DeserializationStrategy<T>): T = decodeSerializableValue(deserializer)

fun <T> Encoder.encodeValue(serializer: SerializationStrategy<T>, value: T) = encodeSerializableValue(serializer, value)

/** Tracks the elements read from a structure, as kotlinx's element marker does. */
class FieldDecoder(
    private val descriptor: SerialDescriptor,
    private val readIfAbsent: (SerialDescriptor, Int) -> Boolean,
) {
    private val read = BitSet(descriptor.elementsCount)

    /** The next unread element that [readIfAbsent] asks to read although absent, or DECODE_DONE. */
    fun nextUnmarkedIndex(): Int {
        var index = read.nextClearBit(0)
        while (index < descriptor.elementsCount) {
            read.set(index)
            if (readIfAbsent(descriptor, index)) return index
            index = read.nextClearBit(index)
        }
        return CompositeDecoder.DECODE_DONE
    }
}

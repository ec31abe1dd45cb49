package unnamed

import java.util.BitSet
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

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

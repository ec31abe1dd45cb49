package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class OptionalFieldReader(descriptor: SerialDescriptor) {
    /**
     * Holds the result for the last element passed to readIfAbsent.
     */
    var wasAbsent: Boolean = false
        private set

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        val optionality = descriptor.isElementOptional(index)
        val nullable = descriptor.getElementDescriptor(index).isNullable
        // An element counts as absent only when it is required but nullable; optional elements are
        // never flagged.
        wasAbsent = !optionality && nullable
        return wasAbsent
    }

    val decoder = FieldDecoder(descriptor, this::readIfAbsent)
}

/*
 * Wraps a FieldDecoder whose callback records whether the last queried element was required yet
 * nullable.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class OptionalFieldReader(descriptor: SerialDescriptor) {
    var wasAbsent: Boolean = false
        private set

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // Each call overwrites the previous flag.
        wasAbsent = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return wasAbsent
    }

    val decoder = FieldDecoder(descriptor, this::readIfAbsent)
}

/*
 * Wraps a Short and reads its 16 bits as unsigned when comparing and printing.
 */
package unnamed

/**
 * An unsigned 16-bit integer.
 */
public class UShort(
    @JvmField
    public val value: Short
): Comparable<UShort> {
    /**
     * Masking with 0xFFFF turns negative shorts into high values, so a value of -1 compares and
     * prints as 65535.
     */
    override public operator fun compareTo(other: UShort): Int =
        (value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)

    override public fun equals(other: Any?): Boolean =
        other is UShort && value == other.value

    override public fun hashCode(): Int = value.toInt()

    override public fun toString(): String = (value.toInt() and 0xFFFF).toString()

    companion object {
    }
}

/*
 * Reports, for each of the four intrinsic size queries, the first measure's result minus the
 * second's, with both measures asked using the same arguments. Because the operands are forwarded
 * unchanged, the class can be nested inside other measures. Equality and hash codes depend only on
 * the two operands and their order.
 */
package unnamed

// Clamps the results of first - second to not be negative.
class ClampedDifferenceMeasure(
    val first: EdgeMeasure,
    val second: EdgeMeasure
) : EdgeMeasure {
    /**
     * Example: first gives 10 and second gives 14, so 10 - 14 = -4, which becomes 0. With the
     * operands swapped the result is 4, so order matters.
     */
    override fun MinimumWidth(intrinsicMeasurable: MeasureDensity): Int =
        (first.MinimumWidth(intrinsicMeasurable) - second.MinimumWidth(intrinsicMeasurable))
            .coerceAtLeast(0)

    override fun MinimumHeight(intrinsicMeasurable: MeasureDensity, width: MeasureDirection): Int =
        (
            first.MinimumHeight(intrinsicMeasurable, width) -
                second.MinimumHeight(intrinsicMeasurable, width)
            ).coerceAtLeast(0)

    override fun MaximumWidth(intrinsicMeasurable: MeasureDensity): Int =
        (first.MaximumWidth(intrinsicMeasurable) - second.MaximumWidth(intrinsicMeasurable))
            .coerceAtLeast(0)

    override fun MaximumHeight(intrinsicMeasurable: MeasureDensity, width: MeasureDirection): Int =
        (
            first.MaximumHeight(intrinsicMeasurable, width) -
                second.MaximumHeight(intrinsicMeasurable, width)
            ).coerceAtLeast(0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClampedDifferenceMeasure) return false

        if (other.first != first) return false
        if (other.second != second) return false

        return true
    }

    /**
     * Combines the two operand hashes with the usual 31 multiplier, so a swapped pair normally
     * hashes differently, matching equals.
     */
    override fun hashCode(): Int {
        var result = first.hashCode()
        result = 31 * result + second.hashCode()
        return result
    }

    /**
     * Prints as "(a - b)" using each operand's own toString, so nested measures print as nested
     * parentheses.
     */
    override fun toString() = "($first - $second)"
}

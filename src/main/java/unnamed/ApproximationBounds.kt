/*
 * Holds an untyped lower and upper value as a data class.
 */
package unnamed

data class ApproximationBounds(
    val lower: Any?,
    val upper: Any?,
)

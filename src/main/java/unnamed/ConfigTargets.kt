package unnamed

// What ConfigLambdas 7 to 17 are handed.

/** Holds cache and flush switches that config blocks turn off or copy. */
class FlagHolder {
    private val flags = Flags()

    fun flags() = flags

    class Flags {
        var cacheEnabled = true
        var cacheApplied = true
        var flushEnabled = true
    }
}

data class IntPair(val first: Int, val second: Int)

/** Where semantics properties of a node are set. */
interface SemanticsScope

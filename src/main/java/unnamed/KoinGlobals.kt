package unnamed

/** A shared value numbered by the place that made it; [EMPTY] is the resolver's placeholder. */
class KoinGlobals(@Suppress("UNUSED_PARAMETER") variant: Int) {
    companion object {
        @JvmField
        val EMPTY = KoinGlobals(-1)
    }
}

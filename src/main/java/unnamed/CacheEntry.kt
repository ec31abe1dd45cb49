package unnamed

/** A cached state entry: its lifetime, and whether a later update may replace it or it stays. */
data class CacheEntry(val durationMillis: Long, val replaceable: Boolean, val sticky: Boolean)

/** Where the cached values come from. */
interface CacheSource

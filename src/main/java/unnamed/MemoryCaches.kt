package unnamed

// The image loader's memory: the bitmap pool, the strong and weak caches and the reference counter.

/** Keeps up to [maxSize] bytes of reusable bitmaps. */
class SizedBitmapPool(val maxSize: Int)

interface WeakCache

/** Weak references to bitmaps evicted from the strong cache. */
class TrackingWeakCache : WeakCache

object SharingMode {
    /** No weak tracking. */
    @JvmField
    val disabled = object : WeakCache {}
}

interface RefCounter

/** Counts bitmap references so that unused ones go back to [bitmapPool]. */
class PoolReferenceCounter(val weakCache: WeakCache, val bitmapPool: SizedBitmapPool) : RefCounter

class NoopReferenceCounter private constructor() : RefCounter {
    companion object {
        @JvmField
        val instance = NoopReferenceCounter()
    }
}

interface MemoryCacheStore

/** Holds up to [maxSize] bytes strongly; evicted entries go to [weakCache]. */
class StrongMemoryCache(val weakCache: WeakCache, val referenceCounter: RefCounter, val maxSize: Int) : MemoryCacheStore

/** Only the weak cache, for a budget of zero. */
class WeakOnlyMemoryCache : MemoryCacheStore {
    var weakCache: WeakCache = SharingMode.disabled
}

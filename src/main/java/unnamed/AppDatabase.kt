package unnamed

import android.content.Context

/** The shared image loader (coil's RealImageLoader) that CompositeHelper.createMemoryCache builds. */
class AppDatabase(
    val context: Context,
    val defaults: ImageRequest.Defaults,
    val bitmapPool: SizedBitmapPool,
    val referenceCounter: RefCounter,
    val memoryCache: MemoryCacheStore,
    val weakCache: WeakCache,
    val callFactory: LazyCallFactory,
    val components: ComponentSet,
    val addLastModifiedToFileCacheKey: Boolean,
    val respectCacheHeaders: Boolean,
)

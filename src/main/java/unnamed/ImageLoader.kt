package unnamed

import android.content.Context

/** The shared image loader (coil's RealImageLoader) that CompositeHelper.createImageLoader builds. */
class ImageLoader(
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

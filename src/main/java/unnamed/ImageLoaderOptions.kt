package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/** The image loader's settings with coil's defaults. */
class ImageLoaderOptions(context: Context) {
    val applicationContext: Context = context.applicationContext

    /** Share of the memory class for images: 15% on low-RAM devices, else 20%. */
    val maxSizePercent =
        if (applicationContext.getSystemService(ActivityManager::class.java)?.isLowRamDevice == true) 0.15 else 0.2

    /** Hardware bitmaps from API 26 can't be pooled, so the pool gets a smaller share there. */
    val bitmapPoolPercent = if (Build.VERSION.SDK_INT >= 26) 0.25 else 0.5
    val bitmapPoolingEnabled = true
    val trackWeakReferences = true
    val respectCacheHeaders = true
    val addLastModifiedToFileCacheKey = true
    val defaults = ImageRequest.Defaults()
}

/*
 * Bundles many small interface implementations into one class whose int type tags each shared
 * instance. The implementations cover a JSON content-type matcher, a word-boundary lookup, an
 * outline that widens a size sideways, a factory for intercept file storage, a task continuation
 * that unwraps a Bundle, and a factory that wraps a background Executor. The methods read only
 * their arguments, and type affects only toString. The companion also builds an image loader whose
 * memory budget comes from the device memory class, split between a bitmap pool and a memory
 * cache, and it throws a formatted null-argument exception.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import io.ktor.http.ContentType
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

open class CompositeHelper(val type: Int) :
    FloatValueSource, IoErrorListener, ErrorReporter, ContentTypeFilter, CoroutineContext.Key<CoroutineContext.Element>, HeaderProvider, Continuation<Any?, Any?>, VerticalArrangement, OutlineFactory, CallbackHandler, WordRangeProvider, InterceptStorageFactory, DependencyFactory {

    override fun defaultValue(): Float = 0f

    /**
     * Writes the exception to standard output only; nothing is rethrown.
     */
    override fun onError(exception: IOException) {
        System.out.println(exception)
    }

    /**
     * Accepts a type that matches ContentTypes.jsonType outright; otherwise it drops any
     * parameters and accepts application subtypes ending in +json, case-sensitively. Example:
     * application/vnd.api+json; charset=UTF-8 becomes application/vnd.api+json and matches, while
     * text/plain+json does not.
     */
    override fun matches(contentType: ContentType): Boolean {
        if (contentType.match(ContentTypes.jsonType)) return true
        var ct = contentType
        if (!contentType.parameters.isEmpty()) {
            val subtype = contentType.contentSubtype
            val mainType = contentType.contentType
            // Rebuilding without parameters keeps toString from appending them, which would push
            // +json away from the end of the string.
            ct = ContentType(mainType, subtype, emptyList())
        }
        val s = ct.toString()
        return s.startsWith("application/", false) && s.endsWith("+json", false)
    }

    override fun headers(): Map<*, *>? = null

    override fun reportCannotInferVisibility(descriptor: CallableDescriptor) {}

    override fun arrange(density: MeasureDensity, totalSize: Int, sizes: IntArray, outPositions: IntArray) {
        ArrangementUtils.placeFromStart(sizes, outPositions, false)
    }

    /**
     * Widens the rectangle by the pixel value of Spacing.extent on both left and right and keeps
     * the full height. Example: width 100 and an extent of 8 px give left -8, right 108, top 0 and
     * the height as bottom.
     */
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, scope: ScreenDensity): PainterResult {
        val extent = scope.toPx(Spacing.extent)
        return PainterImpl(OffsetRange(-extent, 0f, DpConverter.width(size) + extent, DpConverter.height(size)))
    }

    override fun reportIncompleteHierarchy(descriptor: ClassDescriptorNode, unresolvedSuperClasses: ArrayList<*>) {}

    /**
     * Reads the layout's plain text and packs the start and end of the word around offset into one
     * Long through TextRangeFactory.of.
     */
    override fun getWordBoundary(layout: TextLayoutInfo, offset: Int): Long {
        val text = layout.layoutInput.annotatedText.content.text
        return TextRangeFactory.of(WordBoundaries.wordStart(offset, text), WordBoundaries.wordEnd(offset, text))
    }

    /**
     * Gives each instance name its own private shared-preferences file, named by the prefix plus
     * the instance name, and keeps the intercept files in an identify-intercept folder under the
     * configured storage directory.
     */
    override fun createStorage(amplitude: AnalyticsClient): InterceptFileStorage {
        val config = amplitude.configuration
        val sharedPreferences = config.context.getSharedPreferences("amplitude-identify-intercept-" + config.instanceName, Context.MODE_PRIVATE)
        val storage = config.storageProvider.getStorage(amplitude)
        val file = config.storageDirectory()
        val file1 = File(file, "identify-intercept")
        val instanceName = config.instanceName
        val logger = amplitude.logger
        return InterceptFileStorage(instanceName, storage, sharedPreferences, file1, logger)
    }

    open fun isStyledText(sequence: CharSequence): Boolean = sequence is StyledText

    /**
     * A successful task yields its result cast to Bundle, so a null result passes through as null
     * and a non-Bundle result throws ClassCastException. A failed task throws an IOException with
     * message SERVICE_NOT_AVAILABLE and the task's exception as cause.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) return task.result as Bundle?
        throw IOException("SERVICE_NOT_AVAILABLE", task.exception)
    }

    /**
     * Only types 8 and 14 have fixed names; every other type falls back to the inherited toString.
     */
    override fun toString(): String = when (type) {
        8 -> "coil.request.NullRequestData"
        14 -> "Arrangement#Top"
        else -> super.toString()
    }

    override fun onStart() {}

    override fun onStop() {}

    /**
     * Looks up the Executor bound under the BackgroundExecutorQualifier key and wraps it; a lookup
     * that returns null or a non-Executor makes the cast throw.
     */
    override fun create(container: DependencyContainer): Any? {
        val executor = container.get(ServiceKey(BackgroundExecutorQualifier::class.java, Executor::class.java))
        return ExecutorWrapper(executor as Executor)
    }

    /**
     * One shared instance per listed type; because only toString reads the type, these instances
     * differ only in that method's output.
     */
    companion object {
        val typeOne = CompositeHelper(1)
        val typeTwo = CompositeHelper(2)
        val typeThree = CompositeHelper(3)
        val typeFour = CompositeHelper(4)
        val typeSix = CompositeHelper(6)
        val typeSeven = CompositeHelper(7)
        val typeEight = CompositeHelper(8)
        val typeNine = CompositeHelper(9)
        val typeTen = CompositeHelper(10)
        val typeEleven = CompositeHelper(11)
        val typeTwelve = CompositeHelper(12)

        /**
         * Parameter name: 1 gives unresolvedSuperClasses, any other value gives descriptor. Method
         * name: 2 gives reportCannotInferVisibility, any other value gives
         * reportIncompleteHierarchy. Example: i = 2 names parameter descriptor of
         * reportCannotInferVisibility.
         */
        fun throwIllegalArgument(i: Int): Nothing {
            val os = arrayOfNulls<Any>(3)
            when (i) {
                1 -> os[0] = "unresolvedSuperClasses"
                else -> os[0] = "descriptor"
            }
            os[1] = "kotlin/reflect/jvm/internal/impl/serialization/deserialization/ErrorReporter\$1"
            when (i) {
                2 -> os[2] = "reportCannotInferVisibility"
                else -> os[2] = "reportIncompleteHierarchy"
            }
            val s = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *os)
            throw IllegalArgumentException(s)
        }

        /**
         * Takes the device memory class in MiB, and uses the large-heap class when the app sets
         * FLAG_LARGE_HEAP.
         */
        fun createImageLoader(context: Context): ImageLoader {
            val options = ImageLoaderOptions(context)
            val appContext = options.applicationContext
            // Any exception, including the IllegalStateException thrown below for a missing
            // ActivityManager, falls back to 256 MiB.
            val maxMemory = try {
                val systemService = appContext.getSystemService(ActivityManager::class.java)
                if (systemService == null) {
                    val s = "System service of type " + ActivityManager::class.java.toString() + " was not found."
                    throw IllegalStateException(s)
                }
                if ((appContext.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) systemService.largeMemoryClass else systemService.memoryClass
            } catch (ignored: Exception) {
                256
            }
            // Total budget in bytes, split between the bitmap pool and the memory cache.
            val totalBytes = (options.maxSizePercent * maxMemory.toDouble() * 1024.0 * 1024.0).toLong()
            val poolingEnabled = options.bitmapPoolingEnabled
            // With pooling off, the pool gets zero bytes and the whole budget goes to the cache.
            // Example: maxSizePercent 0.25 on a 256 MiB class gives 67108864 bytes, and a pool
            // fraction of 0.5 then gives 33554432 to each. The Double-to-Int conversion here
            // clamps at Int.MAX_VALUE, while Long.toInt below keeps only the low 32 bits.
            val poolSize = ((if (poolingEnabled) options.bitmapPoolPercent else 0.0) * totalBytes).toInt()
            val cacheSize = (totalBytes - poolSize).toInt()
            val bitmapPool = SizedBitmapPool(poolSize)
            val weakCache: WeakCache = if (options.trackWeakReferences) TrackingWeakCache() else SharingMode.disabled
            val referenceCounter: RefCounter = if (poolingEnabled) PoolReferenceCounter(weakCache, bitmapPool) else NoopReferenceCounter.instance
            // A positive cache size gets a strong cache. A zero or negative size falls back to a
            // weak-only cache when weak tracking is on, and to SettingsContext.emptyCache
            // otherwise.
            val memoryCache: MemoryCacheStore = when {
                cacheSize > 0 -> StrongMemoryCache(weakCache, referenceCounter, cacheSize)
                weakCache is TrackingWeakCache -> {
                    val weakOnly = WeakOnlyMemoryCache()
                    weakOnly.weakCache = weakCache
                    weakOnly
                }
                else -> SettingsContext.emptyCache
            }
            val applicationContext = options.applicationContext
            val initializer = OptionsInitializer(options, 7)
            // OptionsInitializer runs on the first read of the lazy value rather than here.
            val lazy = lazy(initializer)
            val callFactory = LazyCallFactory(lazy)
            val components = ComponentSet(emptyList(), emptyList(), emptyList(), emptyList())
            val respectCacheHeaders = options.respectCacheHeaders
            val defaults = options.defaults
            val addLastModified = options.addLastModifiedToFileCacheKey
            return ImageLoader(applicationContext, defaults, bitmapPool, referenceCounter, memoryCache, weakCache, callFactory, components, addLastModified, respectCacheHeaders)
        }
    }
}

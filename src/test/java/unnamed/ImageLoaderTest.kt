/*
 * Checks how the image loader sizes its memory budget from ActivityManager data, when hardware
 * bitmaps are allowed, which drawable an error result carries, and which URIs each fetcher factory
 * accepts. SharedHelpers.instance and DeveloperFlags.isDisabled are globals that the tests change,
 * so both are reset after each test.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import coil.target.ImageViewTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Its Robolectric shadow sets the memory class and low-RAM flag that the loader reads.
     */
    private val activityManager = app.getSystemService(ActivityManager::class.java)!!

    @After
    fun reset() {
        SharedHelpers.instance = null
        DeveloperFlags.isDisabled = false
    }

    @Test
    fun oneSharedLoaderSplitsTheMemoryBudget() {
        shadowOf(activityManager).setMemoryClass(100)
        val loader = SharedHelpers.getInstance(app)
        // getInstance keeps the first loader it builds and returns it again.
        assertSame(loader, SharedHelpers.getInstance(app))
        // A 100 MB class gives 0.2 × 104,857,600 = 20,971,520 bytes. A quarter of that, 5,242,880,
        // goes to the bitmap pool, and the remaining 15,728,640 goes to the strong cache.
        val total = (0.2 * 100 * 1024 * 1024).toLong()
        val pool = (0.25 * total).toInt()
        assertEquals(pool, loader.bitmapPool.maxSize)
        assertEquals((total - pool).toInt(), (loader.memoryCache as StrongMemoryCache).maxSize)
        assertTrue(loader.referenceCounter is PoolReferenceCounter)
        // The shared loader starts with no mappers and no fetcher factories.
        assertTrue(loader.components.mappers.isEmpty() && loader.components.fetcherFactories.isEmpty())
    }

    @Test
    fun budgetFollowsHeapFlagRamAndMissingService() {
        shadowOf(activityManager).setIsLowRamDevice(true)
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_LARGE_HEAP
        // With low RAM and a large heap set together, the budget is 0.15 of the large memory
        // class, again with a quarter pooled.
        val large = (0.15 * activityManager.largeMemoryClass * 1024 * 1024).toLong()
        assertEquals((0.25 * large).toInt(), CompositeHelper.createImageLoader(app).bitmapPool.maxSize)

        val noService = object : ContextWrapper(app) {
            // Returning itself means a lookup through the application context still finds no
            // ActivityManager.
            override fun getApplicationContext() = this

            override fun getSystemService(name: String): Any? = null
        }
        // 0.2 of a 256 MB class: 53,687,091 bytes, a quarter of it pooled.
        val loader = CompositeHelper.createImageLoader(noService)
        assertEquals(13421772, loader.bitmapPool.maxSize)
        assertEquals(53687091 - 13421772, (loader.memoryCache as StrongMemoryCache).maxSize)
    }

    @Test
    fun spentBudgetLeavesOnlyTheWeakCache() {
        // A zero memory class leaves no budget, so only a weak cache is built.
        shadowOf(activityManager).setMemoryClass(0)
        val cache = CompositeHelper.createImageLoader(app).memoryCache
        assertTrue(cache is WeakOnlyMemoryCache && cache.weakCache is TrackingWeakCache)
    }

    @Test
    fun hardwareBitmapPolicyByApiLevelAndFlag() {
        assertTrue((ImageUtils().hardwareBitmapPolicy as HardwareBitmapPolicyImpl).allowHardware)
        DeveloperFlags.isDisabled = true
        // The developer flag alone turns hardware bitmaps off.
        assertFalse((ImageUtils().hardwareBitmapPolicy as HardwareBitmapPolicyImpl).allowHardware)
        DeveloperFlags.isDisabled = false
        val sdk = Build.VERSION.SDK_INT
        try {
            // At API 27 the policy is DISABLED. The static field is restored in finally because it
            // outlives this test.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 27)
            assertSame(HardwareBitmapPolicies.DISABLED, ImageUtils().hardwareBitmapPolicy)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun hardwareConfigNeedsPermissionAndAnAcceleratedView() {
        val hardware = Bitmap.Config.HARDWARE
        assertTrue(ImageUtils.isConfigAllowed(ImageRequest(app, null, allowHardware = false), Bitmap.Config.ARGB_8888))
        // Turning hardware off in the request rejects the HARDWARE config but still allows
        // ARGB_8888.
        assertFalse(ImageUtils.isConfigAllowed(ImageRequest(app, null, allowHardware = false), hardware))
        fun view(attached: Boolean, accelerated: Boolean) = object : ImageView(app) {
            override fun isAttachedToWindow() = attached

            override fun isHardwareAccelerated() = accelerated
        }
        // An attached but unaccelerated view rules hardware out. An accelerated view, or one not
        // yet attached, allows it.
        assertFalse(ImageUtils.isConfigAllowed(ImageRequest(app, ImageViewTarget(view(true, false))), hardware))
        assertTrue(ImageUtils.isConfigAllowed(ImageRequest(app, ImageViewTarget(view(true, true))), hardware))
        assertTrue(ImageUtils.isConfigAllowed(ImageRequest(app, ImageViewTarget(view(false, false))), hardware))
    }

    @Test
    fun errorResultTakesFallbackOnlyForMissingData() {
        val error = ColorDrawable(1)
        val fallback = ColorDrawable(2)
        val request = ImageRequest(app, null, defaults = ImageRequest.Defaults(error, fallback))
        // NullRequestDataException picks the fallback, while an IllegalStateException gets the
        // error drawable.
        assertSame(fallback, ImageUtils.createErrorResult(request, NullRequestDataException()).drawable)
        assertSame(error, ImageUtils.createErrorResult(request, IllegalStateException()).drawable)
        assertTrue(ImageUtils.createErrorResult(request, IllegalStateException()) is ErrorResult)

        val view = ImageView(app)
        SharedHelpers.MODE_0.applyResultToTarget(ImageViewTarget(view), ErrorResult(error, request, IllegalStateException()))
        assertSame(error, view.drawable)
    }

    @Test
    fun uriFetchersBySchemeWithTheGivenContextFirst() {
        val options = FetchOptions(app)
        val given = ContextWrapper(app)
        // kind picks the scheme a factory accepts, and a factory returns null for URIs it does not
        // take.
        fun fetch(kind: Int, uri: String, context: Context? = null) = UriFetcherFactory(context, kind).create(Uri.parse(uri), options)
        assertTrue(fetch(0, "file:///android_asset/logo.png") is AssetFetcher)
        assertNull(fetch(0, "file:///sdcard/logo.png"))
        assertNull(fetch(0, "file:///"))
        val content = fetch(1, "content://media/external/1", given)
        assertTrue(content is ContentFetcher && content.context === given)
        // Without a given context, the fetcher takes the context from the options.
        assertSame(app, fetch(2, "android.resource://com.bexpress.tool/7")!!.context)
        assertNull(fetch(2, "https://example.com/a.png"))
        // Data that is a String rather than a Uri gives null.
        assertNull(UriFetcherFactory(null, 1).create("content://media/1", options))
    }
}

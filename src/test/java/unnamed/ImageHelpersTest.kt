/*
 * Calls shared helper objects directly under Robolectric and checks their outputs. These cover
 * settings JSON parsed with defaults and overrides, a cache that merges the TLS and SSL spellings,
 * and text deletion around a cursor that respects surrogate pairs and whole spans. They also cover
 * point, scale and arrangement math, function class name parsing, and assorted factories, cache
 * updates, futures and extras. Most calls go through SharedHelpers.MODE_0, and arrangement uses
 * MODE_1.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.JsonReader
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import com.google.android.gms.tasks.Task
import io.ktor.http.ContentType
import java.io.IOException
import java.io.StringReader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageHelpersTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val helpers = SharedHelpers.MODE_0

    @Test
    fun settingsJsonDefaultsAndOverrides() {
        // The time is taken before parsing so that the default expiry, at least an hour (3,600,000
        // ms) ahead, can be bounded from below.
        val before = System.currentTimeMillis()
        val defaults = helpers.parseSettings(SettingsContext(), JSONObject("{\"features\":{}}"))
        assertTrue(defaults.expiresAtMillis >= before + 3_600_000)
        assertEquals(SessionSettings(8, 6), defaults.sessionSettings)
        assertEquals(FeatureSettings(true, false, false), defaults.featureSettings)
        // Given fields replace defaults one by one, and expires_at is kept as the raw 5.
        val given = helpers.parseSettings(
            SettingsContext(),
            JSONObject("{\"expires_at\":5,\"session\":{\"max_custom_exception_events\":2},\"features\":{\"collect_reports\":false}}"),
        )
        assertEquals(5L, given.expiresAtMillis)
        assertEquals(2, given.sessionSettings.maxCustomExceptionEvents)
        assertFalse(given.featureSettings.collectReports)
    }

    @Test
    fun tlsAndSslSpellingsShareOneCacheEntry() {
        // A test-only suffix keeps this entry apart from other names held in the cache.
        val tls = helpers.getOrCreateJavaName("TLS_IMG_TEST")
        assertSame(tls, helpers.getOrCreateJavaName("SSL_IMG_TEST"))
    }

    @Test
    fun deleteSurroundingTextKeepsCodePointsAndSpansWhole() {
        val connection = BaseInputConnection(View(app), true)
        // The text holds a at 0, a surrogate pair at 1 and 2, b at 3 and c at 4.
        fun text(cursor: Int) = SpannableStringBuilder("a\uD83D\uDE00bc").also { Selection.setSelection(it, cursor) }
        val emoji = text(3)
        emoji.setSpan(object : DeletableSpan {}, 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // With the cursor after the pair, deleting one code point before it removes both units,
        // leaving "abc".
        assertTrue(SharedHelpers.deleteSurroundingText(connection, emoji, 1, 0, true))
        assertEquals("abc", emoji.toString())

        val spanned = text(4)
        spanned.setSpan(object : DeletableSpan {}, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Even with counts of zero, a DeletableSpan around the cursor at 4 is deleted whole,
        // removing "bc".
        assertTrue(SharedHelpers.deleteSurroundingText(connection, spanned, 0, 0, false))
        assertEquals("a\uD83D\uDE00", spanned.toString())

        // The result is false with no span, with the cursor between the two surrogate units, or
        // with a negative count.
        assertFalse(SharedHelpers.deleteSurroundingText(connection, text(3), 1, 0, true))
        assertFalse(SharedHelpers.deleteSurroundingText(connection, text(2), 1, 0, true))
        assertFalse(SharedHelpers.deleteSurroundingText(connection, text(3), -1, 0, true))
    }

    @Test
    fun pointsScalesAndArrangement() {
        assertEquals(PointValue(1f, 0.4f), helpers.parse(JsonReader(StringReader("[50, 20, 9]")), 2f))
        // The scale is the same on both axes. Fitting 200 by 100 into 100 by 100 gives 0.5, while
        // 50 by 50 stays at 1 and is not enlarged to 2.
        assertEquals(ScaleFactor.pack(0.5f, 0.5f), helpers.computeScale(ScaleFactor.pack(200f, 100f), ScaleFactor.pack(100f, 100f)))
        assertEquals(ScaleFactor.pack(1f, 1f), helpers.computeScale(ScaleFactor.pack(50f, 50f), ScaleFactor.pack(100f, 100f)))
        val positions = IntArray(2)
        // Left to right, the 30 px of items are packed at the end: 100 − 30 = 70 for the first
        // item, then 70 + 10 = 80 for the second.
        SharedHelpers.MODE_1.arrange(ScreenDensity(1f), 100, intArrayOf(10, 20), LayoutDirection.Ltr, positions)
        assertEquals(listOf(70, 80), positions.toList())
        // Right to left mirrors this, putting the first item at 20 and the second at 0. positions
        // is overwritten in place.
        SharedHelpers.MODE_1.arrange(ScreenDensity(1f), 100, intArrayOf(10, 20), LayoutDirection.Rtl, positions)
        assertEquals(listOf(20, 0), positions.toList())
    }

    @Test
    fun functionClassNamesAndMutableCollections() {
        assertEquals(FunctionKindWithArity(FunctionKind.Function, 12), SharedHelpers.parseFunctionClassName(FqName("kotlin"), "Function12"))
        assertEquals(FunctionKindWithArity(FunctionKind.KSuspendFunction, 2), SharedHelpers.parseFunctionClassName(FqName("kotlin.reflect"), "KSuspendFunction2"))
        // A name with no arity, or with trailing non-digits, gives null.
        assertNull(SharedHelpers.parseFunctionClassName(FqName("kotlin"), "Function"))
        assertNull(SharedHelpers.parseFunctionClassName(FqName("kotlin"), "Function1x"))
        val builtIns = BuiltIns()
        val list = builtIns.classByFqName(FqName("kotlin.collections.List"))
        assertSame(builtIns.classByFqName(FqName("kotlin.collections.MutableList")), SharedHelpers.toMutableClassId(list))
        // String has no mutable counterpart, so toMutableClassId throws IllegalArgumentException.
        try {
            SharedHelpers.toMutableClassId(builtIns.classByFqName(FqName("kotlin.String")))
            fail()
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun compositeHelperRoles() {
        val helper = CompositeHelper.typeOne
        // The helper matches the vendor JSON type even with a charset parameter, but not
        // text/plain.
        assertTrue(helper.matches(ContentType.parse("application/vnd.api+json; charset=utf-8")))
        assertFalse(helper.matches(ContentType.parse("text/plain")))
        val outline = helper.createOutline(ScaleFactor.pack(100f, 50f), LayoutDirection.Ltr, ScreenDensity(2f)) as PainterImpl
        // For a 100 by 50 size at density 2, the outline extends 60 past each side and keeps the
        // full height.
        assertEquals(OffsetRange(-60f, 0f, 160f, 50f), outline.rect)
        val layout = TextLayoutInfo(TextLayoutInfo.Input(TextLayoutInfo.AnnotatedText(TextLayoutInfo.Content("hello world"))))
        // Offset 8 falls in "world", whose boundary runs from 6 to 11.
        assertEquals(TextRangeFactory.of(6, 11), helper.getWordBoundary(layout, 8))
        val client = AnalyticsClient(AnalyticsClient.Configuration(app, "main") { "store" }, null)
        val storage = helper.createStorage(client)
        assertEquals("identify-intercept", storage.directory.name)
        val bundle = Bundle()
        assertSame(bundle, helper.then(task(true, bundle)))
        try {
            helper.then(task(false, null))
            fail()
        } catch (e: IOException) {
            // A failed task surfaces as an IOException with this message, not as the task's own
            // exception.
            assertEquals("SERVICE_NOT_AVAILABLE", e.message)
        }
    }

    /**
     * A minimal Task fake exposing only the success flag, the result and the exception.
     */
    private fun task(ok: Boolean, value: Any?) = object : Task<Any?>() {
        override val isSuccessful = ok
        override val result = value
        override val exception: Exception? = if (ok) null else IllegalStateException()
    }

    @Test
    fun instanceFactoryIds() {
        assertSame(Looper.getMainLooper(), (InstanceFactory.mainHandler() as android.os.Handler).looper)
        assertEquals("mH", (InstanceFactory.servedViewAccessor() as InputMethodFieldAccessor).hField.name)
        try {
            InstanceFactory.koinWarningLogger()
            fail()
        } catch (expected: IllegalStateException) {
        }
        assertTrue((InstanceFactory.clientFactory() as ConfiguredClient).config.json.configuration.ignoreUnknownKeys)
        // The match spans from the first "![" to the last "](", so group 1 is "a](b) ![c".
        val match = (InstanceFactory.regexPattern() as java.util.regex.Pattern).matcher("![a](b) ![c](d)")
        assertTrue(match.find())
        assertEquals("a](b) ![c", match.group(1))
        assertEquals(mapOf("startFlag" to false, "endFlag" to false, "readyFlag" to true), (InstanceFactory.configFactory() as ScopedConfig).values)
        assertEquals("read memory cache.", InstanceFactory(0, -1)())
    }

    @Test
    fun cacheFuturesExtrasAndEvents() {
        val map = HashMap<String, CacheEntry>()
        val item = ItemHolder("acc", "Main", Status.REAL, settings = ItemHolder.Settings(ItemHolder.Timing(2000)))
        val policy = AppConfigHolder(AppConfigHolder.Config("x"), UserSettings(false, emptyList(), null), AppConfigHolder.Retry(3))
        CacheEntryUpdater(item, null, policy, true, null).invoke(map, null)
        // With a timing of 2000 and three retries, the entry holds 6000 under the item's id "acc".
        assertEquals(CacheEntry(6000, false, true), map["acc"])
        CacheEntryUpdater(item, null, policy, false, null).invoke(map, null)
        // A second update with the flag false leaves the entry as it was.
        assertEquals(CacheEntry(6000, false, true), map["acc"])

        val finalizer = CompleterFinalizer()
        finalizer.completer = Completer(FutureHolder())
        finalizer.future = SettableFutureHolder()
        // Finalizing fails the completer's future and leaves the settable future holding null.
        finalizer.finalize()
        assertTrue(finalizer.completer.future.isCompletedExceptionally)
        assertNull(finalizer.future.get())

        val key = ExtrasKey()
        val extras = ExtrasContainer(0)
        extras.putValue(key, null)
        // A stored null survives copying into a new container.
        assertNull(ExtrasContainer(extras).getValue(key))
        val event = KeyEvent(0, 4)
        assertEquals(KeyEventWrapper(event), KeyEventWrapper(event))
    }
}

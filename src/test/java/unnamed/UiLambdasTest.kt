/*
 * Pins the behaviour of the numbered-case lambda classes and a few helpers by building each one
 * with a case number and checking what it returns or changes. DispatchLambda and LambdaDispatcher
 * are reached through the dispatch and lambda helpers, while the other classes are built directly.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.LayoutNode
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiLambdasTest {
    private fun dispatch(case: Int, value: Any?) = DispatchLambda(1, case).invoke(value)
    private fun lambda(captured: Any?, case: Int, value: Any?) = LambdaDispatcher(captured, case).invoke(value)

    @Test
    fun imageContentWrappersAndPreferenceText() {
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Cases 2 then 1, and 4 then 3, hand back the very object they were given.
        assertSame(bitmap, dispatch(1, dispatch(2, bitmap)))
        val model = ImageModel("https://x/y.png")
        assertSame(model, dispatch(3, dispatch(4, model)))
        val entries = mapOf(PreferenceKey("a") to byteArrayOf(1, 2), PreferenceKey("b") to 3).entries.toList()
        // Case 7 prints two spaces, the key, " = " and the value, with byte arrays printed by
        // content.
        assertEquals("  a = [1, 2]", dispatch(7, entries[0]))
        assertEquals("  b = 3", dispatch(7, entries[1]))
    }

    @Test
    fun layerUpdatesNotifyTheOwnerOnlyOnChangeAndNodeRequestsNeedAnOwner() {
        val node = LayoutNode().apply { owner = Owner() }
        val coordinator = LayoutCoordinates(node).apply { layerSnapshot = LayoutCoordinates.LayerProperties() }
        dispatch(9, coordinator)
        assertTrue(node.owner!!.measureAndLayoutDelegate.onPositionedDispatcher.layoutNodes.isEmpty())
        coordinator.layerBlock = { it.first = 2f }
        // The first update left the layer unchanged and queued nothing. Once layerBlock changes a
        // property, the node is queued for an onPositioned dispatch and the owner is asked for a
        // callback.
        dispatch(9, coordinator)
        assertEquals(listOf(node), node.owner!!.measureAndLayoutDelegate.onPositionedDispatcher.layoutNodes)
        assertTrue(node.needsOnPositionedDispatch && node.owner!!.positionedCallbackRequested)

        dispatch(18, node)
        dispatch(16, node)
        // Between them, cases 18 and 16 set both pending flags on an attached node.
        assertTrue(node.measurePending && node.lookaheadLayoutPending)
        val detached = LayoutNode()
        // A detached node has no owner, so none of cases 14 to 20 marks it.
        for (case in 14..20) dispatch(case, detached)
        assertFalse(detached.measurePending || detached.layoutPending || detached.semanticsInvalidated)
    }

    @Test
    fun keyframesSplitTheRotationOverBothHalves() {
        val first = KeyframeConfig().also { dispatch(27, it) }
        // Case 27 fills the first half with keyframes at 0 and 666 of 1332 ms. Case 28 covers 666
        // to 1332 and ends at 290.
        assertEquals(1332, first.durationMillis)
        assertEquals(listOf(0, 666), first.keyframes.keys.toList())
        val second = KeyframeConfig().also { dispatch(28, it) }
        assertEquals(listOf(666, 1332), second.keyframes.keys.toList())
        assertEquals(290f, second.keyframes[1332]!!.value)
    }

    @Test
    fun scrollConsumptionClampsAndReportsWhatWasUsed() {
        val holder = ScrollHolder(190f, 200)
        // From 190, a scroll of 20 would reach 210, so the position clamps to the bound of 200 and
        // only 10 is reported consumed.
        assertEquals(10f, lambda(holder, 21, 20f))
        assertEquals(200f, holder.position.current())

        fun pager(remeasure: Boolean): PagedScrollState {
            val pages = listOf(MeasuredPage(2, -100, intArrayOf(-100, 0), false), MeasuredPage(3, 300, intArrayOf(300, 0), false))
            val layout = PageLayoutResult(pages, 400, 0, 0, 400, 100, 0.25f, pages[0], pages[0], false, remeasure)
            return PagedScrollState(1000f, layout).apply {
                scrollPosition.currentPage.update(2)
                scrollPosition.pageOffset.update(0.25f)
                remeasurement.setValue(LayoutNode())
            }
        }
        // Fast path: the layout shifts in place by the consumed pixels.
        val shifted = pager(false)
        assertEquals(10f, lambda(shifted, 8, 10f))
        // Both page offsets move back by the 10 consumed pixels, and the page offset grows by 10 /
        // 400, from 0.25 to 0.275.
        assertEquals(listOf(-110, 290), (shifted.layoutInfo.getValue() as PageLayoutResult).visiblePages.map { it.offset })
        assertEquals(0.275f, shifted.scrollPosition.pageOffset.current(), 1e-6f)
        // Slow path past the end: 900 + 150 clamps to 1000, so 100 is consumed and a remeasure asked.
        val clamped = pager(true)
        assertEquals(100f, lambda(clamped, 8, 150f))
        // The 100 consumed pixels move the page offset by 100 / 400, from 0.25 to 0.5, and the
        // remeasurement node is marked for measuring.
        assertEquals(0.5f, clamped.scrollPosition.pageOffset.current(), 1e-6f)
        assertTrue((clamped.remeasurement.getValue() as LayoutNode).measurePending)
    }

    @Test
    fun layerPropertiesSetChangeFlagsOnlyForChangedValues() {
        val scope = LayerScope()
        val node = LayerModifierNode().apply { rotationX = 30f; clip = true; compositingStrategy = 1 }
        lambda(node, 28, scope)
        // Only changed properties raise flags: of the four bits checked, 0x100, 0x4000 and 0x8000
        // are set and 0x200 is clear.
        assertEquals(0x100 or 0x4000 or 0x8000, scope.changedFlags and (0x100 or 0x200 or 0x4000 or 0x8000))
    }

    @Test
    fun descriptorTextsAndMethodFilter() {
        val generated = GeneratedDescriptor(arrayOf("id"), arrayOf(Int.serializer().descriptor))
        assertEquals("id: kotlin.Int", lambda(generated, 11, 0))
        val polymorphic = buildClassSerialDescriptor("P") { lambda(PolymorphicInfo(String::class, emptyList()), 12, this) }
        // Case 12 adds elements to the builder, and the one at index 1 is a polymorphic descriptor
        // named for String.
        assertEquals("kotlinx.serialization.Polymorphic<String>", polymorphic.getElementDescriptor(1).serialName)

        val enumClass = ReflectClass(SelectionMode::class.java)
        // As a method filter, case 17 drops the enum's values and valueOf and every method whose
        // name starts with $.
        val kept = SelectionMode::class.java.declaredMethods.filter { lambda(enumClass, 17, it) == true }.map { it.name }
        assertFalse(kept.contains("values") || kept.contains("valueOf") || kept.any { it.startsWith("$") })
        assertEquals(Variant.DEFAULT, lambda(arrayOf(Variant.DEFAULT), 26, 7))
    }

    @Test
    fun fontsResolveOrChainTheFallback() {
        val state = FontResolverState(FontResolver { if (it.name == "serif") Typeface.SERIF else null })
        fun resolve(name: String) = MultiCaseLambda(state, 0).invoke(FontFamilySpec(name), FontWeightSpec(400), FontStyleSpec(0), FontSynthesisSpec(0))
        // A font the resolver finds comes back directly and records no lastResult. A missing one
        // still yields a Typeface through the fallback chain, and lastResult then holds a result
        // that is not a ResolvedFont.
        assertTrue(resolve("serif") is Typeface)
        assertNull(state.lastResult)
        assertTrue(resolve("missing") is Typeface)
        assertTrue(state.lastResult!!.result !is ResolvedFont)
    }

    @Test
    fun cursorFactoryBindsTheQuery() {
        val query = ArgsQuery(arrayOf(41L, null, "x"))
        val db = SQLiteDatabase.create(null)
        // Case 1 serves as SQLite's cursor factory and binds the query's arguments: 41 + 1 gives
        // 42, null IS NULL gives 1, and "x" reads back as text.
        val cursor = db.rawQueryWithFactory({ d, driver, table, q -> MultiCaseLambda(query, 1).invoke(d, driver, table, q) as Cursor }, "SELECT ? + 1, ? IS NULL, ?", null, "")
        assertTrue(cursor.moveToFirst())
        assertEquals(listOf(42, 1), listOf(cursor.getInt(0), cursor.getInt(1)))
        assertEquals("x", cursor.getString(2))
    }

    @Test
    fun listItemsSkipOnlyWhenUnchangedWhileRecomposing() {
        val scope = object : ListItemScope {}
        var runs = 0
        val item = MultiCaseLambda({ _: ListItemScope, _: Composer, _: Int -> runs += 1 }, 2)
        val composer = ComposerImpl()
        // Both passes compose the same item with the same arguments, so the body runs only in the
        // first pass.
        repeat(2) { composer.compose { c, _ -> c.startGroup(1); item.invoke(scope, 0, c, 128); c.endGroup() } }
        assertEquals(1, runs)
    }

    @Test
    fun commonHelpers() {
        assertEquals(listOf(1, 2, 3), CommonUtils.copyPrefix(3).toList())
        assertEquals(18f, CommonUtils.lerp(5f, 1f, 2f, 10f))
        assertEquals("null", CommonUtils.scopeName(0))
        // Each of these calls with a zero argument is expected to throw NullPointerException.
        for (zero in listOf({ CommonUtils.minusOne(0) }, { CommonUtils.subtract(3, 0) }, { CommonUtils.intEquals(0, 0) })) {
            var thrown = false
            try { zero() } catch (e: NullPointerException) { thrown = true }
            assertTrue(thrown)
        }
    }

    @Test
    fun themeColorsPrintHex() {
        val theme = ThemeColors(ColorValue.of(0xFF6200EE.toInt()), 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, ColorValue.of(0x12345678), true)
        val text = theme.toString()
        // Colors print as # followed by eight uppercase ARGB hex digits, so 0xFF6200EE prints as
        // #FF6200EE.
        assertTrue(text, text.startsWith("Colors(primary=#FF6200EE, ") && text.endsWith("onError=#12345678, isLight=true)"))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun cachingFlowEmitsOnceThenOnlyDifferingValuesOfStatesItRead() = runTest {
        val read = mutableStateOf(1)
        val other = mutableStateOf(0)
        val emitted = ArrayList<Any?>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) {
            // The unconfined dispatcher starts collecting at once, so the first value, 1 / 2 = 0,
            // is emitted before the assertion.
            CachingFlowCollector { read.value / 2 }.invoke(FlowCollector { emitted.add(it) })
        }
        assertEquals(listOf<Any?>(0), emitted)
        other.value = 5
        // sendApplyNotifications delivers the write to snapshot observers. The flow never reads
        // other, so nothing is emitted.
        Snapshot.sendApplyNotifications()
        read.value = 0 // still 0 after / 2
        Snapshot.sendApplyNotifications()
        read.value = 4
        // 4 / 2 = 2 differs from the last emitted 0, so it is emitted.
        Snapshot.sendApplyNotifications()
        assertEquals(listOf<Any?>(0, 2), emitted)
    }

    @Test
    fun clampedDifferenceNeverGoesBelowZero() {
        fun edges(v: Int) = object : EdgeMeasure {
            override fun MinimumWidth(intrinsicMeasurable: MeasureDensity) = v
            override fun MinimumHeight(intrinsicMeasurable: MeasureDensity, width: MeasureDirection) = v
            override fun MaximumWidth(intrinsicMeasurable: MeasureDensity) = v
            override fun MaximumHeight(intrinsicMeasurable: MeasureDensity, width: MeasureDirection) = v
        }
        // 120 minus 150 would be -30, so the difference is clamped to 0.
        assertEquals(0, ClampedDifferenceMeasure(edges(120), edges(150)).MinimumWidth(DrawScopeImpl()))
    }

    @Test
    fun sliderAndPointerLambdas() {
        val slider = SliderState(4)
        assertEquals(0f, SliderStateLambda(slider, 0).invoke())
        slider.thumbState.value = Any()
        slider.offset.value = 3f
        assertEquals(1f, SliderStateLambda(slider, 0).invoke())
        assertEquals(0f, slider.offset.value)
        slider.offset.value = 2f
        slider.isReversed.value = true
        // When reversed, case 1 returns the offset negated, so 2 becomes -2.
        assertEquals(-2f, SliderStateLambda(slider, 1).invoke())
        assertEquals(false, SliderStateLambda(slider, 2).invoke())

        val tracker = PointerTracker()
        tracker.offsetState.value = PointerOffset(3f, 4f)
        tracker.tracking = true
        // Case 0 reads the tracked offset and case 1 stops tracking.
        assertEquals(PointerOffset(3f, 4f), DelegateLambda(tracker, 0).invoke())
        DelegateLambda(tracker, 1).invoke()
        assertFalse(tracker.tracking)
    }
}

package unnamed

import android.graphics.Canvas
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiStateHelpersTest {
    private fun colors(primary: Int) = ThemeColors(
        ColorValue.of(primary), 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, ColorValue.of(0x12345678), true,
    )

    @Test
    fun themeColorsPrintHexAndIgnoreEqualWrites() {
        val theme = colors(0xFF6200EE.toInt())
        val text = theme.toString()
        assertTrue(text, text.startsWith("Colors(primary=#FF6200EE, ") && text.endsWith("onError=#12345678, isLight=true)"))

        val changed = ArrayList<Set<Any>>()
        val handle = Snapshot.registerApplyObserver { set, _ -> changed.add(set) }
        try {
            theme.primaryVariant.setValue(ColorValue(2))
            Snapshot.sendApplyNotifications()
            assertTrue(changed.isEmpty())
            theme.primaryVariant.setValue(ColorValue(ColorValue.of(-1)))
            Snapshot.sendApplyNotifications()
            assertEquals(1, changed.size)
        } finally {
            handle.dispose()
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun cachingFlowEmitsOnceThenOnlyDifferingValuesOfStatesItRead() = runTest {
        val read = mutableStateOf(1)
        val other = mutableStateOf(0)
        val emitted = ArrayList<Any?>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) {
            CachingFlowCollector { read.value / 2 }.invoke(FlowCollector { emitted.add(it) })
        }
        assertEquals(listOf<Any?>(0), emitted)
        other.value = 5
        Snapshot.sendApplyNotifications()
        read.value = 0 // still 0 after / 2
        Snapshot.sendApplyNotifications()
        read.value = 4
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
        val density = DrawScopeImpl()
        val a = edges(120)
        val b = edges(150)
        assertEquals(0, ClampedDifferenceMeasure(a, b).MinimumWidth(density))
        assertFalse(ClampedDifferenceMeasure(a, b) == ClampedDifferenceMeasure(b, a))
    }

    @Test
    fun sliderPointerAndCanvasHelpers() {
        val slider = SliderState(4)
        assertEquals(0f, SliderStateLambda(slider, 0).invoke())
        slider.thumbState.value = Any()
        slider.offset.value = 3f
        assertEquals(1f, SliderStateLambda(slider, 0).invoke())
        assertEquals(0f, slider.offset.value)
        slider.offset.value = 2f
        slider.isReversed.value = true
        assertEquals(-2f, SliderStateLambda(slider, 1).invoke())
        assertEquals(false, SliderStateLambda(slider, 2).invoke())

        val tracker = PointerTracker()
        tracker.offsetState.value = PointerOffset(3f, 4f)
        tracker.tracking = true
        assertEquals(PointerOffset(3f, 4f), DelegateLambda(tracker, 0).invoke())
        DelegateLambda(tracker, 1).invoke()
        assertFalse(tracker.tracking)

        val native = Canvas()
        assertSame(native, CanvasUtils.toAndroidCanvas(AndroidCanvas(native)))
    }
}

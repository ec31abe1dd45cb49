/*
 * Checks when ComposeHostView composes its content inside a real Robolectric activity. Nothing
 * composes until the view has both content and attachment, and it composes as soon as it has both.
 * Later content replaces the old content on the next frame.
 */
package unnamed

import android.os.Looper
import android.view.ViewGroup
import com.multiplatform.screens.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiHostViewTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val root = activity.findViewById<ViewGroup>(android.R.id.content)!!

    /**
     * Koin keeps one global context, so stopping it lets the next test's activity start a fresh
     * one.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun setContentComposesWhenAttachedAndLeavesAScopeThatRerunsIt() {
        val view = ComposeHostView(activity)
        root.addView(view)
        // Attached before any content: nothing is created.
        assertNull(view.composer)
        val seen = ArrayList<Int>()
        view.setContent { _, changed -> seen.add(changed) }
        assertEquals(listOf(0), seen)
        assertTrue(view.composer!!.recompose())
        assertEquals(2, seen.size)
        assertEquals(ComposeHostView::class.java.name, view.accessibilityClassName)
        // New content is a state write: the next frame recomposes with it.
        view.setContent { _, _ -> seen.add(-1) }
        // Idling the main looper runs the pending frame that recomposes.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-1, seen.last())
    }

    @Test
    fun contentSetBeforeAttachIsComposedOnAttach() {
        val view = ComposeHostView(activity)
        var runs = 0
        view.setContent { _, _ -> runs++ }
        assertEquals(0, runs)
        root.addView(view)
        assertEquals(1, runs)
    }
}

/*
 * Tests a test subclass of ResourceBinding under Robolectric, building it through each of its
 * constructors. The checks cover header-value rendering and parameter lookup, broadcast
 * registration, pair storage, operation release and transition checks, and menu item wrapping. The
 * nested Binding stubs the abstract members so that each test can build the kind of
 * ResourceBinding it needs. Its update counter lets the receiver test see how many broadcasts
 * reached the binding.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import java.lang.reflect.Proxy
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

@RunWith(RobolectricTestRunner::class)
class NetResourceBindingTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each constructor forwards to one ResourceBinding constructor. The receiver constructor
     * stores its actions only after super returns, and createFilter reads the actions field at the
     * time it is called. So reassigning actions before register changes the filter, which the
     * receiver test relies on.
     */
    private open class Binding : ResourceBinding {
        constructor(kind: Int) : super(kind)
        constructor(text: String, params: List<Parameter>) : super(text, params)
        constructor(operation: Operation, signal: Signal) : super(operation, signal)
        constructor(context: Context) : super(context)
        constructor(host: ReceiverHost, actions: List<String>) : super(host) {
            this.actions = actions
        }

        var actions: List<String> = emptyList()
        var updates = 0
        // A new filter is built from the current actions at each call, so an empty list gives a
        // filter that matches no action.
        override fun createFilter() = IntentFilter().apply { actions.forEach(::addAction) }
        override fun computeOffsets(position: Int): IntArray? = null
        override fun computeRange(position: Int): IntArray? = null
        override val count = 0
        override fun update() { updates++ }
    }

    @Test
    fun headerValueRendersQuotesAndFindsParameters() {
        // A value made only of token characters is written bare after "; name=". A value with a
        // space or quote is quoted with its inner quotes escaped, and an empty value becomes a
        // pair of quotes. A value that already arrives quoted is kept as given.
        assertEquals("text/plain; charset=utf-8", Binding("text/plain", listOf(Parameter("charset", "utf-8"))).toString())
        val binding = Binding("attachment", listOf(Parameter("Name", "a b\"c"), Parameter("kept", "\"x\\\"y\""), Parameter("empty", "")))
        assertEquals("attachment; Name=\"a b\\\"c\"; kept=\"x\\\"y\"; empty=\"\"", binding.toString())
        // The lookup of "name" matches the parameter stored as "Name", so case is ignored, and the
        // value comes back unquoted; an absent name gives null.
        assertEquals("a b\"c", binding.findParameter("name"))
        assertNull(binding.findParameter("missing"))
    }

    @Test
    fun receiverRegistersForFilterActionsOnly() {
        val binding = Binding(ReceiverHost(context), listOf("unnamed.TICK"))
        binding.register()
        context.sendBroadcast(Intent("unnamed.TICK"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Exactly one delivery is expected for the one matching broadcast, after idling the main
        // looper to run the receiver.
        assertEquals(1, binding.updates)
        binding.unregister()
        // The second unregister must not throw, and the later broadcast must not raise the count.
        binding.unregister()
        context.sendBroadcast(Intent("unnamed.TICK"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, binding.updates)
        binding.actions = emptyList()
        binding.register()
        // With no actions in the filter, register leaves first null.
        assertNull(binding.first)
    }

    @Test
    fun pairReleaseMenuCacheAndTransition() {
        val pairs = Binding(1)
        // setPair(2, 5) returns the two ends as an array.
        val pair = pairs.setPair(2, 5)
        assertEquals(listOf(2, 5), pair!!.toList())
        // Equal ends give null.
        assertNull(pairs.setPair(3, 3))
        // setPair(4, 1) must return the very array from the first call, not a new one.
        assertSame(pair, pairs.setPair(4, 1))

        var completed = 0
        val view = View(context)
        val operation = Operation(Operation.Fragment(view), State.VISIBLE) { completed++ }
        val (a, b) = Signal() to Signal()
        operation.signals += listOf(a, b)
        // The completion callback must run only once every signal in the operation's list has been
        // released; releasing a twice does not complete it.
        Binding(operation, a).release()
        Binding(operation, a).release()
        assertEquals(0, completed)
        Binding(operation, b).release()
        assertEquals(1, completed)
        // A fresh View is visible, so a VISIBLE target is a no-op. After GONE it is not. An
        // INVISIBLE target on the gone view counts as a no-op again.
        assertTrue(Binding(operation, a).isTransitionNoop)
        view.visibility = View.GONE
        assertFalse(Binding(operation, a).isTransitionNoop)
        assertTrue(Binding(Operation(Operation.Fragment(view), State.INVISIBLE) {}, a).isTransitionNoop)

        // This proxy answers only hashCode and equals, both by identity, so the item can serve as
        // a map key; every other call returns null.
        val item = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SupportMenuItem::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> null
            }
        } as SupportMenuItem
        val menus = Binding(context)
        // Wrapping is cached per item: the same item gives the same wrapper object both times.
        assertSame(menus.wrapMenuItem(item), menus.wrapMenuItem(item))
    }
}

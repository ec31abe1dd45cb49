/*
 * Drives ChannelFlowOperator through Operator, whose collectInternal records the Job,
 * CoroutineName and collector it ran with. These records show when collection stays in the
 * caller's coroutine, when it switches context and when it goes through a channel. The second test
 * calls the app's suspend helpers directly with small lambdas and fakes. The third hand-writes a
 * label-driven continuation, Creator, to check that DelegatingContinuation resumes into it with
 * the delegate's result.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowTest {
    /**
     * Its toString becomes the prefix of the operator's own toString.
     */
    object Upstream : Flow<Any?> by flowOf(1, 2, 3) {
        override fun toString() = "upstream"
    }

    /** Emits 1, 2, 3 and records where it ran and what it collected into. */
    class Operator(context: kotlin.coroutines.CoroutineContext, capacity: Int) :
        ChannelFlowOperator<Int>(capacity, BufferOverflow.SUSPEND, Upstream, context) {
        var job: Job? = null
        var name: String? = null
        var target: FlowCollector<Int>? = null

        /**
         * The fields are read after collection ends. coroutineContext here belongs to whichever
         * coroutine runs the upstream.
         */
        override suspend fun collectInternal(collector: FlowCollector<Int>) {
            job = coroutineContext[Job]
            name = coroutineContext[CoroutineName]?.name
            target = collector
            (flow as Flow<Int>).collect(collector)
        }
    }

    @Test
    fun channelFlowOperator() = runBlocking {
        val caller = coroutineContext[Job]
        val direct = Operator(EmptyCoroutineContext, -3)
        assertEquals(listOf(1, 2, 3), direct.toList())
        // The Job is the same, so with capacity -3 and no context change the upstream runs in the
        // caller's coroutine.
        assertSame(caller, direct.job)

        val named = Operator(CoroutineName("up"), -3)
        val names = mutableListOf<String?>()
        named.collect { names += currentCoroutineContext()[CoroutineName]?.name }
        assertEquals("up", named.name)
        // Only the upstream saw "up". The ContextCollector hands each value back under the
        // collector's own context, which has no name.
        assertEquals(listOf<String?>(null, null, null), names)
        assertTrue(named.target is ContextCollector<*>)

        // A different dispatcher, like capacity 0 below, puts the upstream in a producer coroutine
        // behind a ChannelCollector.
        val channelled = Operator(Dispatchers.Default, -3)
        assertEquals(listOf(1, 2, 3), channelled.toList())
        assertTrue(channelled.target is ChannelCollector<*>)
        val buffered = Operator(EmptyCoroutineContext, 0)
        assertEquals(listOf(1, 2, 3), buffered.toList())
        assertTrue(buffered.target is ChannelCollector<*>)
        assertEquals("upstream -> Operator[context=EmptyCoroutineContext, capacity=0, onBufferOverflow=SUSPEND]", buffered.toString())
        Unit
    }

    @Test
    fun flowHelpers() = runBlocking {
        val sum8: suspend (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? =
            { a, b, c, d, e, f, g, h -> listOf(a, b, c, d, e, f, g, h).sumOf { it as Int } }
        val sum4: suspend (Any?, Any?, Any?, Any?) -> Any? = { a, b, c, d -> listOf(a, b, c, d).sumOf { it as Int } }
        val sum5: suspend (Any?, Any?, Any?, Any?, Any?) -> Any? = { a, b, c, d, e -> listOf(a, b, c, d, e).sumOf { it as Int } }
        val args = Array<Any>(8) { it + 1 }
        val sums = flow<Any?> {
            // Each transformer passes as many leading arguments as its lambda takes and emits the
            // result. Kind 0 sums 1 to 8 as 36, kind 1 sums 1 to 4 as 10 and kind 2 sums 1 to 5 as
            // 15.
            SuspendFlowTransformer(sum8, 0)(this, args)
            SuspendFlowTransformer(sum4, 1)(this, args)
            SuspendFlowTransformer(sum5, 2)(this, args)
        }
        assertEquals(listOf<Any?>(36, 10, 15), sums.toList())

        @Suppress("UNCHECKED_CAST")
        val adapter = SuspendAdapter(FlowMapper(flowOf("user", null), 19), 0) as Flow<Any?>
        assertEquals(listOf<Any?>(true, false), adapter.toList())
        @Suppress("UNCHECKED_CAST")
        val echo = BooleanCollector(2, null) as suspend (Any?) -> Any?
        assertEquals(true, echo(true))

        val sunk = mutableListOf<Any?>()
        val acted = mutableListOf<Any?>()
        val source = object : FlowSource {
            override val values = flowOf<Any?>("a", "b")
        }
        // Each value reaches both the sink and the action, in order.
        collectFlowToSink(source, { sunk += it }, { acted += it })
        assertEquals(listOf("a", "b"), sunk)
        assertEquals(listOf("a", "b"), acted)

        val state = mutableStateOf<Any?>(null)
        val target = mutableStateOf<Any?>(null)
        // The relay runs on another thread so the loop below can write state while it collects.
        val relay = launch(Dispatchers.Default) { FlowRelayCollector(state, target)(this) }
        for (value in listOf("x", null, "y")) {
            delay(50)
            state.value = value
            // Writes to the global snapshot reach observers only once apply notifications are
            // sent.
            Snapshot.sendApplyNotifications()
        }
        // Only the final value is awaited, for at most two seconds, because the relay delivers
        // from another thread.
        withTimeout(2000) { while (target.value != "y") delay(10) }
        // runBlocking waits for its children, so the relay is cancelled once it has delivered.
        relay.cancel()

        val owner = object : OwnerViewModel {
            override val source = object : OwnerViewModel.Source {
                override fun observe(): Flow<Any?> = flowOf("first", "second")
            }
        }
        // The block yields the first value the source emits.
        assertEquals("first", loadDataBlock(owner)(this))

        val calls = mutableListOf<Any?>()
        val holder = object : InvokerHolder {
            override val function: suspend (FlowCollector<Any?>, Any?) -> Unit = { c, input -> c.emit(input) }
        }
        val invocation = DelayedInvocation(holder, FlowCollector { calls += it }, "in")
        // Each call runs the held function again with the same collector and input.
        invocation()
        invocation()
        assertEquals(listOf("in", "in"), calls)
        val listener = object : DelegateListener {}
        var delivered: DelegateListener? = null
        SuspendDelegate(object : DelegateHost {
            override suspend fun deliver(listener: DelegateListener) {
                delivered = listener
            }
        }, listener)(this)
        assertSame(listener, delivered)
        assertEquals(4, SuspendInvokeAction { 4 }())
    }

    /** Suspends at label 0 and, resumed, returns what it was resumed with. */
    private class Creator : UserCreator {
        /**
         * Holds the state saved on the first call so the test can resume it later.
         */
        var suspended: ContinuationState? = null

        override fun createUser(email: String?, password: String?, name: String?, code: String?, continuation: Continuation<Any?>): Any? {
            // A ContinuationState that comes back with its top bit set is a resume. Clearing the
            // bit restores the label (Int.MIN_VALUE + 1 becomes 1) and the same state is reused.
            // Any other continuation belongs to the caller and is wrapped in a new state.
            val state = if (continuation is ContinuationState && continuation.label and Int.MIN_VALUE != 0) {
                continuation.also { it.label -= Int.MIN_VALUE }
            } else {
                ContinuationState(this, continuation)
            }
            if (state.label == 0) {
                state.label = 1
                suspended = state
                // Label 1 makes the next entry fall through to the result.
                return COROUTINE_SUSPENDED
            }
            return "user ${state.result}"
        }
    }

    @Test
    fun continuationsResumeFromTheirLabel() {
        val creator = Creator()
        var outcome: Result<Any?>? = null
        // suspendCoroutineUninterceptedOrReturn hands the coroutine's continuation to createUser,
        // and returning COROUTINE_SUSPENDED leaves the coroutine suspended.
        val create: suspend () -> Any? = { suspendCoroutineUninterceptedOrReturn { creator.createUser("e", "p", "n", null, it) } }
        create.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it })
        // outcome is still null because the coroutine is suspended at label 0.
        assertNull(outcome)

        // The delegate finishes on resume, and its result resumes the creator in turn.
        var resumedLabel = -1
        val delegating = DelegatingContinuation({ _, c ->
            resumedLabel = (c as DelegatingContinuation).label
            "id ${c.result}"
        }, creator.suspended)
        (delegating as Continuation<Any?>).resumeWith(Result.success(7))
        // When the delegate's function ran, its label held only the top bit.
        assertEquals(Int.MIN_VALUE, resumedLabel)
        // "id 7" resumed the creator, whose second pass returned "user id 7" and completed the
        // outer coroutine.
        assertEquals("user id 7", outcome!!.getOrThrow())
    }
}

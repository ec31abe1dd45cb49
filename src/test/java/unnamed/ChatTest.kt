/*
 * Exercises the chat pieces one at a time under Robolectric: socket handlers that update agent and
 * profile state, and the captcha state store backed by the "chat" SharedPreferences. It also
 * covers view holders filled from MessageConfig, and small value types and actions. AppSchedulers
 * is created lazily, and its repository thread is drained with a latch so that state written off
 * the main thread can be asserted right after. Main-thread work runs when Robolectric's main
 * looper is idled.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import com.bexpress.tool.R
import com.jivosite.sdk.model.pojo.socket.SocketMessage
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("chat", Context.MODE_PRIVATE)

    private val schedulers by lazy { AppSchedulers() }

    /** Waits until the repository thread has run what was queued on it. */
    private fun drainRepositoryThread() = CountDownLatch(1).also { schedulers.repositoryThread.execute(it::countDown) }.await(5, SECONDS)

    @Test
    fun agentMessagesUpdateOrResetAgents() {
        val agents = AgentRepository()
        // Going by the expected Agent below, handlers 1, 2 and 3 put their text into its third,
        // fourth and fifth fields.
        AgentSocketHandler(agents, 0).onMessage(SocketMessage("7", null))
        AgentSocketHandler(agents, 1).onMessage(SocketMessage("7", "details"))
        AgentSocketHandler(agents, 2).onMessage(SocketMessage("7", "info"))
        AgentSocketHandler(agents, 3).onMessage(SocketMessage("7", "online"))
        // A message without an agent id changes nothing.
        AgentSocketHandler(agents, 1).onMessage(SocketMessage(null, "ignored"))
        assertEquals(AgentRepository.Agent("7", "", "details", "info", "online"), agents.agents.value["7"])
        // Handler 0 with no id clears every agent.
        AgentSocketHandler(agents, 0).onMessage(SocketMessage(null, "x"))
        assertTrue(agents.agents.value.isEmpty())
    }

    @Test
    fun userIdMessageDeletesOtherClientThenSubscribes() {
        val subscribedOn = LinkedBlockingQueue<Thread>()
        var deleted = 0
        // The lambdas record the thread each subscription runs on and count deletions.
        val handler = UserIdSocketHandler(ProfileRepository(), { subscribedOn += Thread.currentThread() }, schedulers, AppStorage(prefs), { deleted++ })
        // No id: neither a deletion nor a subscription.
        handler.onSocketMessage(SocketMessage(null, null))
        // An id while none is stored: a subscription but no deletion.
        handler.onSocketMessage(SocketMessage(null, "u1"))
        prefs.edit().putString("user_id", "u1").commit()
        // The same id as the stored one: still no deletion.
        handler.onSocketMessage(SocketMessage(null, "u1"))
        assertEquals(0, deleted)
        // An id that differs from the stored one deletes once.
        handler.onSocketMessage(SocketMessage(null, "u2"))
        assertEquals(1, deleted)
        // One subscription for each message with an id, each off the calling thread.
        repeat(3) { assertTrue(subscribedOn.poll(5, SECONDS).let { it != null && it !== Thread.currentThread() }) }
        // A further subscription within 100 ms would mean that the message without an id
        // subscribed too.
        assertNull(subscribedOn.poll(100, MILLISECONDS))
    }

    @Test
    fun captchaStateFollowsStoredTimestamp() {
        // Typed as CaptchaView, so only that interface's calls are exercised.
        val store: CaptchaView = ChatStateStore(AppStorage(prefs), schedulers)
        assertEquals(ChatState(), store.getState())
        // Dismissing writes on the repository thread; once that thread is drained, the controller
        // shows the captcha.
        store.dismiss()
        drainRepositoryThread()
        assertEquals(ChatState(showCaptchaController = true), store.getController().value)
        // Visibility waits for the main thread.
        store.setVisible(true)
        assertFalse(store.getState().isVisible)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(store.getState().isVisible)
        // A new store reads the stored timestamp, so it starts with both the captcha and the
        // blocked alert shown.
        val restored = ChatStateStore(AppStorage(prefs), schedulers)
        assertEquals(ChatState(showCaptchaController = true, showCaptchaBlockedAlert = true), restored.getState())
        restored.clear()
        drainRepositoryThread()
        assertEquals(ChatState(), restored.getState())
        // The stored captcha timestamp lies more than 59 minutes ahead of now.
        assertTrue(prefs.getLong("captcha_timestamp", 0) > System.currentTimeMillis() + 59 * 60 * 1000)
    }

    @Test
    fun viewHoldersShowConfiguredOrPlaceholderText() {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_message, null)
        // The two numbers select the holder kind; 0 gives an ItemViewHolder.
        assertTrue(ViewHolderFactory(R.layout.chat_message, 0, 0).createViewHolder(view) is ItemViewHolder)
        // After kinds 1 and 2 have bound the same view, its offline and welcome texts show their
        // default placeholders.
        ViewHolderFactory(R.layout.chat_message, 1, 1).createViewHolder(view)
        ViewHolderFactory(R.layout.chat_message, 2, 2).createViewHolder(view)
        assertEquals(context.getString(R.string.offline_message_placeholder), view.requireViewById<TextView>(R.id.offline).text.toString())
        assertEquals(context.getString(R.string.welcome_message_placeholder), view.requireViewById<TextView>(R.id.welcome).text.toString())
        // Setting the offline text to the welcome placeholder shows that kind 1 reads its text
        // from MessageConfig.current, which the finally block restores for other tests.
        MessageConfig.current = MessageConfig(offlineMessageRes = R.string.welcome_message_placeholder)
        try {
            assertTrue(ViewHolderFactory(R.layout.chat_message, 1, 1).createViewHolder(view) is MessageViewHolder)
            assertEquals(context.getString(R.string.welcome_message_placeholder), view.requireViewById<TextView>(R.id.offline).text.toString())
        } finally {
            MessageConfig.current = MessageConfig()
        }
    }

    @Test
    fun closeEventFeedsCodesAndReasons() {
        val state = SocketCloseState()
        // One posted close event updates both the code state and the reason state.
        state.events.post(SocketCloseEvent(1006, "abnormal"))
        assertEquals(1006, state.codes.value)
        assertEquals("abnormal", state.reasons.value)
    }

    @Test
    fun notificationClickSerializesNotificationAndAction() {
        // The notification and the action are each serialized as their own nested object.
        val json = NotificationClickPayload(NotificationImpl("n1", "Hi", null), NotificationActionResult("open", "https://x.example")).toJSONObject()
        assertEquals("n1", json.getJSONObject("notification").getString("notificationId"))
        assertEquals("open", json.getJSONObject("action").getString("actionId"))
        assertEquals("https://x.example", json.getJSONObject("action").getString("url"))
    }

    @Test
    fun eventsAndIdsAreEmitted() = runTest {
        val ids = MutableSharedFlow<UserId>(replay = 1)
        // execute emits the id into the source's flow; replay 1 keeps it there for first().
        SetUserIdAction(UserIdSource(ids), UserId("u9")).execute()
        assertEquals(UserId("u9"), ids.first())

        val events = MutableSharedFlow<ItemEvent>(replay = 1)
        // Invoked with the test scope as receiver; the emitted ItemEvent carries the item, the
        // name and the value.
        EmitEventCoroutine(EventRepository(events), EventItem("chat"), "opened", "yes").invoke(this)
        assertEquals(ItemEvent(EventItem("chat"), "opened", "yes"), events.first())

        val repository = InAppMessageRepository(MutableStateFlow(listOf("welcome")))
        // A completion that ignores its result; invokeSuspend is called directly, so the list is
        // returned without suspending.
        val completion = Continuation<Any?>(EmptyCoroutineContext) {}
        assertEquals(listOf("welcome"), ListInAppMessagesContinuation(repository, completion).invokeSuspend(Unit))

        // The action's string form nests the data class form of the token state.
        assertEquals("SetCaptchaTokenState(captchaTokenState=CaptchaTokenState(token=t))", SetCaptchaTokenStateAction(CaptchaTokenState("t")).toString())
    }
}

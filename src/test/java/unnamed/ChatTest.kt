package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.bexpress.tool.R
import com.jivosite.sdk.model.pojo.socket.SocketMessage
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("chat", Context.MODE_PRIVATE)

    /** Records which executor ran each task, and runs it at once. */
    private class Schedulers(val ran: MutableList<String> = mutableListOf()) : SchedulerProvider {
        private fun named(name: String) = Executor { ran += name; it.run() }
        override val executor = named("executor")
        override val repositoryThread = named("repository")
        override val dispatchingThread = named("dispatching")
    }

    @Test
    fun agentMessagesUpdateOrResetAgents() {
        val agents = AgentRepository()
        AgentSocketHandler(agents, 0).onMessage(SocketMessage("7", null))
        AgentSocketHandler(agents, 1).onMessage(SocketMessage("7", "details"))
        AgentSocketHandler(agents, 2).onMessage(SocketMessage("7", "info"))
        AgentSocketHandler(agents, 3).onMessage(SocketMessage("7", "online"))
        AgentSocketHandler(agents, 1).onMessage(SocketMessage(null, "ignored"))
        assertEquals(AgentRepository.Agent("7", "", "details", "info", "online"), agents.agents.value["7"])
        AgentSocketHandler(agents, 0).onMessage(SocketMessage(null, "x"))
        assertTrue(agents.agents.value.isEmpty())
    }

    @Test
    fun userIdMessageDeletesOtherClientThenSubscribes() {
        val calls = mutableListOf<String>()
        val schedulers = Schedulers()
        val handler = UserIdSocketHandler(ProfileRepository(), { calls += "subscribe" }, schedulers, AppStorage(prefs), { calls += "delete" })
        handler.onSocketMessage(SocketMessage(null, null))
        assertEquals(emptyList<String>(), calls)
        handler.onSocketMessage(SocketMessage(null, "u1"))
        assertEquals(listOf("subscribe"), calls)
        prefs.edit().putString("user_id", "u1").commit()
        handler.onSocketMessage(SocketMessage(null, "u1"))
        handler.onSocketMessage(SocketMessage(null, "u2"))
        assertEquals(listOf("subscribe", "subscribe", "delete", "subscribe"), calls)
        assertEquals(listOf("executor", "executor", "executor"), schedulers.ran)
    }

    @Test
    fun captchaStateFollowsStoredTimestamp() {
        val schedulers = Schedulers()
        val store: CaptchaView = ChatStateStore(AppStorage(prefs), schedulers)
        assertEquals(ChatState(), store.getState())
        store.setVisible(true)
        store.dismiss()
        assertEquals(ChatState(showCaptchaController = true, isVisible = true), store.getController().value)
        assertEquals(listOf("dispatching", "repository"), schedulers.ran)
        val restored = ChatStateStore(AppStorage(prefs), schedulers)
        assertEquals(ChatState(showCaptchaController = true, showCaptchaBlockedAlert = true), restored.getState())
        restored.clear()
        assertEquals(ChatState(), restored.getState())
        assertTrue(prefs.getLong("captcha_timestamp", 0) > System.currentTimeMillis() + 59 * 60 * 1000)
    }

    @Test
    fun viewHoldersShowConfiguredOrPlaceholderText() {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_message, null)
        assertTrue(ViewHolderFactory(R.layout.chat_message, 0, 0).createViewHolder(view) is ItemViewHolder)
        ViewHolderFactory(R.layout.chat_message, 1, 1).createViewHolder(view)
        ViewHolderFactory(R.layout.chat_message, 2, 2).createViewHolder(view)
        assertEquals(context.getString(R.string.offline_message_placeholder), view.requireViewById<TextView>(R.id.offline).text.toString())
        assertEquals(context.getString(R.string.welcome_message_placeholder), view.requireViewById<TextView>(R.id.welcome).text.toString())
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
        state.events.post(SocketCloseEvent(1006, "abnormal"))
        assertEquals(1006, state.codes.value)
        assertEquals("abnormal", state.reasons.value)
    }

    @Test
    fun notificationClickSerializesNotificationAndAction() {
        val json = NotificationClickPayload(NotificationImpl("n1", "Hi", null), NotificationActionResult("open", "https://x.example")).toJSONObject()
        assertEquals("n1", json.getJSONObject("notification").getString("notificationId"))
        assertEquals("open", json.getJSONObject("action").getString("actionId"))
        assertEquals("https://x.example", json.getJSONObject("action").getString("url"))
    }

    @Test
    fun eventsAndIdsAreEmitted() = runTest {
        val ids = MutableSharedFlow<UserId>(replay = 1)
        SetUserIdAction(UserIdSource(ids), UserId("u9")).execute()
        assertEquals(UserId("u9"), ids.first())

        val events = MutableSharedFlow<ItemEvent>(replay = 1)
        EmitEventCoroutine(EventRepository(events), EventItem("chat"), "opened", "yes").invoke(this)
        assertEquals(ItemEvent(EventItem("chat"), "opened", "yes"), events.first())

        val repository = InAppMessageRepository(MutableStateFlow(listOf("welcome")))
        val completion = Continuation<Any?>(EmptyCoroutineContext) {}
        assertEquals(listOf("welcome"), ListInAppMessagesContinuation(repository, completion).invokeSuspend(Unit))

        assertEquals("SetCaptchaTokenState(captchaTokenState=CaptchaTokenState(token=t))", SetCaptchaTokenStateAction(CaptchaTokenState("t")).toString())
    }
}

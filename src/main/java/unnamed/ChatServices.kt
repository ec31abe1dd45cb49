package unnamed

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

// What the chat's socket handlers and state store run on and keep.

/** The chat's stored values. */
class AppStorage(private val prefs: SharedPreferences) {
    fun storedUserId(): String = prefs.getString("user_id", null).orEmpty()

    fun readTimestamp(): Long = prefs.getLong("captcha_timestamp", 0L)

    fun saveTimestamp(value: Long) = prefs.edit().putLong("captcha_timestamp", value).apply()
}

/** [executor] for background work; state changes run on [repositoryThread] or [dispatchingThread]. */
interface SchedulerProvider {
    val executor: Executor
    val repositoryThread: Executor
    val dispatchingThread: Executor
}

/** The app's threads: a background pool, one thread the repositories queue on, and the main thread. */
class AppSchedulers : SchedulerProvider {
    override val executor: Executor = Executors.newCachedThreadPool()
    override val repositoryThread: Executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    override val dispatchingThread = Executor { main.post(it) }
}

fun interface SubscribePushTokenUseCase {
    fun subscribe()
}

fun interface DeleteClientUseCase {
    fun execute()
}

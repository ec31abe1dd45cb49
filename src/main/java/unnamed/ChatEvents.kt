package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

// The chat's events, user ids and in-app messages.

data class EventItem(val name: String)

data class ItemEvent(val item: EventItem, val key: String, val value: String)

class EventRepository(val events: MutableSharedFlow<ItemEvent>)

@JvmInline
value class UserId(val value: String)

class UserIdSource(val emitter: MutableSharedFlow<UserId>)

/** The in-app messages as [messages] holds them. */
class InAppMessageRepository(private val messages: StateFlow<List<String>>) {
    suspend fun listInAppMessages(): List<String> = messages.first()
}

/** A model that ModelListener hears about. */
interface Model

/** A change to a model. */
interface ModelChange

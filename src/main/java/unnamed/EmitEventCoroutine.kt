/*
 * A suspend block that emits one ItemEvent, built from the stored item, key and value, into the
 * repository's events.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class EmitEventCoroutine(private val repository: EventRepository, private val item: EventItem, private val key: String, private val value: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) { repository.events.emit(ItemEvent(item, key, value)) }
}

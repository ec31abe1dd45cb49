package unnamed

class EmitEventCoroutine(private val repository: EventRepository, private val item: EventItem, private val key: String, private val value: String) : suspend (TaskScope) -> Unit {
    /**
     * Each call builds a fresh ItemEvent from the stored values and emits it on the repository's
     * event flow.
     */
    override suspend fun invoke(scope: TaskScope) { val flow: EventFlow = repository.events; flow.emit(ItemEvent(item, key, value)) }
}

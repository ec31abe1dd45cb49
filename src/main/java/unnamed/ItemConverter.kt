package unnamed

/**
 * Usable as a function value anywhere a (NotificationEvent) -> Any? lambda is expected.
 */
object ItemConverter : (NotificationEvent) -> Any? {
    override operator fun invoke(event: NotificationEvent): Any? {
        // Maps the event first, then converts the mapped value.
        return ItemMapping.convert(EventMapping.mapEvent(event))
    }
}

package unnamed

/** An image loader event listener (coil's EventListener); the shared one is ListenerProvider.defaultHandle. */
class ListenerHandle(val kind: Int, val enabled: Boolean)

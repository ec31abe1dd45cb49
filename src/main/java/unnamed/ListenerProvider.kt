/*
 * Interface whose only content is a shared default listener handle.
 */
package unnamed

interface ListenerProvider {

    companion object {
        @JvmField
        val defaultHandle: ListenerHandle = ListenerHandle(19, false)
    }
}

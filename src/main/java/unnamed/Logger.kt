package unnamed

import java.util.logging.Level

/**
 * The app's log, written through java.util.logging so it works on and off the device. The Int
 * arguments are flags the callers pass; the log does not use them.
 */
@Suppress("UNUSED_PARAMETER")
object Logger {
    private val log = java.util.logging.Logger.getLogger("app")

    fun i(message: String, tag: String?) = log.info("$tag: $message")

    fun d(message: String, error: Throwable) = log.log(Level.FINE, message, error)

    fun log(message: String, tag: String?, mask: Int = 0) = i(message, tag)

    fun warn(mask: Int, message: String, tag: String?) = log.warning("$tag: $message")

    fun error(message: String, error: Throwable, tag: String? = null, mask: Int = 0) =
        log.log(Level.SEVERE, "$tag: $message", error)

    fun logError(mask: Int, message: String, tag: String?) = log.severe("$tag: $message")
}

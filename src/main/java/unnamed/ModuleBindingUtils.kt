/*
 * Builds JSON socket frames and forwards definition options to Koin.
 */
package unnamed

import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object ModuleBindingUtils {
    /**
     * The counter is shared by both message kinds and incremented before use, so the first frame
     * carries "1" and the next "2".
     */
    private var ref = 0L

    /** Phoenix (vsn 2.0.0) frames: [join_ref, ref, topic, event, payload]. */
    fun pingMessage(token: String): String = frame("ping", "ping", token)

    fun heartbeatMessage(token: String): String = frame("phoenix", "heartbeat", token)

    private fun frame(topic: String, event: String, token: String) = buildJsonArray {
        // The join_ref slot is written as JSON null.
        add(null as String?)
        add((++ref).toString())
        add(topic)
        add(event)
        add(buildJsonObject { put("token", token) })
    }.toString()

    fun configure(definition: ModuleFactoryWrapper<*>, options: (Any?) -> Any?) = DefinitionOptions.onOptions(definition, options)
}

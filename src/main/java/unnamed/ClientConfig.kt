package unnamed

import kotlinx.serialization.json.Json

// The app's HTTP client preset that InstanceFactory 19 builds: the JSON it reads and writes.

class ClientConfigBuilder {
    var base: Json = Json.Default
}

class ClientConfig(builder: ClientConfigBuilder) {
    val json: Json = builder.base
}

object ConfigPresets {
    @JvmField
    val standard: Json = Json.Default
}

/** The client's state. */
class ClientState

class ConfiguredClient(val config: ClientConfig, val state: ClientState)

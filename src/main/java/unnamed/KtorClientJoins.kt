package unnamed

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpTimeoutConfig
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

// The pieces of the Ktor client setup (DiModuleLambda 16 to 19) over Ktor 3 and
// kotlinx.serialization.

/** The configuration block of a plugin installed with its defaults. */
object EmptyPluginConfig {
    val block: (Any?) -> Any? = {}
}

object JsonFactory {
    fun create(): Json = Json { DiModuleLambda(19).invoke(this) }
}

/** Contextual serializers of the envelopes that ModuleBlock 6 queued in SerializerInitializers. */
object AppSerializersModule {
    val module: SerializersModule
        get() = SerializersModule {
            val registrar = object : SerializerRegistrar {
                override fun <T : Any> register(type: KClass<T>, serializer: KSerializer<T>) = contextual(type, serializer)
            }
            SerializerInitializers.requestInitializers.forEach { it(registrar) }
            SerializerInitializers.responseInitializers.forEach { it(registrar) }
        }
}

/**
 * Installs [plugin] with a configuration function object, which takes the plugin's config. Ktor
 * chains a second install's configuration onto the first, so installing a plugin again adds to it.
 */
fun <B : Any, P : Any> HttpClientConfig<*>.install(plugin: HttpClientPlugin<B, P>, configure: (Any?) -> Any?) =
    install(plugin) { configure(this) }

/** Ktor's own rule for timeouts: only positive values, INFINITE_TIMEOUT_MS for none. */
fun HttpTimeoutConfig.Companion.validateMillis(millis: Long?) {
    require(millis == null || millis > 0) { "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS" }
}

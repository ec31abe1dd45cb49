package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Blocks ModuleBlock(6) adds; each is run with a [SerializerRegistrar] to register its envelope serializer. */
object SerializerInitializers {
    @JvmField val requestInitializers = mutableListOf<(Any) -> Any>()

    @JvmField val responseInitializers = mutableListOf<(Any) -> Any>()
}

interface SerializerRegistrar {
    fun <T : Any> register(type: KClass<T>, serializer: KSerializer<T>)
}

@Serializable
class ApiRequestEnvelope(val payload: JsonElement)

@Serializable
class ApiResponseEnvelope(val data: JsonElement? = null, val error: String? = null)

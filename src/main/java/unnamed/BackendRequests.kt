package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo
import java.lang.reflect.Type
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

// The backend request's pieces: its envelope and the coroutine helpers it runs with.

/** Whatever `data` an envelope carries: a JSON element, or Unit when there is none. */
typealias ResponseBody = Any

interface BackendService

/** What a backend request sends: the locale it is asked in. */
data class RequestPayload(val locale: String)

/**
 * The backend's envelope. Its data is kept as the JSON element that came, so one serializer serves
 * every `OurBackendResponse<T>` (the type argument is erased at the lookup).
 */
class OurBackendResponse<T>(val code: Int, val message: String?, val data: T?) {
    companion object {
        fun serializer(): KSerializer<OurBackendResponse<Any>> = EnvelopeSerializer
    }

    private object EnvelopeSerializer : KSerializer<OurBackendResponse<Any>> {
        override val descriptor = buildClassSerialDescriptor("OurBackendResponse") {
            element<Int>("code")
            element<String?>("message")
            element<JsonElement?>("data")
        }

        override fun deserialize(decoder: Decoder): OurBackendResponse<Any> {
            val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
            val data = json["data"]?.takeUnless { it is JsonNull }
            return OurBackendResponse<Any>(json.getValue("code").jsonPrimitive.int, json["message"]?.jsonPrimitive?.contentOrNull, data)
        }

        override fun serialize(encoder: Encoder, value: OurBackendResponse<Any>) {
            (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
                put("code", value.code)
                put("message", value.message)
                put("data", value.data as? JsonElement ?: JsonNull)
            })
        }
    }
}

/** The envelope codes that count as success: [SUCCESS_MIN, SUCCESS_END). */
enum class StatusCodes(val value: Int) { SUCCESS_MIN(200), SUCCESS_END(300) }

object CoroutineLauncher {
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}

typealias AppLogger = Logger

/** The request of [BackendRequestService.execute]: the localized countries for the payload. */
class LocaleFetcher(
    private val completion: Continuation<*>?,
    private val service: BackendRequestService,
    private val request: RequestPayload,
) : suspend (CoroutineScope) -> HttpResponse {
    override suspend fun invoke(scope: CoroutineScope): HttpResponse = service.fetchLocale(request) as HttpResponse
}

/** The chat repository whose headers the service's requests carry, from the service's Koin. */
val BackendRequestService.chatRepositoryHolder: Lazy<ChatRepositoryHolder> get() = lazy { getKoin().get<ChatRepositoryHolder>() }

@Suppress("UNUSED_PARAMETER")
fun typeInfoOf(type: KClass<*>, kotlinType: KType, javaType: Type): TypeInfo = TypeInfo(type, kotlinType)

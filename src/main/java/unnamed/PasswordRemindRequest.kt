package unnamed

import io.ktor.http.ContentType
import java.lang.reflect.Type
import kotlin.reflect.KType
import kotlin.reflect.javaType
import kotlinx.serialization.json.JsonElement

// What passwordRemind builds its request with.

fun interface BaseUrlProvider {
    fun getBaseUrl(): String
}

/** The platform's address; nothing leaves the machine, the backend stand-in answers it. */
object PlatformUrl : BaseUrlProvider {
    override fun getBaseUrl() = "https://platform.example"
}

/** The entries of a JSON object body being built. */
class JsonBodyBuilder(capacity: Int) {
    val content: MutableMap<String, JsonElement> = LinkedHashMap(capacity)
}

object JavaTypeResolver {
    @OptIn(ExperimentalStdlibApi::class)
    fun javaTypeOf(type: KType): Type = type.javaType

    fun toJavaType(type: KType): Type = javaTypeOf(type)

    fun of(type: KType): Type = javaTypeOf(type)
}

object ContentTypes {
    val json: ContentType = ContentType.Application.Json
    val jsonType get() = json
    val defaultType get() = json
    val DEFAULT get() = json
}

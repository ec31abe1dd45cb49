/*
 * Sends a password reminder as a POST to the base URL plus the remind path. The JSON body holds
 * only the email, the current locale code goes in as a query parameter, and device id, device type
 * and language travel as headers. It returns whatever executing the prepared statement yields.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package unnamed

import io.ktor.client.request.parameter
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@OptIn(ExperimentalStdlibApi::class)
suspend fun passwordRemind(dependencies: ProfileRepository, email: String) : Any? {
    val client = dependencies.httpClient
    val url =
        dependencies.baseUrlProvider.getBaseUrl() + "/passport/v1/password/remind"
    val request = ModuleScopeResolver.createRequest(url)
    val requestBody = JsonBodyBuilder(0)
    requestBody.content.put("email", JsonPrimitive(email))
    request.body = JsonObject(requestBody.content)
    ModuleScopeResolver.setBodyType(JsonObject::class.java, typeOf<JsonObject>().javaType, typeOf<JsonObject>(), request)
    val http = request.headers
    http.set("Content-Type", ContentType.Application.Json.toString())
    val loc = ErrorMapper.current().code
    request.parameter("locale", loc)
    val deviceId = dependencies.chatNotifier.getDeviceInfo().id
    http.append("Device-Id", deviceId)
    http.append("Device-Type", dependencies.viewer.value)
    // logToString adds a further Content-Type entry with the JSON type and returns the current
    // locale, whose code becomes Accept-Language.
    http.append("Accept-Language", CommonUtils.logToString(ContentType.Application.Json, http, "Content-Type").code)

    return ModuleScopeResolver.prepareStatement(request, HttpMethod.Post, request, client).execute()
}

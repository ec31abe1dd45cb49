// Part of the backend stand-in (Backend.kt): assets, countries, profiles and the other data requests.
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** [platform] knows the sessions whose demo balance a reset puts back. */
class NetRoutes(private val platform: AuthRoutes) {
    /** Country names by ISO code, per language. */
    private val countries = mapOf(
        "en" to mapOf("DE" to "Germany", "FR" to "France", "BR" to "Brazil"),
        "de" to mapOf("DE" to "Deutschland", "FR" to "Frankreich", "BR" to "Brasilien"),
        "pt" to mapOf("DE" to "Alemanha", "FR" to "França", "BR" to "Brasil"),
    )

    /** The tradable assets: id, name, category, regions, option types, enabled plans, hours. */
    private val assets: JsonArray = buildJsonArray {
        asset(1, "EUR/USD", 1, listOf("EU", "LATAM"), listOf("binary", "turbo"), setOf("vip", "free", "gold", "standard"), "00:00" to "23:59")
        asset(2, "Bitcoin", 19, listOf("EU", "LATAM"), listOf("turbo"), setOf("vip", "free", "gold", "standard"), "00:00" to "23:59")
        asset(3, "Apple", 2, listOf("EU"), listOf("binary"), setOf("vip", "gold"), "13:30" to "20:00")
        asset(4, "Gold", 3, listOf("LATAM"), listOf("digital"), setOf("vip", "free", "gold", "standard"), "00:00" to "23:59")
    }

    /** Profiles by the Authorization header that sent them. */
    private val profiles = mutableMapOf<String, JsonElement>()

    suspend fun handle(scope: MockRequestHandleScope, request: HttpRequestData): HttpResponseData? {
        val url = request.url
        val auth = request.headers[HttpHeaders.Authorization]
        return when {
            url.host == BROKER_API && url.encodedPath == "/bo-assets/v6/assets" && request.method == HttpMethod.Get ->
                scope.json(buildJsonObject { putJsonObject("payload") { put("assets", assets) } })
            url.host == BROKER_API && url.encodedPath == "/platform/private/reset_demo_balance" && request.method == HttpMethod.Post ->
                platform.resetDemoBalance(platform.sessionOf(request))?.let { scope.json(buildJsonObject { put("balance", it) }) }
                    ?: scope.json(envelope(401, "unauthorized"), HttpStatusCode.Unauthorized)
            url.host == "api.appservices.example" && url.encodedPath == "/v1/country/localized" -> {
                val locale = url.parameters["locale"] ?: request.headers[HttpHeaders.AcceptLanguage].orEmpty()
                val names = countries[locale.substringBefore('-').lowercase()]
                scope.json(when {
                    auth == null -> envelope(401, "unauthorized")
                    names == null -> envelope(422, "unsupported locale: $locale")
                    else -> envelope(200, "OK", buildJsonArray {
                        names.toSortedMap().forEach { (code, name) -> addJsonObject { put("code", code); put("name", name) } }
                    })
                })
            }
            url.host == "api.service.example" && url.encodedPath == "/v1/user" -> {
                if (auth == null) return scope.json(envelope(401, "unauthorized"), HttpStatusCode.Unauthorized)
                val text = (request.body as? TextContent)?.text
                    ?: (request.body as? OutgoingContent.ByteArrayContent)?.bytes()?.decodeToString().orEmpty()
                if (text.isNotBlank()) profiles[auth] = Json.parseToJsonElement(text)
                val profile = profiles[auth] ?: return scope.json(envelope(404, "no profile"), HttpStatusCode.NotFound)
                scope.json(profile, HttpStatusCode.OK, request.headers[HttpHeaders.AcceptLanguage])
            }
            else -> null
        }
    }

    private fun envelope(code: Int, message: String, data: JsonElement? = null) = buildJsonObject {
        put("code", code)
        put("message", message)
        if (data != null) put("data", data)
    }

    private fun MockRequestHandleScope.json(body: JsonElement, status: HttpStatusCode = HttpStatusCode.OK, language: String? = null) =
        respond(body.toString(), status, headersOf(
            *listOfNotNull(HttpHeaders.ContentType to listOf("application/json"), language?.let { HttpHeaders.ContentLanguage to listOf(it) }).toTypedArray()
        ))

    private fun kotlinx.serialization.json.JsonArrayBuilder.asset(
        id: Int, name: String, category: Int, regions: List<String>, options: List<String>, plans: Set<String>, hours: Pair<String, String>,
    ) = addJsonObject {
        put("id", id)
        put("name", name)
        put("category_id", category)
        putJsonObject("image") { put("path", "icons/$id.png") }
        putJsonObject("trading") {
            putJsonObject("settings") {
                putJsonArray("available_regions") { regions.forEach { add(it) } }
                putJsonArray("option_types") { options.forEach { add(it) } }
                putJsonObject("plans") { listOf("vip", "free", "gold", "standard").forEach { putJsonObject(it) { put("enabled", it in plans) } } }
                putJsonObject("schedule") {
                    listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday").forEach { day ->
                        putJsonArray(day) { addJsonArray { add(hours.first); add(hours.second) } }
                    }
                }
                put("short_term_value", 60)
                put("long_term_value", 900)
            }
        }
    }

    private companion object {
        /** The API host of the broker domain the app is configured with. */
        const val BROKER_API = "api.broker.example"
    }
}

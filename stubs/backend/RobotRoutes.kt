// Part of the backend stand-in (Backend.kt): the app's remote config and the trading robot, one a trading account.
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class RobotRoutes(private val auth: AuthRoutes) {
    /** The accounts whose robot trades. */
    private val trading = mutableSetOf<String>()

    /** The config the app reads: the robot's settings. */
    private val config = buildJsonObject {
        putJsonObject("robot") {
            put("minAmount", 1)
            put("maxAmount", 1000)
            putJsonArray("modes") { listOf("FixedAmount", "Conservative", "Optimal", "Aggressive").forEach { add(it) } }
        }
    }

    /**
     * A run starts the account's robot; asked for while it trades, it stops it (409). Only with an
     * access token of the account's owner.
     */
    fun handle(scope: MockRequestHandleScope, request: HttpRequestData): HttpResponseData? {
        val url = request.url
        if (url.host != "api.robot.example") return null
        if (url.encodedPath == "/v1/config" && request.method == HttpMethod.Get) return scope.answer(HttpStatusCode.OK, config.toString())
        if (url.encodedPath != "/v1/robot/run" || request.method != HttpMethod.Post) return null
        val account = url.parameters["account"] ?: return scope.answer(HttpStatusCode.BadRequest, "{\"message\":\"no account\"}")
        val owned = request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer ")?.let(auth::accountIds)
            ?: return scope.answer(HttpStatusCode.Unauthorized, "{\"message\":\"invalid token\"}")
        if (account.toLongOrNull() !in owned) return scope.answer(HttpStatusCode.Forbidden, "{\"message\":\"not your account\"}")
        val started = synchronized(trading) { trading.add(account) || !trading.remove(account) }
        return scope.answer(if (started) HttpStatusCode.OK else HttpStatusCode.Conflict, "{\"trading\":$started}")
    }

    private fun MockRequestHandleScope.answer(status: HttpStatusCode, body: String) =
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))
}

// Part of the backend stand-in (Backend.kt): accounts, passwords, tokens and the platform data.
package backend

import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** The platform at https://platform.example: sign-in with optional Duo second factor, sign-up, tokens. */
class AuthRoutes {
    private class Account(val id: Long, val email: String, val password: String, val currency: String, val countryId: String?, val duo: Boolean) {
        var demoBalance = DEMO_BALANCE
    }

    /** A sign-in waiting for its Duo step; [code] is what the provider callback issued. */
    private class Pending(val account: Account, var code: String? = null)

    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Account>()
    private val pending = mutableMapOf<String, Pending>()
    private val accessTokens = mutableMapOf<String, Account>()
    private val affiliateTokens = mutableSetOf<String>()
    private val currencies = listOf("USD", "EUR")
    private val blockedCountries = listOf("US")
    private val disposableDomains = listOf("mailinator.com", "tempmail.com")
    private val minPasswordLength = 6

    init {
        // The one account with Duo enabled; sign-up makes accounts without it.
        add("duo@platform.example", "duo-pass", "EUR", "FR", duo = true)
    }

    private fun add(email: String, password: String, currency: String, countryId: String?, duo: Boolean) =
        Account(accounts.size + 1L, email, password, currency, countryId, duo).also { accounts[email.lowercase()] = it }

    suspend fun handle(scope: MockRequestHandleScope, request: HttpRequestData): HttpResponseData? {
        if (request.url.host != "platform.example") return null
        val body = request.body.toByteArray().decodeToString().takeIf { it.isNotBlank() }
            ?.let { Json.parseToJsonElement(it).jsonObject } ?: JsonObject(emptyMap())
        return synchronized(this) { scope.route(request, body, sessionOf(request)) }
    }

    /** The session id of the cookie [request] carries, if any. */
    fun sessionOf(request: HttpRequestData) = request.headers[HttpHeaders.Cookie]?.substringAfter("ssid=")?.substringBefore(';')

    /** Puts the demo balance of [session]'s account back to its start; null without a signed-in session. */
    fun resetDemoBalance(session: String?): Double? = synchronized(this) {
        session?.let { sessions[it] }?.apply { demoBalance = DEMO_BALANCE }?.demoBalance
    }

    private fun MockRequestHandleScope.route(request: HttpRequestData, body: JsonObject, session: String?): HttpResponseData? {
        val user = session?.let { sessions[it] }
        return when (request.method to request.url.encodedPath) {
            HttpMethod.Post to "/passport/v1/login" -> login(body, session)
            HttpMethod.Post to "/passport/v1/provider/duo" -> providerAuth(body)
            HttpMethod.Post to "/passport/v1/register" -> register(body)
            HttpMethod.Post to "/passport/v1/password/remind" -> remind(request, body)
            HttpMethod.Post to "/trading/v1/token" -> {
                val account = accessTokens[body.str("accessToken")]
                    ?: return fail(HttpStatusCode.Unauthorized, "invalid_token", "The access token is not valid")
                ok(buildJsonObject { put("success", true); putJsonObject("data") { put("accessToken", "trd-${account.id}-" + newId()) } })
            }
            HttpMethod.Get to "/passport/v1/access-token" -> user?.let {
                ok(buildJsonObject { putJsonObject("data") { put("accessToken", issueAccessToken(it)) } })
            } ?: unauthorized()
            HttpMethod.Get to "/platform/v1/config" -> ok(buildJsonObject {
                putJsonObject("data") {
                    put("currencies", strings(currencies))
                    put("blockedCountries", strings(blockedCountries))
                    put("minPasswordLength", minPasswordLength)
                }
            })
            HttpMethod.Get to "/platform/v1/currency" -> ok(buildJsonObject { put("data", user?.currency ?: currencies.first()) })
            HttpMethod.Get to "/platform/v1/affiliate" ->
                ok(buildJsonObject { putJsonObject("data") { put("token", ("aff-" + newId()).also { affiliateTokens += it }) } })
            HttpMethod.Get to "/platform/v1/user" -> user?.let {
                ok(buildJsonObject {
                    putJsonObject("data") { put("id", it.id); put("email", it.email); put("currency", it.currency); put("countryId", it.countryId) }
                })
            } ?: unauthorized()
            HttpMethod.Get to "/platform/v1/accounts" -> user?.let {
                ok(buildJsonObject {
                    put("data", buildJsonArray {
                        val (real, demo) = accountIds(it)
                        add(buildJsonObject { put("id", real); put("type", "real"); put("currency", it.currency); put("balance", 0.0) })
                        add(buildJsonObject { put("id", demo); put("type", "demo"); put("currency", it.currency); put("balance", it.demoBalance) })
                    })
                })
            } ?: unauthorized()
            else -> null
        }
    }

    /** A password login; an account with Duo first gets a pending session, then signs in with its Duo code. */
    private fun MockRequestHandleScope.login(body: JsonObject, session: String?): HttpResponseData {
        val account = accounts[body.str("login")?.lowercase()]
        if (account == null || account.password != body.str("password")) {
            return fail(HttpStatusCode.Unauthorized, "wrong_credentials", "Wrong login or password")
        }
        if (account.duo) {
            val duoCode = body.str("duoAuthCode")
                ?: return fail(HttpStatusCode.Unauthorized, "2fa_required", "Confirm the sign-in with Duo", startDuo(account))
            val waiting = session?.let { pending[it] }
            if (waiting == null || waiting.account != account || waiting.code != duoCode) {
                return fail(HttpStatusCode.Unauthorized, "duo_auth_failed", "The Duo code was not accepted", startDuo(account))
            }
            pending.values.remove(waiting)
        }
        val sid = newId().also { sessions[it] = account }
        return ok(buildJsonObject { putJsonObject("result") { put("accessToken", issueAccessToken(account)) } }, sid)
    }

    private fun startDuo(account: Account) = newId().also { pending[it] = Pending(account) }

    /** Duo's callback: [state] is the pending session's cookie, the auth code must be present. */
    private fun MockRequestHandleScope.providerAuth(body: JsonObject): HttpResponseData {
        val sid = body.str("state")?.substringAfter("ssid=")
        val waiting = sid?.let { pending[it] }
        if (waiting == null || body.str("authCode").isNullOrBlank()) {
            return fail(HttpStatusCode.Unauthorized, "duo_auth_failed", "The Duo sign-in was not confirmed", sid?.takeIf { waiting != null })
        }
        val code = "duo-" + newId()
        waiting.code = code
        return ok(buildJsonObject { putJsonObject("payload") { put("value", code) } })
    }

    private fun MockRequestHandleScope.register(body: JsonObject): HttpResponseData {
        val email = body.str("email").orEmpty().trim()
        val password = body.str("password").orEmpty()
        val country = body.str("countryId")
        val currency = body.str("currencyId").orEmpty()
        val unprocessable = HttpStatusCode.UnprocessableEntity
        return when {
            !affiliateTokens.remove(body.str("affiliateToken")) ->
                fail(HttpStatusCode.BadRequest, "invalid_affiliate_token", "The affiliate token is not valid")
            country in blockedCountries -> fail(unprocessable, "blocked_country", "Sign-up is not available in $country")
            !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> fail(unprocessable, "invalid_email", "The email is not valid")
            email.substringAfter('@').lowercase() in disposableDomains ->
                fail(unprocessable, "email_cannot_be_used", "This email can't be used")
            email.lowercase() in accounts -> fail(HttpStatusCode.Conflict, "email_already_used", "The email is already registered")
            password.length < minPasswordLength -> fail(unprocessable, "weak_password", "The password is too short")
            currency !in currencies -> fail(unprocessable, "unsupported_currency", "The currency is not supported")
            else -> {
                val account = add(email, password, currency, country, duo = false)
                val sid = newId().also { sessions[it] = account }
                ok(buildJsonObject { putJsonObject("data") { put("token", issueAccessToken(account)) } }, sid)
            }
        }
    }

    private fun MockRequestHandleScope.remind(request: HttpRequestData, body: JsonObject): HttpResponseData {
        if (request.headers["Device-Id"].isNullOrBlank() || request.url.parameters["locale"].isNullOrBlank()) {
            return fail(HttpStatusCode.BadRequest, "bad_request", "Device-Id and locale are required")
        }
        val account = accounts[body.str("email")?.lowercase()]
            ?: return fail(HttpStatusCode.NotFound, "user_not_found", "No account has this email")
        return ok(buildJsonObject { put("message", "Password reset instructions were sent to ${account.email}") })
    }

    /** The trading accounts of the user [accessToken] was issued to, real then demo; null for a token not issued here. */
    fun accountIds(accessToken: String): List<Long>? = synchronized(this) { accessTokens[accessToken]?.let(::accountIds) }

    private fun accountIds(account: Account) = listOf(account.id * 10 + 1, account.id * 10 + 2)

    private fun issueAccessToken(account: Account) = ("at-" + newId()).also { accessTokens[it] = account }

    private fun newId() = UUID.randomUUID().toString()

    private fun JsonObject.str(name: String) = this[name]?.jsonPrimitive?.contentOrNull

    private fun strings(values: List<String>) = buildJsonArray { values.forEach { add(it) } }

    private fun MockRequestHandleScope.unauthorized() = fail(HttpStatusCode.Unauthorized, "unauthorized", "Sign in first")

    private fun MockRequestHandleScope.fail(status: HttpStatusCode, code: String, message: String, sid: String? = null) =
        respondJson(buildJsonObject {
            put("success", false)
            put("errors", buildJsonArray { add(buildJsonObject { put("code", code); put("message", message) }) })
        }, status, sid)

    private fun MockRequestHandleScope.ok(body: JsonElement, sid: String? = null) = respondJson(body, HttpStatusCode.OK, sid)

    private fun MockRequestHandleScope.respondJson(body: JsonElement, status: HttpStatusCode, sid: String?): HttpResponseData {
        val json = HttpHeaders.ContentType to listOf("application/json")
        val headers = if (sid == null) headersOf(json) else headersOf(json, HttpHeaders.SetCookie to listOf("ssid=$sid; Path=/; HttpOnly"))
        return respond(body.toString(), status, headers)
    }

    private companion object {
        const val DEMO_BALANCE = 10_000.0
    }
}

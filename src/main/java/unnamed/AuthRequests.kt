/*
 * Builds the platform's auth calls as HttpClient extensions on one private call helper, which
 * prefixes the base URL, turns off Ktor's own status check and throws the mapped backend error for
 * any non-2xx answer. Login and register store the session cookie of their response in the
 * client's attributes, and later calls that use the session send it back as a Cookie header. The
 * trading token call bypasses call and returns the response whatever its status.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.AttributeKey
import kotlinx.serialization.json.JsonElement

// The platform's auth endpoints, as the calls of AuthApiClient on its HttpClient.

/** The session cookie of the last sign-in, sent with the later platform calls of the same client. */
private val SessionCookie = AttributeKey<String>("SessionCookie")

private suspend fun HttpClient.call(
    method: HttpMethod,
    path: String,
    withSession: Boolean = true,
    configure: HttpRequestBuilder.() -> Unit = {},
): HttpResponse {
    val response = request(PlatformUrl.getBaseUrl() + path) {
        this.method = method
        expectSuccess = false
        // withSession is false only for calls made before a session exists: login, register and
        // the Duo provider call.
        if (withSession) withSession(this@call)
        configure()
    }
    // The error body is read as the newer envelope; its first errors entry gives the code, and the
    // message falls back to the single error field. With no errors list the code passed on is the
    // text "null".
    if (!response.status.isSuccess()) {
        val body = response.body<OurNewBackendResponse<JsonElement>>()
        val error = body.errors?.firstOrNull()
        throw ErrorMapper.createError(error?.code.toString(), error?.message ?: body.error?.message, response)
    }
    return response
}

/** Sends the session cookie of [client]'s last sign-in, if it has one. */
fun HttpRequestBuilder.withSession(client: HttpClient) {
    // With no sign-in kept, getOrNull gives null and no Cookie header is added.
    client.attributes.getOrNull(SessionCookie)?.let { header(HttpHeaders.Cookie, it) }
}

private inline fun <reified B> HttpRequestBuilder.json(body: B) {
    contentType(ContentType.Application.Json)
    setBody(body)
}

/** Keeps the session cookie a successful sign-in sets. */
private fun HttpClient.keepSession(response: HttpResponse) = response.also {
    PlatformApiResponseWrapperFactory().extractSessionCookie(it)?.let { cookie -> attributes.put(SessionCookie, cookie) }
}

/** Answers with the backend's envelope whatever the status; the caller reads its success flag. */
suspend fun HttpClient.sendRequest(request: TradingTokenRequest): HttpResponse =
    request(PlatformUrl.getBaseUrl() + "/trading/v1/token") {
        method = HttpMethod.Post
        expectSuccess = false
        json(request)
    }

suspend fun HttpClient.fetchAccessToken() = call(HttpMethod.Get, "/passport/v1/access-token")

suspend fun HttpClient.providerAuth(request: ProviderAuthRequest) =
    call(HttpMethod.Post, "/passport/v1/provider/duo", withSession = false) { json(request) }

/**
 * configure runs after the JSON body is set, so the caller can add headers or replace it.
 */
suspend fun HttpClient.login(request: UserLoginRequest, configure: HttpRequestBuilder.() -> Unit) =
    keepSession(call(HttpMethod.Post, "/passport/v1/login", withSession = false) { json(request); configure() })

suspend fun HttpClient.fetchDefaultRegister(request: UserRegisterRequest) =
    keepSession(call(HttpMethod.Post, "/passport/v1/register", withSession = false) { json(request) })

suspend fun HttpClient.fetchDefaultConfig() = call(HttpMethod.Get, "/platform/v1/config")

suspend fun HttpClient.fetchDefaultUserData() = call(HttpMethod.Get, "/platform/v1/user")

suspend fun HttpClient.fetchDefaultCurrency() = call(HttpMethod.Get, "/platform/v1/currency")

suspend fun HttpClient.fetchDefaultAffiliate() = call(HttpMethod.Get, "/platform/v1/affiliate")

suspend fun HttpClient.fetchDefaultAccounts() = call(HttpMethod.Get, "/platform/v1/accounts")

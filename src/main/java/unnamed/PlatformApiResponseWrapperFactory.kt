package unnamed

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders

/** Finishes the results of the platform's auth calls. */
class PlatformApiResponseWrapperFactory {
    /** A Duo refusal becomes [DuoAuthException] with the session the Duo step restarts with. */
    fun <T> wrap(result: Result<T>): Result<T> = result.recoverCatching { e ->
        if (e is ApiResponseException && e.errorCode.contains("duo_auth_failed")) {
            throw DuoAuthException(extractSessionCookie(e.response).orEmpty())
        }
        throw e
    }

    /** The `name=value` pair of the session cookie the response sets, as a Cookie header takes it. */
    fun extractSessionCookie(response: HttpResponse): String? =
        response.headers[HttpHeaders.SetCookie]?.substringBefore(';')
}

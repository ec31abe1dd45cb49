package unnamed

import io.ktor.client.statement.HttpResponse

// The failures of the auth calls, as the repositories and use cases tell them apart.

/** What the backend said about a failed call: the HTTP status [code] and its [message]. */
data class ErrorDetails(val code: Int, val message: String?)

class ApiError(private val details: ErrorDetails) {
    fun details(): ErrorDetails = details
}

/** A backend error: [errorCode] is the backend's code ("wrong_credentials", "blocked_country"...). */
open class ApiException(val errorCode: String, val error: ApiError) :
    Exception(listOfNotNull(errorCode, error.details().message).joinToString(": "))

/** A backend error answered with an HTTP error status; [response] is the failed response. */
class ApiResponseException(errorCode: String, error: ApiError, val response: HttpResponse) : ApiException(errorCode, error)

class AuthException(message: String) : Exception(message)

/** The login needs a second factor; [sessionCookie] is the session the Duo step continues. */
class TwoFactorRequiredException(val sessionCookie: String) : Exception("2fa_required")

/** Duo refused the sign-in; [token] restarts the Duo step. */
class DuoAuthException(val token: String) : Exception("duo_auth_failed")

class InvalidResponseException(message: String?) : Exception(message)

class BlockedCountryException(message: String?) : Exception(message)

object EmailCannotBeUsedError : Exception("email_cannot_be_used")

class EmailAlreadyUsedException(message: String?) : Exception(message)

object UnprocessableEntityError : Exception("unprocessable_entity")

object MissingTokenError : Exception("missing_token")

class GoogleAuthError(message: String?) : Exception(message)

class ReauthRequiredException : Exception()

object ReauthFailedError : Exception("Account reauth failed.")

class ClearCredentialError(message: String?) : Exception(message)

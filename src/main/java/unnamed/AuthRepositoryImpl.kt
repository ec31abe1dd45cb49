/*
 * Registers a user by email in two remote calls: requestToken fetches an affiliate token, and
 * submitRegistration sends it with the credentials only if that fetch succeeded. signUpWithEmail
 * turns the register response into SignUpData. It then passes any failure through a chain of
 * recoverCatching steps that swap certain server errors for domain exceptions. Failures come back
 * inside the Result rather than being thrown, except coroutine cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

class AuthRepositoryImpl(
    private val authRemotePlatformRepository: RemotePlatformRepository
) : AuthRepository {

    private val errorMapper = SignUpErrorMapper()

    override suspend fun signUpWithEmail(
        email: String,
        password: String,
        currency: String?,
        region: String?
    ): Result<SignUpData> {

        // The token failure is passed into submitRegistration as a Result, so register is never called
        // when the affiliate token is missing.
        val token = requestToken()

        return submitRegistration(
            token = token,
            email = email,
            password = password,
            currency = currency,
            region = region
        ).mapCatching { response ->

            val token = response.data.token ?: throw InvalidResponseException("Invalid response")

            // A response whose data carries no token fails with InvalidResponseException;
            // otherwise that token becomes the SignUpResult code with a new SignUpSession.
            SignUpData(
                result = SignUpResult(code = token),
                session = SignUpSession()
            )
        }
            // Each step maps a known server error to its domain exception
            .recoverCatching { error ->
                if (error is ApiException && error.errorCode.contains("blocked_country")) {
                    // Matching is by substring, so any error code containing blocked_country maps
                    // here.
                    throw BlockedCountryException(error.error.details().message)
                }
                // Rethrowing an unmatched error unchanged keeps it as the failure, so the next
                // step still sees it.
                throw error
            }
            .recoverCatching { error ->
                if (error.message?.contains("email_cannot_be_used") == true) {
                    // Unlike the other steps, this one checks the message of any Throwable, not
                    // only an ApiException, and the replacement carries no server message.
                    throw EmailCannotBeUsedError
                }
                throw error
            }
            .recoverCatching { error ->
                if (error is ApiException && error.errorCode.contains("email_already_used")) {
                    throw EmailAlreadyUsedException(error.error.details().message)
                }
                throw error
            }
            .recoverCatching { error ->
                if (error is ApiException && error.error.details().code == 422) {
                    // Only the numeric code in the error details is compared, whatever the error
                    // code text says.
                    throw UnprocessableEntityError
                }
                throw error
            }
    }

    private suspend fun requestToken(): Result<String> {

        // A successful fetch with null data or a null token becomes a MissingTokenError failure.
        return authRemotePlatformRepository.fetchPlatformAffiliate()
            .mapCatching { affiliate: AffiliateResponse ->
                affiliate.data?.token ?: throw MissingTokenError
            }
    }

    private suspend fun submitRegistration(
        token: Result<String>,
        email: String,
        password: String,
        currency: String?,
        region: String?
    ): Result<RegisterResponse> {

        // A failed token Result is returned as is, with no register call.
        return token.fold(
            onSuccess = { affiliateToken ->

                try {
                    // A null currency falls back to defaultCurrency; a null region becomes an
                    // empty string before toCountryId.
                    val request = RegisterRequest(
                        email = email,
                        password = password,
                        currencyId = currency ?: defaultCurrency,
                        countryId = region.orEmpty().toCountryId(),
                        affiliateToken =  affiliateToken
                    )

                    Result.success(authRemotePlatformRepository.register(request).getOrThrow())
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the calling coroutine still stops instead of
                    // receiving a failed Result.
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            },
            onFailure = {
                Result.failure(it)
            }
        )
    }

    private companion object {
        private const val defaultCurrency = "USD"
    }
}
